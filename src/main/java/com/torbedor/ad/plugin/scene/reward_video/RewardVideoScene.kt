/*
 * Routes reward-video ad commands that arrive as Bundles to preload, entrance-exposure reporting,
 * ad display and reward-request paths, always returning null from handleCommand so that every
 * result reaches the caller through its Callback. handleCommand reads the "transact_command" key
 * together with the ad position and task ids, then dispatches. Every path that shows or preloads
 * an ad first needs a live top activity from ActivityStack. It then hands off by ad position to
 * SplashRewardManager, InterstitialRewardManager or RewardVideoManager. Welfare-page commands get
 * their parameters from an H5 JSON string, which is flattened into the bundle before dispatch.
 */
package com.torbedor.ad.plugin.scene.reward_video

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.cy.common.base.init.CYAdSDK
import com.cy.library.logger.ADLog
import com.torbedor.ad.api.Callback
import com.torbedor.ad.plugin.base.command.IAdScene
import com.torbedor.ad.plugin.base.util.Util
import com.torbedor.ad.plugin.base.util.checkValue
import com.torbedor.ad.plugin.scene.reward_video.bean.RewardGiftBean
import com.torbedor.ad.plugin.scene.reward_video.reward.OnRewardListener
import com.torbedor.ad.plugin.scene.reward_video.reward.RewardFetcher
import com.torbedor.ad.plugin.scene.reward_video.reward.interstitial.InterstitialRewardManager
import com.torbedor.ad.plugin.scene.reward_video.reward.splash.SplashRewardManager
import com.torbedor.incentive.redpackage.floatView.coinTask.VideoTaskKVStorage
import com.torbedor.shortplay.ad.reward.bean.RewardParams
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.LOG
import com.torbedor.utils.ToastUtil
import org.json.JSONObject

/**
 * A stateless singleton: apart from private command constants it holds no fields, and init does
 * nothing.
 */
object RewardVideoScene : IAdScene {

    /**
     * Each command in this set has a matching branch in handleCommand.
     */
    override fun supportCommands(): Set<String> = setOf(
        COMMAND_CLIENT_REWARD_BUTTON_SHOW,
        COMMAND_DRAW_REWARD_BUTTON_CLICK,
        COMMAND_PRE_LOAD_WELFARE_SCREEN,
        COMMAND_PRE_LOAD_WELFARE_INSERT,
        COMMAND_PRE_LOAD_REWARD_VIDEO,
        command_middle_reward_video,
        command_middle_reward_video_close,
        COMMAND_WELFARE_REWARD_BUTTON_SHOW,
        COMMAND_WELFARE_REWARD_BUTTON_CLICK,
        COMMAND_PRE_LOAD_REWARD_VIDEO_ANY,
        reward_request_action
    )

    override fun init() {
    }

