/*
 * Holds the app details shown with a download ad: name, version, package size, author and three
 * link URLs for permissions, privacy agreement and function description. It also formats that data
 * for display. The packageSizeBytesString getter formats the stored size through the companion's
 * getByteString. The fixed labels and the ClickType enum give names to the three links, and
 * ClickType is the type that ISspAdEntity.clickAppInfoByType takes.
 */
package com.torbedor.ad.plugin.ssp.base.entity

import android.text.TextUtils
import java.text.DecimalFormat

class AppInfo {
    companion object {
        const val TAG = "DJAppInfo"

        /**
         * Returns an empty string when the size is zero or negative. Otherwise it picks the
         * largest unit whose value is at least 1, and moves up one unit once that value passes
         * 999. For example, 1,500,000 bytes gives sizeKB ≈ 1464.8, so it prints 1.43MB, while 500
         * bytes prints 500B with no decimals.
         */
        fun getByteString(sizeBytes: Long): String {
            if (sizeBytes <= 0) {
                return ""
            }

            val size = sizeBytes.toDouble()
            // The 1024³ product still fits in an Int before it is widened to Double.
            val sizeTB = size / (1024 * 1024 * 1024).toDouble() / 1024
            val sizeGB = size / (1024 * 1024 * 1024).toDouble()
            val sizeMB = size / (1024 * 1024).toDouble()
            val sizeKB = size / 1024

            // DecimalFormat built from a pattern alone uses the default locale's symbols, so the
            // decimal separator can be a comma.
            return when {
                sizeTB >= 1 -> {
                    // "#.##" keeps at most two decimals, so a quotient below 1 prints like "0.98".
                    DecimalFormat("#.##").format(sizeTB) + "TB"
                }
                sizeGB >= 1 -> {
                    if (sizeGB > 999) {
                        DecimalFormat("#.##").format(sizeTB) + "TB"
                    } else {
                        DecimalFormat("#.##").format(sizeGB) + "GB"
                    }
                }
                sizeMB >= 1 -> {
                    if (sizeMB > 999) {
                        DecimalFormat("#.##").format(sizeGB) + "GB"
                    } else {
                        DecimalFormat("#.##").format(sizeMB) + "MB"
                    }
                }
                sizeKB >= 1 -> {
                    if (sizeKB > 999) {
                        DecimalFormat("#.##").format(sizeMB) + "MB"
                    } else {
                        DecimalFormat("#.##").format(sizeKB) + "KB"
                    }
                }
                else -> {
                    "$sizeBytes" + "B"
                }
            }
        }

        fun getDivider(): String {
            return "｜"
        }

        /**
         * Joins the three link labels below with the same full-width bar that getDivider returns.
         */
        fun getPermissionsAndPrivacyAgreementString(): String {
            return "权限｜隐私｜介绍"
        }
    }

    var appName: String? = null
    var packageSizeBytes: Long = 0L
    /**
     * Recomputed from packageSizeBytes on every read, so it is an empty string while the size is
     * still 0.
     */
    val packageSizeBytesString: String
        get() = getByteString(packageSizeBytes)
    /**
     * The getter turns the literal text "null" into an empty string. A real null stays null,
     * because TextUtils.equals only matches the two values when both are null or both are equal.
     */
    var versionName: String? = null
        get() {
            return if (TextUtils.equals("null", field)) "" else field
        }
    var authorName: String? = null
    var permissionsUrl: String? = null
    var privacyAgreement: String? = null
    var functionDescUrl: String? = null

    val permissionsName: String
        get() = "权限"

    val privacyAgreementName: String
        get() = "隐私"

    val functionDescName: String
        get() = "介绍"

    override fun toString(): String {
        return "DJAppInfo{" +
                "appName='" + appName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", packageSizeBytes=" + packageSizeBytes +
                ", authorName='" + authorName + '\'' +
                ", permissionsUrl='" + permissionsUrl + '\'' +
                ", privacyAgreement='" + privacyAgreement + '\'' +
                ", functionDescUrl='" + functionDescUrl + '\'' +
                '}'
    }

    /**
     * Selects which of the three links a click on the app info refers to.
     */
    enum class ClickType {
        permissions, privacyAgreement, functionDesc
    }
}
