/*
 * Builds a form from a task's ids and, optionally, an ad's fields, posts it to the reward path
 * through CYNet, and turns the answer into a list of gifts for OnRewardListener. Parse errors, a
 * non-zero code and network failures all end in onFail after a log line.
 */
package com.torbedor.ad.plugin.scene.reward_video.reward

import com.cy.common.base.constant.Server
import com.cy.common.base.creative.IAdEntity
import com.cy.library.net.CYNet
import com.cy.library.net.NetListener
import com.google.gson.Gson
import com.torbedor.ad.plugin.base.app.config.AppConfigManager
import com.torbedor.ad.plugin.scene.reward_video.bean.RewardGiftBean
import com.torbedor.shortplay.ad.reward.bean.RewardParams
import com.torbedor.utils.LOG
import org.json.JSONObject
import java.io.IOException

/**
 * Asks the reward server (base URL: the system property ad.server.url) for a task's reward.
 */
class RewardFetcher {

    companion object {
        private const val TAG = "RewardFetcher"
        private const val PATH_REWARD = "/reward"

        fun requestReward(params: RewardParams, listener: OnRewardListener) {
            // Without an ad, no ad fields are sent.
            requestReward(params, null, listener)
        }

        /**
         * Posts the task's ids (and, for a reward an ad earned, the ad's source, code id,
         * schedule id and price), signed by the host, to the host-extended URL. An answer with
         * code 0 gives its data's gifts; any other answer or no answer is a failure.
         */
        fun requestReward(params: RewardParams, entity: IAdEntity?, listener: OnRewardListener) {
            val form = mutableMapOf(
                "actionId" to params.actionId,
                "taskId" to params.taskId,
                "subTaskId" to params.subTaskId
            )
            if (entity != null) {
                form["adSource"] = entity.adSource
                form["codeId"] = entity.codeId
                form["scheduleId"] = entity.scheduleId.toString()
                form["price"] = entity.price.toString()
            }
            // Runs after every field is in, so it sees the whole form.
            AppConfigManager.addSignParam(form)
            val url = Server.Type.Release.baseUrl + PATH_REWARD
            // appendURLParam may return null; the bare URL is used then.
            CYNet.post(AppConfigManager.appendURLParam(url) ?: url, null, form, object : NetListener {
                override fun onSuccess(result: String?) {
                    // {"code":0,"data":[{"amount":50}]} yields one gift with amount 50 and
                    // gift_type null. A null body fails in JSONObject, and a missing code reads as
                    // -1 and fails the check. A missing or non-array data gives an empty list,
                    // which still counts as success.
                    val gifts = runCatching {
                        val json = JSONObject(result.orEmpty())
                        check(json.optInt("code", -1) == 0) { "reward refused: $result" }
                        Gson().fromJson(json.optJSONArray("data")?.toString() ?: "[]", Array<RewardGiftBean>::class.java).toList()
                    }
                    gifts.onSuccess { listener.onSuccess(it, result.orEmpty()) }.onFailure { onFail(it) }
                }

                override fun onFailed(code: Int, msg: String?) {
                    // A CYNet failure becomes an IOException carrying its code and message.
                    onFail(IOException("reward request failed: $code $msg"))
                }

                private fun onFail(e: Throwable) {
                    LOG.E(TAG, "requestReward ${params.taskId}: $e")
                    listener.onFail(e)
                }
            })
        }
    }
}
