/*
 * Material layout kinds of self-rendered ads, including live streams.
 */
package com.torbedor.ad.plugin.ssp.base.entity

/**
 * 自渲染广告的素材样式
 */
enum class AdStyle {
    UNKNOW,

    // 横版单图 / 横版视频
    SINGLE_IMG,

    // 多图
    GROUP_IMG,

    // 竖版图片 / 竖版视频
    VERTICAL_IMG,

    // 直播
    LIVE
}