    override fun handleCommand(
        bundle: Bundle,
        callback: Callback?
    ): Bundle? {
        // A command not matched by any branch falls through the when and simply yields null.
        val cmd = bundle.getString("transact_command")
        // These four values may be null; each branch decides whether that matters.
        val adPosName = bundle.getString("adPos")
        val actionId = bundle.getString("actionId")
        val taskId = bundle.getString("taskId")
        val subTaskId = bundle.getString("subTaskId")

        when (cmd) {
            COMMAND_CLIENT_REWARD_BUTTON_SHOW -> {
                // Exposure reporting needs a position; without one it logs and returns without
                // reporting.
                if (adPosName == null) {
                    LOG.E("RewardVideoHandler", "adPos 为空上报失败")
                    return null
                }
                LOG.I("Z_REWARD_VIDEO", "客户端激励视频入口曝光:position=$adPosName,bundle=$bundle")
                CYAdSDK.reportVideoEntranceExpose(adPosName, bundle)
            }

            COMMAND_DRAW_REWARD_BUTTON_CLICK -> {
                showAd(adPosName, actionId, taskId, subTaskId, bundle, callback)
            }

            // The three preload commands share one path; preLoad picks the loader from adPos
            // alone.
            COMMAND_PRE_LOAD_WELFARE_SCREEN,
            COMMAND_PRE_LOAD_REWARD_VIDEO,
            COMMAND_PRE_LOAD_WELFARE_INSERT -> {
                preLoad(adPosName, bundle, callback)
            }

            COMMAND_PRE_LOAD_REWARD_VIDEO_ANY -> {
                preLoadAny(adPosName, bundle, callback)
            }

            // The ids here come from stored insert-reward data rather than the incoming bundle,
            // and are written back into the bundle so downstream code sees the same values; if
            // nothing is stored, all three ids are null.
            command_middle_reward_video -> {
                val insertRewardVideoAdData = VideoTaskKVStorage.getInsertRewardVideoAdData()
                val sub = insertRewardVideoAdData?.sub
                bundle.putString("actionId", sub?.actionId)
                bundle.putString("taskId", sub?.taskId)
                bundle.putString("subTaskId", sub?.subTaskId)
                bundle.putString("adPos", "VIDEO_PLAYER")
                bundle.putBoolean("enableAdPageHook", true)
                showAd("VIDEO_PLAYER", sub?.actionId, sub?.taskId, sub?.subTaskId, bundle, callback)
            }

            command_middle_reward_video_close -> {
                // Closes the current reward video through the shared manager, passing true.
                RewardVideoManager.instance().onVideoClose(true)
            }

            COMMAND_WELFARE_REWARD_BUTTON_SHOW, COMMAND_WELFARE_REWARD_BUTTON_CLICK -> {
                // A missing or empty H5 parameter string aborts the command with a log entry and
                // no reply.
                val paramStr = bundle.getString("reward_params_from_h5")
                if (TextUtils.isEmpty(paramStr)) {
                    ADLog.e("WelfareRewardHandler", "paramStr== null")
                    return null
                }
                try {
                    val json = JSONObject(paramStr)
                    // getString throws when "adPos" is absent; the catch below swallows it, so
                    // nothing is reported or shown.
                    val adPos = json.getString("adPos")
                    // Copy every H5 parameter into the bundle as a string
                    val keys: Iterator<String> = json.keys()
                    while (keys.hasNext()) {
                        val next = keys.next()
                        // optString stringifies every value and overwrites bundle keys of the same
                        // name, e.g. {"adPos":"WELFARE_SCREEN","taskId":7} puts taskId "7".
                        bundle.putString(next, json.optString(next))
                    }

                    if (COMMAND_WELFARE_REWARD_BUTTON_SHOW == cmd) {
                        LOG.I("Z_REWARD_VIDEO", "福利页激励视频入口曝光:position=$adPos,bundle=$bundle")
                        CYAdSDK.reportVideoEntranceExpose(adPos, bundle)
                    } else if (COMMAND_WELFARE_REWARD_BUTTON_CLICK == cmd) {
                        showWelfareAd(adPos, bundle, callback)
                    }
                } catch (e: Throwable) {
                    ADLog.e("WelfareRewardHandler", e.toString())
                }
            }

            reward_request_action -> {
                // checkValue is applied to each of the three ids before the params are built.
                val actionParam =
                    RewardParams.create(checkValue(actionId), checkValue(taskId), checkValue(subTaskId))
                RewardFetcher.requestReward(actionParam, object : OnRewardListener {
                    override fun onSuccess(lists: List<RewardGiftBean?>, body: String) {
                        val bundle = Bundle()
                        // Only the first gift's amount is sent, and a null first gift counts as 0;
                        // e.g. gifts with amounts 50 and 20 give result true with amount 50.
                        if (lists.size > 0) {
                            val amount = lists[0]?.amount ?: 0
                            bundle.putBoolean("reward_request_result", true)
                            bundle.putInt("reward_request_amount", amount)
                        } else {
                            bundle.putBoolean("reward_request_result", false)
                        }
                        callback?.onReply(bundle)
                    }

                    // A failed request replies like an empty list: result false and no amount key.
                    override fun onFail(throwable: Throwable?) {
                        val b = Bundle()
                        b.putBoolean("reward_request_result", false)
                        callback?.onReply(b)
                    }
                })
            }
        }
        // Replies from the async branches arrive later through the callback, so this null is no
        // signal of failure.
        return null
    }

    private const val COMMAND_CLIENT_REWARD_BUTTON_SHOW = "COMMAND_CLIENT_REWARD_BUTTON_SHOW"
    private const val COMMAND_DRAW_REWARD_BUTTON_CLICK = "COMMAND_DRAW_REWARD_BUTTON_CLICK"
    private const val COMMAND_PRE_LOAD_WELFARE_SCREEN = "COMMAND_PRE_LOAD_WELFARE_SCREEN"
    private const val COMMAND_PRE_LOAD_WELFARE_INSERT = "COMMAND_PRE_LOAD_WELFARE_INSERT"
    private const val COMMAND_PRE_LOAD_REWARD_VIDEO = "COMMAND_PRE_LOAD_REWARD_VIDEO"
    private const val command_middle_reward_video = "command_middle_reward_video"
    private const val command_middle_reward_video_close = "command_middle_reward_video_close"
    private const val COMMAND_WELFARE_REWARD_BUTTON_SHOW = "COMMAND_WELFARE_REWARD_BUTTON_SHOW"
    private const val COMMAND_WELFARE_REWARD_BUTTON_CLICK = "COMMAND_WELFARE_REWARD_BUTTON_CLICK"
    private const val COMMAND_PRE_LOAD_REWARD_VIDEO_ANY = "COMMAND_PRE_LOAD_REWARD_VIDEO_ANY"
    private const val reward_request_action = "reward_request_action"

