package com.cy.common.base.bean

/**
 * A position's slot settings.
 */
data class SlotCfg(
    /** button text of self-render ads */
    val selfRenderTxt: String? = null,
    val screenColdStartReqAdsIntervalSecs: Int = 0,
    val screenHotStartReqAdsIntervalSecs: Int = 0,
    /** pauses after the user closes the ad */
    val adCloseCfgList: List<AdCloseCfg>? = null,
    val clickRewardCfg: ClickRewardCfg? = null,
    /** seconds until the next ad, by price */
    val adsShowTimeV2List: List<AdsShowTime>? = null,
    /** the same, for a given ad source */
    val adsShowTimeV2List_source: Map<String, List<AdsShowTime>>? = null,
    /** the CTR area of the position's self-render ads */
    val ctrCfg: CtrCfg? = null
) {
    /** the daily close count in [dailyCloseCntMin, dailyCloseCntMax) pauses the ad closeMins */
    data class AdCloseCfg(
        val dailyCloseCntMin: Int = 0,
        val dailyCloseCntMax: Int = 0,
        val closeMins: Int = 0
    )

    data class ClickRewardCfg(
        val firstTriggleCnt: Int = 0,
        val intervalCnt: Int = 0
    )

    /** shown while a pid's clicks / shows is under targetCtr, at most once per intervalShows ad shows */
    data class CtrCfg(
        val targetCtr: Double = 0.0,
        val intervalShows: Int = 0
    )

    /** showSecs for an ad priced in [minPrice, maxPrice) */
    data class AdsShowTime(
        val minPrice: Double = 0.0,
        val maxPrice: Double = 0.0,
        val showSecs: Int = 0
    )
}
