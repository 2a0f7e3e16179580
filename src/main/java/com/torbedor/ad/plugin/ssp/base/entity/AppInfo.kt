package com.torbedor.ad.plugin.ssp.base.entity

import android.text.TextUtils
import java.text.DecimalFormat

class AppInfo {
    companion object {
        const val TAG = "DJAppInfo"

        /**
         * Returns an empty string for zero or negative sizes. Otherwise the first quotient that is
         * at least 1, checked from the largest unit down, picks the unit. A value above 999 in a
         * unit is shown in the next unit up. Example: 1,536,000 bytes gives 1500 KB, so it prints
         * 1536000 / 1024² as "1.46MB".
         */
        fun getByteString(sizeBytes: Long): String {
            if (sizeBytes <= 0) {
                return ""
            }

            val size = sizeBytes.toDouble()
            // Divides by 1024⁴, so this quotient is in TB. The 1024³ product still fits in an Int
            // before it is widened to Double.
            val bGB = size / (1024 * 1024 * 1024).toDouble() / 1024
            val bTB = size / (1024 * 1024 * 1024).toDouble()
            val sGB = size / (1024 * 1024).toDouble()
            val sMB = size / 1024
            val bytes = sizeBytes

            return when {
                bGB >= 1 -> {
                    // "#.##" keeps at most two decimals and no leading zero, so a quotient below 1
                    // prints like ".98".
                    DecimalFormat("#.##").format(bGB) + "TB"
                }
                bTB >= 1 -> {
                    if (bTB > 999) {
                        DecimalFormat("#.##").format(bGB) + "TB"
                    } else {
                        DecimalFormat("#.##").format(bTB) + "GB"
                    }
                }
                sGB >= 1 -> {
                    if (sGB > 999) {
                        DecimalFormat("#.##").format(bTB) + "GB"
                    } else {
                        DecimalFormat("#.##").format(sGB) + "MB"
                    }
                }
                sMB >= 1 -> {
                    if (sMB > 999) {
                        DecimalFormat("#.##").format(sGB) + "MB"
                    } else {
                        DecimalFormat("#.##").format(sMB) + "KB"
                    }
                }
                else -> {
                    "$bytes" + "B"
                }
            }
        }

        fun getDivider(): String {
            // Full-width bar, the same separator used in the combined label string below.
            return "｜"
        }

        fun getPermissionsAndPrivacyAgreementString(): String {
            // Same three labels, in the same order, as the permissions, privacy and description
            // names and the ClickType values.
            return "权限｜隐私｜介绍"
        }
    }

    var appName: String? = null
    var packageSizeBytes: Long = 0L
    val packageSizeBytesString: String
        get() = getByteString(packageSizeBytes)
    var versionName: String? = null
        get() {
            // A literal "null" string is reported as empty. A real null passes through unchanged.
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
        // The prefix matches TAG. Null fields print as the text null.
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

    enum class ClickType {
        permissions, privacyAgreement, functionDesc
    }
}
