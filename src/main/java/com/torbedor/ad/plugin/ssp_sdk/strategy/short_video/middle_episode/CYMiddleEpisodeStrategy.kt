/*
 * Decides, for each item reported in a Bundle, whether to insert no ad (0), an in-feed ad (1) or a
 * reward video (2), and also runs the click-reward flow for those feed ads. needInsertAdToNext
 * counts consecutive non-ad items and consecutive feed-ad items, picks a read-time config band for
 * adPos and for VIDEO_PLAYER, and tries the reward video before the feed ad. The streak lists and
 * the hasShowFeedAd and hasShowVideoAd flags are instance state, so the gap checks apply only
 * after the matching kind of ad item has been seen once. A reward-video decision stores its band
 * in mReadCfgBean, and saveMiddleRewardViewShowCount later uses it to raise that band's stored
 * show count. Click rewards use a daily counter to decide when to offer, getClickRewardAmount to
 * size the offer, requestClickReward to claim it and onClickRewardSuccess to record the claim.
 */
package com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.middle_episode

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import com.cy.business.ad_core.tools.TestToolsInit
import com.cy.common.base.bean.AdPosCfg
import com.cy.common.base.bean.ReadCfgBean
import com.cy.common.base.cache.ServiceLayerCacheFilter
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.video.BaseRewardVideoEntity
import com.cy.common.base.init.CYAdSDK
import com.torbedor.ad.api.AdProxy
import com.torbedor.ad.api.Callback
import com.torbedor.ad.plugin.base.util.DailySp
import com.torbedor.ad.plugin.base.util.checkValue
import com.torbedor.ad.plugin.scene.reward_video.RewardVideoManager
import com.torbedor.ad.plugin.scene.reward_video.bean.RewardGiftBean
import com.torbedor.ad.plugin.scene.reward_video.reward.OnRewardListener
import com.torbedor.ad.plugin.scene.reward_video.reward.RewardFetcher
import com.torbedor.ad.plugin.scene.strategy.short_video.middle_episode.IMiddleEpisodeStrategy
import com.torbedor.ad.plugin.ssp_sdk.entity.CYSspSelfRenderEntity
import com.torbedor.ad.plugin.ssp_sdk.strategy.short_video.util.CTRUtil
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.incentive.redpackage.floatView.coinTask.VideoTaskKVStorage
import com.torbedor.modulep.router.PluginRouterClient
import com.torbedor.router.api.Router
import com.torbedor.shortplay.ad.reward.bean.RewardParams
import com.torbedor.utils.LOG

import org.json.JSONObject

/**
 * Each instance keeps its own streak lists and flags, so the counts in needInsertAdToNext hold
 * only across calls on the same instance, and adPos names the slot whose config drives the feed-ad
 * decision.
 */
