/*
 * Holds a replace-all helper that keeps the source's nullability.
 */
package com.cy.library.util

object StringUtil {

    /**
     * Replaces every occurrence of key in src by value; a null src stays null.
     */
    fun replaceStr(src: String?, key: String, value: String): String? = src?.replace(key, value)
}