    /**
     * Needs both a live top activity and a non-null callback. Without an activity it shows a
     * toast; without a callback it only logs. In both cases it returns without replying.
     */
    private fun showWelfareAd(
        adPosName: String,
        params: Bundle,
        callback: Callback?
    ) {
        val topActivity = ActivityStack.getInstance().topActivity
        if (topActivity == null || topActivity.isDestroyed || topActivity.isFinishing) {
            ToastUtil.showShort("请稍候再试")
            LOG.I("Z_REWARD_VIDEO", "showad激励视频被拦截:topActivity=${topActivity}")
            return
        }

        if (callback == null) {
            LOG.I("Z_REWARD_VIDEO", "showad激励视频被拦截:callback == null")
            ADLog.e("WelfareRewardHandler", "callback == null")
            return
        }

        // WELFARE_SCREEN uses the splash manager and VIDEO_WELFARE_INSERT the interstitial one.
        // Any other position goes to RewardVideoManager, with ids read from the bundle, i.e. those
        // copied from the H5 JSON.
        if ("WELFARE_SCREEN" == adPosName) {
            val splashHandler = SplashRewardManager(adPosName, callback)
            splashHandler.showAd(topActivity, params)
        } else if ("VIDEO_WELFARE_INSERT" == adPosName) {
            val interstitialHandler = InterstitialRewardManager(adPosName, callback)
            interstitialHandler.showAd(topActivity, params)
        } else {
            val actionId = params.getString("actionId")
            val taskId = params.getString("taskId")
            val subTaskId = params.getString("subTaskId")
            RewardVideoManager.instance().showDrawRewardAd(topActivity, adPosName, actionId, taskId, subTaskId, params, callback)
        }
    }

    /**
     * Does nothing when there is no live activity, adPos is null or the position is not one of the
     * three listed. Both welfare positions require a non-null callback, since !! throws otherwise.
     */
    private fun preLoad(adPos: String?, bundle: Bundle, callback: Callback?) {
        val activity = ActivityStack.getInstance().topActivity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing && adPos != null) {
            when (adPos) {
                "WELFARE_SCREEN" -> {
                    val splashHandler = SplashRewardManager(adPos, callback!!)
                    splashHandler.preLoadOnColdLaunch(activity, false)

                }

                "VIDEO_WELFARE_INSERT" -> {
                    val interstitialLoader = InterstitialRewardManager(adPos, callback!!)
                    interstitialLoader.preLoadOnColdLaunch(activity, false)
                }

                "GROUP_REWARD" -> {
                    RewardVideoManager.instance().preLoadOnColdLaunch(activity, adPos)
                }
            }

        }
    }

    /**
     * Only GROUP_REWARD is handled, via preLoadReward rather than the cold-launch preload. A null
     * adPos matches no branch, so no separate null check is needed.
     */
    private fun preLoadAny(adPos: String?, bundle: Bundle, callback: Callback?) {
        val activity = ActivityStack.getInstance().topActivity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            when (adPos) {
                "GROUP_REWARD" -> {
                    RewardVideoManager.instance().preLoadReward(activity, adPos)
                }
            }
        }
    }

    /**
     * Shows a draw reward ad and wraps the caller's callback, so show and finish events are also
     * sent as local broadcasts before being forwarded.
     */
    private fun showAd(
        adPosName: String?,
        actionId: String?,
        taskId: String?,
        subTaskId: String?,
        bundle: Bundle,
        callback: Callback?
    ) {
        val activity = ActivityStack.getInstance().topActivity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            RewardVideoManager.instance().showDrawRewardAd(
                activity,
                adPosName,
                actionId,
                taskId,
                subTaskId,
                bundle,
                object : Callback {
                    override fun onReply(reply: Bundle?, vararg obj: Any?) {
                        // With no caller callback the whole reply is dropped, including the
                        // broadcasts.
                        if (callback == null) {
                            return
                        }
                        if (reply != null) {
                            val action = reply.getString("reward_action")
                            val adPos = reply.getString("adPos")
                            // Only the show broadcast carries adPos; the finish broadcast carries
                            // no extras, and other actions are just forwarded.
                            if ("reward_video_on_show" == action) {
                                val intent = Intent()
                                intent.putExtra("adPos", adPos)
                                intent.action = "reward_video_on_show"
                                Util.sendLocalBroadCast(intent)
                            } else if ("reward_video_finish" == action) {
                                val intent = Intent()
                                intent.action = "reward_video_finish"
                                Util.sendLocalBroadCast(intent)
                            }
                        }
                        // Forwards the original reply and spreads the varargs after any broadcast
                        // has been sent.
                        callback.onReply(reply, *obj)
                    }
                }
            )
        } else {
            // Without a live activity the user sees a toast and the callback is never invoked.
            ToastUtil.showShort("请稍候再试")
        }
    }
}
