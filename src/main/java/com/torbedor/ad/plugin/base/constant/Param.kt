/*
 * Shared bundle parameter keys for the ad module.
 */
package com.torbedor.ad.plugin.base.constant

/**
 * 广告模块共用的参数
 */
class Param {

    companion object {
        const val BOOK_ID = "book_id"
        const val BOOK_ID22 = "book_id22"
    }

}
