package com.cy.common.base.creative

/**
 * An ad the SDK loaded, with what its reports carry.
 */
interface IAdEntity {
    /** the code id (pid) it was loaded by */
    var codeId: String

    /** the SDK that served it (SDK.source) */
    var adSource: String

    /** the schedule id it was loaded by */
    var scheduleId: Int

    /** the position it is shown at */
    var exposePos: String?

    /** the eCPM price */
    val price: Double

    /** the report URL of its schedule's rule */
    val gUrl: String?

    /** the id of the load flow that got it */
    val flowUniqueId: String

    /** the id of the fetcher request that got it */
    val fetcherUniqueId: String

    /** the ad SDK's request id */
    val sdkRequestId: String?

    val bidId: String?

    /** when it was requested and shown, in ms */
    val requestTime: Long
    val exposeTime: Long

    /** how it was clicked, for reports */
    val clickTypeForReport: Int

    fun setClickTypeForReport(clickType: Int)

    var isShakeAd: Boolean

    /** a string the load was given in its extra params (or set later), "" when none */
    fun getExtraParamString(param: String): String

    fun setExtraParamString(param: String, value: String)

    /** releases the ad; it is not shown again */
    fun onDestroy()
}
