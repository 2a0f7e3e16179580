/*
 * Checks URLs for a video file extension.
 */
package com.cy.library.util

object CYUtil {
    private val VIDEO_EXTENSIONS = listOf(".mp4", ".3gp", ".m3u8", ".webm", ".mov", ".flv")

    /** whether the URL's path names a video file */
    @JvmStatic
    fun isVideo(url: String?): Boolean {
        // Drops the query and ignores case, so "a/b.MP4?t=1" is a video; a null URL is not.
        val path = url?.substringBefore('?')?.lowercase() ?: return false
        return VIDEO_EXTENSIONS.any { path.endsWith(it) }
    }
}
