/*
 * Adapts a template-rendered ad to the BaseAdEntity interface. Position, source, price, sound,
 * platform checks and destruction are all delegated to the wrapped entity. Style is fixed at
 * UNKNOW, the entity is marked as a template ad on creation, and it always reports itself as a
 * video ad. The CTR flag is stored locally instead of being delegated.
 */
package com.torbedor.ad.plugin.base.entity

import com.torbedor.ad.plugin.base.constant.Param
import com.torbedor.ad.plugin.ssp.base.entity.AdStyle
import com.torbedor.ad.plugin.ssp.base.entity.ISspTemplateRenderEntity

class TemplateAdEntity(private val realAd: ISspTemplateRenderEntity<*>) :
    BaseAdEntity<ISspTemplateRenderEntity<*>>() {

    init {
        isTemplateAd = true
    }

    override fun getAd(): ISspTemplateRenderEntity<*> {
        return realAd
    }

    override fun getAdPos(): String? {
        return realAd.exposePos
    }

    override fun getAdStyle(): AdStyle {
        return AdStyle.UNKNOW
    }

    override fun getAdSource(): String? {
        return realAd.adSource
    }

    override fun setBookId(bookId: String?) {
        super.setBookId(bookId)
        // A null book id is forwarded to the wrapped ad as "-1".
        realAd.setExtraParamString(Param.BOOK_ID, bookId ?: "-1")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The wrapped ad is destroyed after the base class cleanup.
        realAd.onDestroy()
    }


    override fun isShowCTR(): Boolean {
        return mShowCtr
    }

    /**
     * Has no effect; isShowCTR reflects only what setShowCTR stored.
     */
    override fun setCTRViewShowStatus(isShow: Boolean) {

    }

    override fun setShowCTR(show: Boolean) {
        mShowCtr = show
    }

    override fun getPrice(): Double {
        return realAd.price
    }

    override fun setVideoSoundEnable(enable: Boolean) {
        realAd.setVideoSoundEnable(enable)
    }

    override fun isGdt(): Boolean {
        return realAd.isGdt
    }

    override fun isBaidu(): Boolean {
        return realAd.isBaidu
    }

    override fun isVideoAd(): Boolean {
        return true
    }

}
