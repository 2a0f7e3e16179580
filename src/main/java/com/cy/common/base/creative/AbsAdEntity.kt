package com.cy.common.base.creative

import android.os.Bundle
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.cy.library.util.UniqueID

/**
 * What every loaded ad keeps of the load that got it: its schedule, its flow and fetcher ids,
 * its report URL, the extra params, and when it was requested and shown.
 */
abstract class AbsAdEntity(
    param: FetcherLoadParam,
    override val price: Double,
    override val sdkRequestId: String?
) : IAdEntity {
    override var scheduleId: Int = param.schedule.id
    override var codeId: String = param.codeId
    override var adSource: String = param.adSource
    override var exposePos: String? = param.flowParam.expectExposePos ?: param.flowParam.requestPos
    override val gUrl: String? = param.rule.gUrlV3
    override val flowUniqueId: String = param.flowParam.flowUniqueId
    override val fetcherUniqueId: String = param.fetcherUniqueId
    override val bidId: String = UniqueID.createUniqueID()
    override val requestTime: Long = param.requestTime
    override var exposeTime: Long = 0
        protected set
    override var isShakeAd: Boolean = false

    private val extraParam = Bundle(param.flowParam.extraParam)
    private var clickType = 0

    override val clickTypeForReport: Int
        get() = clickType

    override fun setClickTypeForReport(clickType: Int) {
        this.clickType = clickType
    }

    override fun getExtraParamString(param: String): String = extraParam.getString(param, "")

    override fun setExtraParamString(param: String, value: String) {
        extraParam.putString(param, value)
    }

    /** the ad is on screen now */
    internal fun markExposed() {
        exposeTime = System.currentTimeMillis()
    }
}