class CYMiddleEpisodeStrategy(
    private val adPos: String,
    tag: String
) : IMiddleEpisodeStrategy<CYSspSelfRenderEntity> {

    private var TAG: String = tag

    /**
     * Only changeCtrViewStatus writes this flag.
     */
    private var isShowCTRView = false


    // 点击激励的当日触发次数
    var showClickRewardCount: Int = -1

    //连续几次的非广告
    private var continuousNoAdItems = mutableListOf<String>()

    //连续几次的信息流广告
    private var continuousFeedAdItems = mutableListOf<String>()

    private var isReportEventFillPosition: Boolean = false

    /**
     * Set when a reward video passes the per-band cap check or is chosen.
     * saveMiddleRewardViewShowCount reads it and then clears it, so it names the read-time band
     * whose counter is raised.
     */
    private var mReadCfgBean: ReadCfgBean? = null

    /**
     * Becomes true once a feed-ad item (type 1) reaches needInsertAdToNext and is never reset.
     * Until then isShowFeedAd skips the non-ad gap check.
     */
    private var hasShowFeedAd = false

    /**
     * Becomes true once a reward-video item (type 2) is seen and is never reset. Until then
     * isShowVideoAd skips the feed-streak, gap and cap checks.
     */
    private var hasShowVideoAd = false

    /**
     * Refreshed from the adPos slot on every needInsertAdToNext call that gets past the position
     * checks.
     */
    private var mCfg: AdPosCfg? = null

    // 一分钟的毫秒数
    private val mi = 60000



    init {
        // The hex hash code (for example 1a2b3c) is appended so that log lines from two strategies
        // for the same adPos can be told apart.
        val hashCodeStr = this.hashCode().toString(16)
        TAG += "策略:$adPos@$hashCodeStr"
    }


   override fun changeCtrViewStatus(isCtrShow: Boolean) {
       isShowCTRView = isCtrShow
       LOG.I(TAG, " [$adPos][广告插件] 中插信息流 CTR view 状态 改变 是否展示 ? $isCtrShow")
   }

    /**
     * True when CTRUtil decides so for the wrapped ad, or when the SpecialAreaPageAd test switch
     * is on, whatever the ad.
     */
    override fun isShowCtr(sspAd: CYSspSelfRenderEntity): Boolean {
        LOG.I(TAG, "MiddleEpisodeStrategy#applyConfigBeforeRender()  预渲染前数据处理")
        return CTRUtil.isShowCtr(
            TAG,
            sspAd.ad
        ) || TestToolsInit.isSpFunctionEnable(TestToolsInit.SpFunction.SpecialAreaPageAd)
    }

    /**
     * Reads from the fixed VIDEO_PLAYER slot; the adPos argument is not passed on.
     */
    override fun getCacheAndLoadRewardVideo(adPos: String, callback: Callback) {
        RewardVideoManager.instance().loadCacheReturn(
                "VIDEO_PLAYER",
                callback
        )
    }

    /**
     * Every call updates the streak state and can return early with 0, so the streaks also grow on
     * calls that show nothing.
     */
    override fun needInsertAdToNext(bundle: Bundle): Int {
        // 按照上次的item id 进行去重  才加入到 连续观看列表中
        val itemId = bundle.getString("item_id", null)
        LOG.I(TAG, "中插广告通用策略逻辑 当前itemId: $itemId")
        // A missing or empty item_id ends here, before any streak state changes.
        if (itemId.isNullOrEmpty()) {
            LOG.E(TAG, "中插广告通用策略逻辑 当前itemId 为 null 本次不展示")
            return 0
        }
        val itemType = bundle.getInt("item_type", 0)
        LOG.I(TAG, "中插广告通用策略逻辑 当前itemType: $itemType")
        // Any nonzero type counts as an ad, so the non-ad streak restarts. Types other than 1 and
        // 2 do nothing more than that.
        if (itemType != 0) {
            //当前是广告 清空连续非广告
            if (continuousNoAdItems.isNotEmpty()) {
                continuousNoAdItems = mutableListOf()
            }
            when (itemType) {
                1 -> {
                    hasShowFeedAd = true
                    LOG.W(TAG, "中插广告通用策略逻辑 当前item是信息流广告")
                    val lastAdItemId = continuousFeedAdItems.lastOrNull()

                    // The list compares only with its last entry, so repeated calls for one
                    // feed-ad item add it once, but the sequence A, B, A counts as three.
                    if (lastAdItemId != itemId) {
                        continuousFeedAdItems.add(itemId)
                        LOG.W(TAG, "中插广告通用策略逻辑 增加一个连续观看信息流广告item: $itemId")
                    }
                    LOG.I(TAG, "中插广告通用策略逻辑 目前已经连续观看信息流广告个数: ${continuousFeedAdItems.size}")
                }

                2 -> {
                    hasShowVideoAd = true
                    // A reward-video item ends the feed-ad streak that isShowVideoAd measures
                    // against videoSep.
                    if (continuousFeedAdItems.isNotEmpty()) {
                        continuousFeedAdItems = mutableListOf()
                    }
                    LOG.I(TAG, "中插广告通用策略逻辑 当前item是激励视频广告, 清空之前存储连续信息流广告items continuousFeedAdItems")
                }
            }
            LOG.E(TAG, "中插广告通用策略逻辑 当前item是广告, 清空之前存储的非广告items continuousNoAdItems，本次不展示广告")
            return 0
        }

        //非广告
        val lastNonAdItemId = continuousNoAdItems.lastOrNull()
        // Same last-entry check as for feed ads, so a repeated call for the same non-ad item does
        // not lengthen the streak.
        if (lastNonAdItemId != itemId) {
            LOG.I(TAG, "中插广告通用策略逻辑 增加一个连续观看非广告item:$itemId")
            continuousNoAdItems.add(itemId)
        }
        LOG.I(TAG, "中插广告通用策略逻辑 目前已经连续观看非广告个数: ${continuousNoAdItems.size}")

        // item_position is zero-based, so adding 1 makes it one-based. For example, position 9 in
        // a list of 10 gives 10 >= 10, so no ad follows the last item. Missing keys give 0 >= -1,
        // which also means no ad.
        val itemPosition = bundle.getInt("item_position", -1) + 1
        val itemCount = bundle.getInt("item_count", -1)
        LOG.I(TAG, "中插广告通用策略逻辑 视频总个数: $itemCount, itemPosition: $itemPosition")
        if (itemPosition >= itemCount) {
            LOG.E(TAG, "中插广告通用策略逻辑 视频position 大于总个数 不合法 不展示广告")
            return 0
        }
        // The episode index must be at least 1 before any config is read.
        if (bundle.getFloat("ad_start_in_position", 0f) < 1f) {
            return 0
        }

        var totalTimeInMinutes = 0
        var todayTimeInMinutes = 0
        try {
            Router.getInstance()
            (PluginRouterClient.getProvider(
                    "pluginwebdiff_ad_sukan_eva",
                    "/plugin/pluginwebdiff_feed_sukan_eva/feed/FeedProviderImpl"
            ) as? IPlayerProvider)?.let {
                // Read times are milliseconds divided by mi into whole minutes, so 150000 ms gives
                // 2. A missing provider or a null read time leaves both values at 0.
                it.getReadTime()?.let { time ->
                    totalTimeInMinutes = (time.totalReadTime / mi).toInt()
                    todayTimeInMinutes = (time.todayReadTime / mi).toInt()
                }
            }
        } catch (e: Throwable) {
            LOG.E(TAG, "MiddleStrategy#needShowAd()   获取时长出错", e)
            // Only todayTimeInMinutes is reset here; totalTimeInMinutes keeps any value set before
            // the throw.
            todayTimeInMinutes = 0
        }

        LOG.D(TAG, "totalTimeInMinutes is $totalTimeInMinutes  ,todayTimeInMinutes is $todayTimeInMinutes")

        mCfg = CYAdSDK.getPosStrategy(adPos)

        if (mCfg == null) {
            LOG.D(TAG, "未配置中插信息流的投放")
            return 0
        }

        // The band is chosen from total and today's minutes. If no band matches, neither kind of
        // ad is shown.
        val readCfgInfo: ReadCfgBean? =
            mCfg?.getReadCfgByReadTime(totalTimeInMinutes, todayTimeInMinutes)

        if (readCfgInfo == null) {//符合用户配置时长去查找对应策略
            LOG.D(TAG, "中插信息流不满足配置用户时长条件")
            return 0
        }

        //检查信息流 间隔
        val isMatchInterval = isMatchFeedInterval(readCfgInfo)

        // The non-ad gap was computed from the adPos band and is passed to both checks, so the
        // reward video also waits for the feed gap.
        val cfg = CYAdSDK.getPosStrategy("VIDEO_PLAYER")
        // A missing VIDEO_PLAYER config only logs. The reward video is then skipped and the feed
        // ad is still tried.
        if (cfg == null) {
            LOG.D(TAG, "未配置中插激励视频的投放")
        }

        val videoReadCfgInfo: ReadCfgBean? = cfg?.getReadCfgByReadTime(totalTimeInMinutes, todayTimeInMinutes)
        if (videoReadCfgInfo == null) {
            LOG.D(TAG, "中插激励视频的不满足配置用户时长条件")
        }

        // When both ads would qualify, the reward video wins; the feed check runs only when this
        // one fails.
        val isShowVideoAd =
            videoReadCfgInfo != null && isShowVideoAd(videoReadCfgInfo, bundle, isMatchInterval)


        //视频广告是否展示了
        if (isShowVideoAd) {
            return 2
        }
        //视频广告未展示  看下图文信息流广告是否展示
        val isShowFeedAd = isShowFeedAd(bundle, readCfgInfo, isMatchInterval)
        return if (isShowFeedAd) {
            1
        } else {
            0
        }
    }

    override fun beforeRender(sspAd: CYSspSelfRenderEntity) {
    }

    /**
     * True when the non-ad streak is at least the adPos band's videoSep; for example, videoSep 3
     * needs three distinct consecutive non-ad items. A videoSep of 0 or less never matches.
     */
    private fun isMatchFeedInterval(readCfgInfo: ReadCfgBean): Boolean {
        val interval = readCfgInfo.videoSep
        LOG.I(TAG, "${adPos}__MiddleEpisodeStrategy#needInsertAdToNext() +    interval: $interval")
        LOG.I(TAG, "中插信息流策略 配置的展示非广告间隔  $interval")
        if (interval <= 0) {
            LOG.E(TAG, "中插信息流策略 配置非广告间隔  <=0 不合法")
            return false
        }
        val size = continuousNoAdItems.size
        if (size < interval) {
            LOG.E(TAG, "中插信息流策略 配置非广告间隔 未达到间隔 已连续看非广告次数：$size")
            return false
        } else {
            LOG.I(TAG, "中插信息流策略 配置非广告间隔 已达到间隔 已连续看非广告次数：$size")
            return true
        }

    }

    private fun isShowVideoAd(
        videoRreadCfgBean: ReadCfgBean,
        bundle: Bundle,
        isMatchFeedInterval: Boolean
    ): Boolean {

        //检查全局起始见配置
        val adStartVideo = videoRreadCfgBean.adStartVideo
        LOG.I(TAG, "中插激励视频策略 起始集数配置: $adStartVideo")
        if (adStartVideo < 0) {
            LOG.E(TAG, "中插激励视频策略 起始集数配置小于0 不展示广告")
            return false
        }
        // The Float episode index is compared with adStartVideo, so 2.0 passes adStartVideo 2 and
        // 1.0 does not.
        val chapterIndex = bundle.getFloat("ad_start_in_position", 0f)
        LOG.I(TAG, "中插激励视频策略 当前第几个视频: $chapterIndex")
        if (chapterIndex < adStartVideo) {
            LOG.E(TAG, "中插激励视频策略 起始剧集免广告 chapterIndex < startVideo 不展示广告")
            return false
        }

        //检查 信息流 间隔
        val videoSep = videoRreadCfgBean.videoSep
        LOG.I(TAG, "中插激励视频策略 配置的展示信息流间隔  $videoSep")
        if (videoSep <= 0) {
            LOG.E(TAG, "中插激励视频策略 配置信息流间隔<=0 不合法 不展示广告")
            return false
        }

        // Before the first reward-video item has been seen, the feed-ad streak, the feed gap and
        // the show cap are all skipped, and only stock is checked.
        if (hasShowVideoAd) {
            // This videoSep comes from the VIDEO_PLAYER band and counts consecutive feed-ad items;
            // for example, 2 means two distinct feed ads since the last reward video.
            if (continuousFeedAdItems.size < videoSep) {
                LOG.E(TAG, "中插激励视频策略 未达到配置的展示信息流间隔  本次不展示！已连续看信息流广告次数：${continuousFeedAdItems.size}")
                return false
            } else {
                LOG.I(TAG, "中插激励视频策略 已达到配置的展示信息流间隔 已连续看信息流广告次数：${continuousFeedAdItems.size}")
            }


            // 匹配了 信息流的展示间隔

            if (!isMatchFeedInterval) {
                LOG.E(TAG, "中插激励视频策略  未达到信息流视频策略配置的展示信息流间隔  本次不展示！")
                return false
            } else {

                LOG.I(TAG, "中插激励视频策略 已达到信息流视频策略配置的展示信息流间隔")
            }

            // Show cap per read-time band. A pass also stores the band in mReadCfgBean.
            if (!checkInsertVideoToShow(videoRreadCfgBean)) {
                LOG.I(TAG, "中插激励视频已无剩余次数不展示")
                return false
            } else {
                LOG.I(TAG, "中插激励视频还有剩余次数")
            }
        } else {
            LOG.I(TAG, "中插激励视频策略 首次激励视视广告还未展示，不用判断间隔")
        }

        //检查广告库存
        val hasAdInPool = CYAdSDK.hasAdInPool(
            "GROUP_REWARD",
            object : ServiceLayerCacheFilter {
                // 过滤掉非激励视频广告
                override fun filterOut(ad: IAdEntity): Boolean {
                    return ad !is BaseRewardVideoEntity
                }
            }
        )
        // Empty stock triggers a GROUP_REWARD preload through AdProxy and declines for now, so a
        // later item can show a video once one arrives.
        if (!hasAdInPool) {
            val intent = Bundle()
            intent.putString(
                "transact_command", "COMMAND_PRE_LOAD_REWARD_VIDEO_ANY"
            )
            intent.putString("adPos", "GROUP_REWARD")
            AdProxy.transact(intent, null)
            LOG.E(TAG, "中插激励视频策略 目前缓存池中无有效广告 本次不展示,进行一次预加载请求")
            return false
        }
        LOG.I(TAG, "！！！！！！本次展示中插激励视频！！！！！！！！！！")
        // Stored so that saveMiddleRewardViewShowCount charges the show to this band.
        mReadCfgBean = videoRreadCfgBean
        return true
    }

    /**
     * Uses the adPos band. The non-ad gap is required only after a feed-ad item has been seen.
     */
    private fun isShowFeedAd(
        bundle: Bundle,
        readCfgInfo: ReadCfgBean,
        isMatchFeedInterval: Boolean
    ): Boolean {

        //检查全局广告起始配置
        val videoPosition = bundle.getFloat("ad_start_in_position", 0f)
        val adStartVideo = readCfgInfo.adStartVideo
        LOG.I(TAG, "中插信息流策略 起始集数配置: $adStartVideo")
        if (adStartVideo < 0) {
            LOG.E(TAG, "中插信息流策略 起始集数配置小于0 不展示广告")
            return false
        }
        LOG.I(TAG, "中插信息流策略 当前第几个视频: $videoPosition")

        if (videoPosition < adStartVideo) {
            LOG.E(TAG, "中插信息流策略 起始剧集免广告 chapterIndex < startVideo 不展示广告")
            return false
        }

        //检查 间隔配置
        val interval = readCfgInfo.videoSep
        LOG.I(TAG, "中插信息流策略 配置的展示非广告间隔  $interval")
        if (interval <= 0) {
            LOG.E(TAG, "中插信息流策略 配置非广告间隔<=0 不合法 不展示广告")
            return false
        }

        if (hasShowFeedAd) {
            if (!isMatchFeedInterval) {
                LOG.E(TAG, "中插信息流策略 未达到配置的展示非广告间隔  本次不展示！已连续看非广告次数：" + continuousNoAdItems.size)
                return false
            } else {
                LOG.I(TAG, "中插信息流策略 已达到配置的展示非广告间隔 已连续看非广告次数：" + continuousNoAdItems.size)
            }
        } else {
            LOG.I(TAG, "中插信息流策略 首次广告还未展示，不用判断间隔")
        }
        LOG.I(TAG, "！！！！！！！！！本次展示中插信息流！！！！！！！！！")
        return true
    }

    /**
     * Returns the stored amount, or -1 when the click counter is off schedule, no feed-ad task
     * data is stored, or rewardedCount has reached rewardLimitCount. Every call advances the daily
     * counter through needShowClickReward.
     */
    override fun getClickRewardAmount(): Int {
        if (!needShowClickReward()) {
            LOG.I(TAG, "点击激励 不满足配置的间隔")
            return -1
        }

        val feedAdData = VideoTaskKVStorage.getFeedAdData()
        if (feedAdData != null) {
            val limitCount = feedAdData.rewardLimitCount
            val rewardedCount = feedAdData.rewardedCount
            LOG.I(TAG, "点击激励 奖励次数: $rewardedCount,最大奖励次数: $limitCount")
            if (limitCount <= rewardedCount) {
                LOG.I(TAG, "点击激励 不显示 超过最大奖励次数")
                return -1
            }
            return feedAdData.amount
        }
        return -1
    }

    /**
     * 点击激励是否展示
     */
    private fun needShowClickReward(): Boolean {
        // 记录当日总次数
        showClickRewardCount = DailySp.getInt("KEY_CLICK_REWARD_COUNT", 0)
        // The counter is saved before the config checks, so it grows on every call even when the
        // PLAYER_FEED config is missing.
        showClickRewardCount++
        DailySp.setInt("KEY_CLICK_REWARD_COUNT", showClickRewardCount)
        LOG.I(TAG, "needShowClickReward 第几次展示中插 $showClickRewardCount")

        val cfg = CYAdSDK.getPosStrategy("PLAYER_FEED")
        cfg ?: run {
            LOG.I(TAG, "needShowClickReward 不满足配置策略 cfg is null")
            return false
        }

        //如果没有配置
        if (cfg.normalCfg == null) {
            LOG.I(TAG, "needShowClickReward 不满足配置策略 getNormalCfg is null")
            return false
        }

        if (cfg.normalCfg.clickRewardCfg == null) {
            LOG.I(TAG, "needShowClickReward 不满足配置策略 getClickRewardCfg is null")
            return false
        }

        val firstTriggleCnt = cfg.normalCfg.clickRewardCfg.firstTriggleCnt
        if (showClickRewardCount < firstTriggleCnt) {
            LOG.I(TAG, "needShowClickReward 不满足配置策略 count： $showClickRewardCount < firstTriggleCnt：$firstTriggleCnt")
            return false
        }

        val intervalCnt = cfg.normalCfg.clickRewardCfg.intervalCnt
        LOG.I(TAG, "needShowClickReward  间隔：$intervalCnt 起始：$firstTriggleCnt")
        // 如果间隔为0 全部显示
        if (intervalCnt > 0 && ((showClickRewardCount - firstTriggleCnt) % (intervalCnt + 1) != 0)) {
            LOG.I(TAG, "needShowClickReward  不满足配置策略")
            return false
        }
        LOG.I(TAG, "needShowClickReward  满足配置策略")
        return true
    }

    /**
     * Claims the reward for the task stored in VideoTaskKVStorage. With no stored data it returns
     * without calling callback.
     */
    override fun requestClickReward(sspAd: CYSspSelfRenderEntity, callback: Callback) {
        //开始请求奖励接口
        val feedAdData = VideoTaskKVStorage.getFeedAdData()?: return
        val intent = Bundle()
        intent.putString(
            "transact_command",
            "reward_request_action"
        )
        intent.putString("actionId", feedAdData.actionId)
        intent.putString("taskId", feedAdData.taskId)
        intent.putString("subTaskId", feedAdData.subTaskId)
        val rewardParams = RewardParams.create(
            checkValue(feedAdData.actionId),
            checkValue(feedAdData.taskId),
            checkValue(feedAdData.subTaskId)
        )

        val ad = sspAd.ad
        // Both outcomes reply with reward_request_result. A success adds reward_request_amount
        // from the first gift only, and an empty list counts as failure.
        RewardFetcher.requestReward(rewardParams, ad, object : OnRewardListener {
            override fun onSuccess(lists: List<RewardGiftBean>, body: String) {
                val result = Bundle()
                if (lists.size > 0) {
                    val rewardGiftBean = lists[0]
                    // A null gift or null amount is sent as 0.
                    val amount: Int = rewardGiftBean?.amount ?: 0
                    result.putBoolean("reward_request_result", true)
                    result.putInt("reward_request_amount", amount)
                } else {
                    result.putBoolean("reward_request_result", false)
                }
                callback.onReply(result)
            }

            override fun onFail(throwable: Throwable?) {
                val result = Bundle()
                result.putBoolean("reward_request_result", false)
                callback.onReply(result)
            }
        })
    }

    /**
     * 点击激励已经领取成功
     */
    override fun onClickRewardSuccess(
        activity: Activity,
        showRewardAgainView: Boolean,
        amount: Int
    ) {
        // Raising rewardedCount makes getClickRewardAmount stop offering once it reaches
        // rewardLimitCount.
        val feedAdData = VideoTaskKVStorage.getFeedAdData() ?: return
        feedAdData.rewardedCount = feedAdData.rewardedCount + 1
        VideoTaskKVStorage.saveFeedAdData(feedAdData)
    }


    /**
     * 记录当前时长策略下中插激励视频的展示次数
     */
    override fun saveMiddleRewardViewShowCount() {

        // Does nothing unless a reward video was chosen since the last successful save.
        val readCfgInfo = mReadCfgBean ?: return

        val minReadMins = readCfgInfo.minReadMins
        val maxReadMins = mReadCfgBean?.maxReadMins ?: 0
        // The key is the band's bounds, so minReadMins 0 and maxReadMins 30 give "0_30", the same
        // key that getCount reads.
        val key = "${minReadMins}_$maxReadMins"
        try {
            val showCountJson = MiddleAdShowUtil.getMiddleAdShowCount()
            // The stored JSON maps band keys to show counts, so {"0_30":2} becomes {"0_30":3}. An
            // empty store starts a new object with 1.
            val showCountData = if (TextUtils.isEmpty(showCountJson)) {
                val jsonObject = JSONObject()
                jsonObject.put(key, 1)
                jsonObject
            } else {
                val jsonObject = JSONObject(showCountJson)
                if (jsonObject.has(key)) {
                    val oldCount = jsonObject.getInt(key)
                    jsonObject.remove(key)
                    jsonObject.put(key, oldCount + 1)
                } else {
                    jsonObject.put(key, 1)

                }
                jsonObject
            }
            val showData = showCountData.toString()
            LOG.I(TAG, "中插激励视频用户策略数据更新:$showData")
            MiddleAdShowUtil.middleAdShow(showData)
            // Cleared only after the write, so a JSON parse failure leaves it set for the next
            // call.
            mReadCfgBean = null
        } catch (e: Exception) {
            LOG.e(e)
        }
    }



    /**
     * True when this band's stored show count is below dailyMixSumCnt; for example, 2 shown with a
     * cap of 3 allows one more.
     */
    private fun checkInsertVideoToShow(readCfgInfo: ReadCfgBean): Boolean {
        val count = getCount(readCfgInfo)


        LOG.I(TAG, "匹配的中插激励视频用户策略限制次数为:${readCfgInfo.dailyMixSumCnt}")
        if (count < readCfgInfo.dailyMixSumCnt) {
            mReadCfgBean = readCfgInfo
            return true
        }
        return false
    }

    /**
     * Missing or unparsable data counts as 0 shows.
     */
    private fun getCount(readCfgInfo: ReadCfgBean): Int {
        val key = "${readCfgInfo.minReadMins}_${readCfgInfo.maxReadMins}"
        var count = 0
        try {
            val showCountJson = MiddleAdShowUtil.getMiddleAdShowCount()

            LOG.I(TAG, "中插激励视频用户策略已看数据:$showCountJson")

            if (!TextUtils.isEmpty(showCountJson)) {
                val jsonObject = JSONObject(showCountJson)

                if (jsonObject.has(key)) {
                    count = jsonObject.getInt(key)
                }
            }
        } catch (e: Exception) {
            LOG.e(e)
        }

        return count


    }


    override fun onDestroy() {

    }

    /**
     * No ad-free info is offered, so callers always get null.
     */
    override fun getAdFreeInfo(): Bundle? {
        return null
    }

    override fun showAdFreeEntrance() {
    }

    override fun showAdFreeRewardVideo() {
    }

}
