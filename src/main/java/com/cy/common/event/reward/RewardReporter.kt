/*
 * Builds and sends reward-video ad event reports to a report URL. Each public function takes an
 * ad, or an ad position for the entrance events, and queues a task on ReporterQueue. That task
 * fills a RewardReportParam with one event flag set to 1 plus price and id fields, chooses the
 * GUrlMacros, and hands both to reportNet. reportNet puts the macro values into the URL,
 * serializes the non-null parameters to JSON and posts them through CYNet, only logging the
 * outcome. Nothing is kept between calls; the companion holds only the log tag.
 */
package com.cy.common.event.reward

import android.os.Bundle
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.IRewardEntity
import com.cy.common.base.creative.reward.video.BaseRewardVideoEntity
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.reporter.bean.GUrlMacros
import com.cy.common.base.reporter.reward.bean.RewardReportParam
import com.cy.common.event.ReporterQueue
import com.cy.library.logger.ADLog
import com.cy.library.net.CYNet
import com.cy.library.net.NetListener
import com.cy.library.net.toMap
import com.cy.library.net.toStringMap
import com.cy.library.util.StringUtil
import com.google.gson.Gson

class RewardReporter {

    companion object {
        const val TAG = "RewardReporter"

        /**
         * Every report function in this class sends through here. A null or blank URL ends the
         * call with an error log, so the event is dropped without reaching the network.
         */
        private fun reportNet(gUrl: String?, macros: GUrlMacros?, rewardReportParam: RewardReportParam) {
            if (gUrl.isNullOrBlank()) {
                ADLog.e(TAG, "ads.isNullOrEmpty()")
                return
            }
            var finalUrl: String? = gUrl
            // When macros is null, as in the entrance reports, finalUrl stays equal to gUrl.
            if (macros != null) {
                // 用宏参数中非空的值依次替换 gUrl 中的占位符
                macros.toStringMap().filterValues { !it.isNullOrBlank() }.forEach { (key, value) ->
                    finalUrl = StringUtil.replaceStr(finalUrl, key, value)
                }
            }
            // Null-valued fields are removed before serialization. For example, a rewardActType
            // left null because the ad is not an IRewardEntity never appears in the posted JSON.
            val postParams = rewardReportParam.toMap().filterValues {
                it != null
            }
            // The JSON string is not the whole body. It becomes the value of a single entry keyed
            // video in the body map, so the receiver has to read that key and parse its value.
            val postBody = Gson().toJson(postParams)
            val body = mutableMapOf("video" to postBody)
            ADLog.i(TAG, "final gUrl: $finalUrl \n postBody: $postBody")
            CYNet.post(finalUrl!!, body = body, listener = object : NetListener {
                override fun onSuccess(result: String?) {
                    ADLog.i(TAG, "reportNet onSuccess: $result")
                }

                // Failures are only logged here; nothing is retried and the caller is not told.
                override fun onFailed(code: Int, msg: String?) {
                    ADLog.e(TAG, "reportNet onFailed: code=$code msg=$msg")
                }
            })
        }

        //激励视频展示上报
        fun reportRewardExpose(ad: IAdEntity) {
            // The parameters are built inside the queued task, so the ad's fields are read when
            // the task runs, not when this function is called. A field that changes in between is
            // reported with its later value.
            ReporterQueue.post {
                val gUrl = ad.gUrl
                // The macro flowUuid comes from flowUniqueId here and in most of the ad-based
                // reports; only reportVideoRewardCTRShow fills it from fetcherUniqueId.
                val macros = GUrlMacros(flowUuid = ad.flowUniqueId)

                val sdkRequestId = ad.sdkRequestId
                // isExpose = 1 marks the event kind; each other report sets a different flag
                // instead. playTime is the gap between request and exposure in the ad's own time
                // unit, so requestTime 1000 and exposeTime 3500 give 2500. adPos and exposePos
                // both carry ad.exposePos.
                val rewardReportParam = RewardReportParam(
                    isExpose = 1,
                    //广告价格
                    adPrice = ad.price.toInt(),
                    playTime = (ad.exposeTime - ad.requestTime),
                    bookId = ad.getExtraParamString("book_id"),
                    scheduleId = ad.scheduleId,
                    uuid = ad.bidId,
                    adPos = ad.exposePos,
                    exposePos = ad.exposePos,
                    cpmSdkRequestId = sdkRequestId,
                    channelUuid = ad.fetcherUniqueId
                )
                ADLog.i(
                    TAG,
                    "reportRewardExpose adPos:${ad.exposePos} gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }

        //激励视频被点击上报
        fun reportRewardClick(ad: IAdEntity) {
            ReporterQueue.post {
                val gUrl = ad.gUrl
                // Click is the only report that also fills the clickType macro. It uses the same
                // clickTypeForReport value that goes into the body, turned into a string.
                val macros = GUrlMacros(flowUuid = ad.flowUniqueId, clickType = ad.clickTypeForReport.toString())
                val sdkRequestId = ad.sdkRequestId
                val rewardReportParam = RewardReportParam(
                    isClick = 1,
                    //广告价格
                    adPrice = ad.price.toInt(),
                    scheduleId = ad.scheduleId,
                    uuid = ad.bidId,
                    adPos = ad.exposePos,
                    exposePos = ad.exposePos,
                    cpmSdkRequestId = sdkRequestId,
                    //点击方式
                    clickType = ad.clickTypeForReport,
                    channelUuid = ad.fetcherUniqueId
                )
                ADLog.i(
                    TAG,
                    "reportRewardClick adPos:${ad.exposePos} gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }

        //视频播放完成上报
        fun reportVideoEnd(ad: IAdEntity) {
            ReporterQueue.post {
                val gUrl = ad.gUrl
                val macros = GUrlMacros(flowUuid = ad.flowUniqueId)
                // Unlike the expose and click reports, this report sends no cpmSdkRequestId and no
                // playTime.
                val rewardReportParam = RewardReportParam(
                    isVideoEndShow = 1,
                    //广告价格
                    adPrice = ad.price.toInt(),
                    scheduleId = ad.scheduleId,
                    uuid = ad.bidId,
                    adPos = ad.exposePos,
                    exposePos = ad.exposePos,
                    channelUuid = ad.fetcherUniqueId
                )
                ADLog.i(
                    TAG,
                    "reportVideoEnd adPos:${ad.exposePos} gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }

        //视频关闭上报
        fun reportVideoClose(ad: IAdEntity) {
            ReporterQueue.post {
                val gUrl = ad.gUrl
                val macros = GUrlMacros(flowUuid = ad.flowUniqueId)

                // rewardActType is filled only when the ad is an IRewardEntity. Otherwise the safe
                // cast yields null and reportNet leaves the field out of the body.
                val rewardReportParam = RewardReportParam(
                    isUserClosed = 1,
                    //广告价格
                    adPrice = ad.price.toInt(),
                    scheduleId = ad.scheduleId,
                    uuid = ad.bidId,
                    adPos = ad.exposePos,
                    exposePos = ad.exposePos,
                    rewardActType = (ad as? IRewardEntity)?.rewardActType,
                    channelUuid = ad.fetcherUniqueId
                )
                ADLog.i(
                    TAG,
                    "reportVideoClose adPos:${ad.exposePos} gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }

        //视频奖励给予上报
        fun reportVideoReward(ad: IAdEntity) {
            ReporterQueue.post {
                val gUrl = ad.gUrl
                val macros = GUrlMacros(flowUuid = ad.flowUniqueId)
                // viewTime comes from videoRewardTime() only for BaseRewardVideoEntity ads; any
                // other ad type sends no viewTime.
                val rewardReportParam = RewardReportParam(
                    isVideoReward = 1,
                    //广告价格
                    adPrice = ad.price.toInt(),
                    scheduleId = ad.scheduleId,
                    uuid = ad.bidId,
                    adPos = ad.exposePos,
                    exposePos = ad.exposePos,
                    //视频时长
                    viewTime = (ad as? BaseRewardVideoEntity)?.videoRewardTime(),
                    channelUuid = ad.fetcherUniqueId
                )
                ADLog.i(
                    TAG,
                    "reportUnionReward adPos:${ad.exposePos} gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }

        //激励视频 CTR 展示上报，宏参数使用 fetcherUniqueId
        fun reportVideoRewardCTRShow(ad: IAdEntity) {
            ReporterQueue.post {
                val gUrl = ad.gUrl
                // The flowUuid placeholder therefore carries the same value as channelUuid in the
                // body.
                val macros = GUrlMacros(flowUuid = ad.fetcherUniqueId)
                // The body holds only price, schedule, channel and the show flag. No uuid or
                // position fields are sent, so this report cannot be matched by bidId.
                val rewardReportParam = RewardReportParam(
                    //广告价格
                    adPrice = ad.price.toInt(),
                    scheduleId = ad.scheduleId,
                    show = 1,
                    channelUuid = ad.fetcherUniqueId
                )
                ADLog.i(
                    TAG,
                    "reportVideoRewardCTRShow adPos:${ad.exposePos} gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }

        fun reportRewardToYouSuccess(ad: IAdEntity?, extraParam: Bundle?) {
            // The null check runs before anything is queued, so a null ad posts no task and is
            // logged at info level.
            if (ad == null) {
                ADLog.i(TAG, "reportRewardToYouSuccess ad == null")
                return
            }
            ReporterQueue.post {
                val gUrl = ad.gUrl
                val macros = GUrlMacros(flowUuid = ad.flowUniqueId)
                val rewardReportParam = RewardReportParam(
                    isRewardToYou = 1,
                    //广告价格
                    adPrice = ad.price.toInt(),
                    scheduleId = ad.scheduleId,
                    uuid = ad.bidId,
                    adPos = ad.exposePos,
                    exposePos = ad.exposePos,
                    rewardActType = (ad as? IRewardEntity)?.rewardActType,
                    channelUuid = ad.fetcherUniqueId
                )
                ADLog.i(
                    TAG,
                    "reportRewardToYouSuccess adPos:${ad.exposePos} gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }

        /**
         * Matches reportRewardToYouSuccess field for field; the only difference is the flag,
         * isRewardToYouFail instead of isRewardToYou.
         */
        fun reportRewardToYouFail(ad: IAdEntity?, extraParam: Bundle?) {
            if (ad == null) {
                ADLog.i(TAG, "reportRewardToYouFail ad == null")
                return
            }
            ReporterQueue.post {
                val gUrl = ad.gUrl
                val macros = GUrlMacros(flowUuid = ad.flowUniqueId)
                val rewardReportParam = RewardReportParam(
                    isRewardToYouFail = 1,
                    //广告价格
                    adPrice = ad.price.toInt(),
                    scheduleId = ad.scheduleId,
                    uuid = ad.bidId,
                    adPos = ad.exposePos,
                    exposePos = ad.exposePos,
                    rewardActType = (ad as? IRewardEntity)?.rewardActType,
                    channelUuid = ad.fetcherUniqueId
                )
                ADLog.i(
                    TAG,
                    "reportRewardToYouFail adPos:${ad.exposePos} gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }

        //激励视频入口展示上报
        fun reportVideoEntranceExpose(adPos: String?, extraParam: Bundle?) {
            // Entrance reports are keyed by ad position rather than by an ad. A null or blank
            // position is rejected before anything is queued.
            if (adPos.isNullOrBlank()) {
                ADLog.i(TAG, "reportVideoEntranceExpose adPos.isNullOrBlank():$adPos")
                return
            }
            ReporterQueue.post {
                // The URL comes from gUrlV3 of the first request strategy for this position, not
                // from an ad. If no strategy exists for adPos, gUrl is null and reportNet drops
                // the report with an error log.
                val firstRequestStrategy = CYAdSDK.getFirstRequestStrategy(adPos)
                val gUrl = firstRequestStrategy?.gUrlV3
                // No macros are applied, so gUrlV3 is posted exactly as the strategy holds it.
                val macros = null
                // enterPos is read from the bundle key enterPos. It stays null when the bundle or
                // the key is missing, and reportNet then leaves it out of the body.
                val enterPos = extraParam?.getString("enterPos", null)
                val rewardReportParam = RewardReportParam(
                    isEntranceExpose = 1,
                    enterPos = enterPos
                )
                ADLog.i(
                    TAG,
                    "reportVideoEntranceExpose adPos:$adPos gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }

        //激励视频入口点击上报
        fun reportVideoEntranceClick(adPos: String?, extraParam: Bundle?) {
            if (adPos.isNullOrBlank()) {
                ADLog.i(TAG, "reportVideoEntranceClick adPos.isNullOrBlank():$adPos")
                return
            }

            ReporterQueue.post {
                // Uses the same URL lookup and null handling as the entrance exposure report. The
                // body differs only in its isEntranceClick flag.
                val firstRequestStrategy = CYAdSDK.getFirstRequestStrategy(adPos)
                val gUrl = firstRequestStrategy?.gUrlV3
                val macros = null
                val enterPos = extraParam?.getString("enterPos", null)
                val rewardReportParam = RewardReportParam(
                    isEntranceClick = 1,
                    enterPos = enterPos
                )
                ADLog.i(
                    TAG,
                    "reportVideoEntranceClick adPos:$adPos gUrl: $gUrl \n macros:$macros \n postParams:$rewardReportParam`"
                )
                reportNet(gUrl, macros, rewardReportParam)
            }
        }
    }
}
