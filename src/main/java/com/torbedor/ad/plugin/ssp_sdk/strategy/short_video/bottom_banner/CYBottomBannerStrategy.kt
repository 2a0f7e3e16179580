/*
 * Decides whether and how often the bottom banner ad for one ad position is shown in short video
 * playback, using that position's strategy from CYAdSDK. needShowAd gates each request in order: a
 * saved close-time window, the position strategy, a read-time config and its isShowAd flag, then a
 * start position read from the bundle. getNextAdTime maps the rendered ad's source and price to a
 * refresh interval. beforeRender, showAdFreeEntrance and changeCtrViewStatus do nothing here.
 */
package com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.bottom_banner

import android.os.Bundle

import com.cy.business.ad_core.tools.TestToolsInit
import com.cy.common.base.init.CYAdSDK
import com.torbedor.ad.plugin.base.app.config.AppConfigManager
import com.torbedor.ad.plugin.base.util.DebugUtil
import com.torbedor.ad.plugin.scene.strategy.short_video.bottom_banner.IBottomBannerStrategy
import com.torbedor.ad.plugin.ssp_sdk.entity.CYSspSelfRenderEntity
import com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.util.CTRUtil
import com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.util.SlotCfgUtil
import com.torbedor.utils.LOG
import com.torbedor.utils.config.CommonConfig

class CYBottomBannerStrategy(private val adPos: String, private var TAG: String) : IBottomBannerStrategy<CYSspSelfRenderEntity> {

    init {
        // Runs once at construction, so every log line from this instance uses the suffixed tag.
        TAG += "Strategy"
    }

    override fun isShowCtr(sspAd: CYSspSelfRenderEntity): Boolean {
        // The test-tool switch alone is enough to return true, whatever CTRUtil decides for the
        // ad.
        return CTRUtil.isShowCtr(TAG, sspAd.ad) || TestToolsInit.isSpFunctionEnable(TestToolsInit.SpFunction.SpecialAreaReadEnd)
    }

    override fun beforeRender(sspAd: CYSspSelfRenderEntity) {

    }

    override fun getNextAdTime(sspAd: CYSspSelfRenderEntity): Long {
        val adPosCfg = CYAdSDK.getPosStrategy(adPos)
        val slotCfg = adPosCfg?.normalCfg
        // With no position strategy or no normal config, the result is -1, widened to -1L on
        // return.
        val nextAdTime = if (slotCfg != null) {
            val adSource = sspAd.adSource
            // Looks up the ad's source and price in the normal config's price-region lists; the
            // debug log reports the Int result in seconds.
            SlotCfgUtil.inPriceRegionV2(slotCfg.adsShowTimeV2List, slotCfg.adsShowTimeV2List_source, adSource, sspAd.price, true).apply {
                if (DebugUtil.isDebug()) {
                    LOG.I(TAG, "inPriceRegion 下次底通刷新时间: ${this}s")
                }
            }
        } else {
            -1
        }
        return nextAdTime.toLong()
    }

    override fun showAdFreeEntrance() {

    }

    override fun changeCtrViewStatus(isCtrShow: Boolean) {

    }

    override fun needShowAd(bundle: Bundle): Boolean {
        LOG.I(TAG, "BottomBannerStrategy#needShowAd()      bundle: $bundle")
        // The stored value is an absolute millisecond deadline, so closeTime = now + 60000 blocks
        // requests for the next minute, while the default 0 never blocks.
        val closeTime = CommonConfig.getLong("KEY_BOTTOM_BANNER_CLOSE_TIME", 0L)
        if (closeTime > System.currentTimeMillis()) {
            LOG.E(TAG, "BottomBannerStrategy#needShowAd() 底部banner出现时机优化 在关闭时间内 不发起请求   不请求广告  return $closeTime")
            return false
        }
        //获取对应的广告策略
        val strategy = CYAdSDK.getPosStrategy(adPos)
        if (strategy == null) {
            LOG.E(TAG, "BottomBannerStrategy#needShowAd()      没有广告策略不发起请求   不请求广告  return")
            return false
        }

        // 获取当前总读书时间
        val totalTimeInMinutes = (AppConfigManager.historyReadTime / 60).toInt()

        // 获取当天总读书时间
        val todayTimeInMinutes = (AppConfigManager.todayReadTime / 60).toInt()
        LOG.D(TAG, "totalTimeInMinutes is $totalTimeInMinutes  ,todayTimeInMinutes is $todayTimeInMinutes")
        val readCfgBean = strategy.getReadCfgByReadTime(totalTimeInMinutes, todayTimeInMinutes)
        if (readCfgBean == null) {
            LOG.D(TAG, "用户策略为空 readCfgBean is null 时长不满足")
            return false
        }
        if (!readCfgBean.isShowAd) {
            LOG.D(TAG, "用户策略为空 isShowAd is false")
            return false
        }
        // A missing key reads as 0f, and 2.9f truncates to 2 before it is compared with
        // adStartVideo.
        val currentRead = bundle.getFloat("ad_start_in_position").toInt()
        LOG.I(TAG, "BottomBannerStrategy#needShowAd()      当前章节: $currentRead    广告起始章节: ${readCfgBean.adStartVideo}")
        //是否符合起始章节要求
        if (currentRead < readCfgBean.adStartVideo) {
            LOG.E(TAG, "BottomBannerStrategy#needShowAd()      当前章节不符合起始章节要求，不请求广告    return ")
            return false
        }
        LOG.D(TAG, "BottomBannerStrategy#needShowAd()      符合起始章节要求，可以请求广告   true")

        return true
    }
}
