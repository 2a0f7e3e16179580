package com.torbedor.ad.plugin.scene.strategy.short_video

import android.graphics.Color

/**
 * 短视频广告相关开关
 * */
interface IShortVideoSwitch {
    // 安全区域是否是特殊背景色
    val isSpecialAreaColor: Boolean
        get() = false

    // 是否需要免广告视图
    val isNeedAdFreeView: Boolean
        get() = false

    /**
     * 播放短视频页：顶部信息
     * */
    val isShowPlayInfoHead: Boolean
        get() = true

    /**
     * 播放短视频页：底部banner默认视图
     * */
    val isShowBannerDefaultView: Boolean
        get() = true

    // 底部 banner 背景色，默认黑色
    val bottomBannerBgColor: Int
        get() = Color.BLACK
}
