package com.torbedor.ad.plugin.base.util

/**
 * A missing value is sent as an empty string.
 */
fun checkValue(value: String?): String = value ?: ""
