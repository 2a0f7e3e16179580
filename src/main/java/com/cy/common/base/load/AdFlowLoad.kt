/*
 * Runs one ad load for a position. It may first serve ads from the cache. Otherwise it turns every
 * schedule of the position's rules into a FetcherLoadParam, sorts them by priority and tries them
 * one at a time, with each fetcher's callback starting the next try. The first non-empty answer is
 * routed by the load mode, either straight out or through AdCachePool. The stopped flag, set by
 * onTimeOut or onDestroy, ends the walk, and handedOut holds what the listener got so onDestroy
 * can release it.
 */
package com.cy.common.base.load

import com.cy.business.ad_core.tools.TestToolsInit
import com.cy.common.base.cache.AdCachePool
import com.cy.common.base.constant.Error
import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.init.CYAdSDK
import com.cy.common.base.load.fetcher.FetcherLoadParam
import com.cy.common.base.load.fetcher.IAdFetcher
import com.cy.common.base.sdk.ISDKProvider
import com.cy.library.logger.ADLog

/**
 * A load of ads of type E for a position: it walks the position's schedules in priority order
 * (a lower number first), asks the SDK provider registered for each schedule's source for its
 * fetcher (fetcherOf), and stops at the first schedule that fills. The load mode says whether
 * the ads go through the position's cache; a load that no schedule fills fails with
 * CODE_NO_FILL, one without a strategy with CODE_NO_STRATEGY.
 */
class AdFlowLoad<E : IAdEntity>(
    private val type: Class<E>,
    private val fetcherOf: (ISDKProvider, FetcherLoadParam) -> IAdFetcher<List<E>>?
) : IAdLoad<List<E>, IAdLoadListener<List<E>>> {
    companion object {
        private const val TAG = "AdFlowLoad"
    }

    /**
     * Once true it stays true: walk starts no more fetches, and ads that arrive later are
     * destroyed instead of delivered.
     */
    private var stopped = false
    /**
     * Holds the ads given to the listener through handOut. Ads only put into the cache
     * (LoadToCache) are not held here.
     */
    private val handedOut = mutableListOf<E>()

    override fun loadAd(param: FlowLoadParam, listener: IAdLoadListener<List<E>>) {
        val pos = param.requestPos
        // Only this mode looks in the cache before loading; an empty take falls through to a
        // normal load.
        if (param.loadMode == LoadMode.GetCacheOrLoadToCacheTryReturn) {
            val cached = takeFromCache(param)
            if (cached.isNotEmpty()) {
                ADLog.i(TAG, "$pos: ${cached.size} from the cache")
                handOut(cached, listener)
                return
            }
        }
        val cfg = CYAdSDK.getPosStrategy(pos)
        if (cfg == null) {
            listener.onFail(Error(Error.CODE_NO_STRATEGY, "no strategy for $pos"))
            return
        }
        // A null rule list counts as empty, which gives no schedules and so a CODE_NO_FILL
        // failure.
        val rules = cfg.rules.orEmpty()
        param.setAdPosCfg(cfg)
        param.setRequestStrategyFlow(rules.toMutableList())
        // Example: rule A with priorities 2 and 5 and rule B with 1 give the order B1, A2, A5.
        // sortedBy is stable, so equal priorities keep their rule order.
        val schedules = rules.flatMap { rule -> rule.strategies.orEmpty().map { FetcherLoadParam(param, rule, it) } }
            .sortedBy { it.schedule.priority }
        walk(schedules.iterator(), param, listener)
    }

    private fun walk(schedules: Iterator<FetcherLoadParam>, param: FlowLoadParam, listener: IAdLoadListener<List<E>>) {
        // The walk continues through fetcher callbacks, so this check is what keeps a stopped load
        // from fetching again or reporting anything.
        if (stopped) return
        if (!schedules.hasNext()) {
            listener.onFail(Error(Error.CODE_NO_FILL, "no schedule of ${param.requestPos} filled"))
            return
        }
        val schedule = schedules.next()
        if (TestToolsInit.isScheduleBaned(param.requestPos, schedule.schedule)) {
            ADLog.i(TAG, "${param.requestPos}: ${schedule.codeId} banned by the test tools")
            walk(schedules, param, listener)
            return
        }
        // The schedule is skipped, not failed, when no provider is registered for its source or
        // the provider gives no fetcher for this kind of ad.
        val fetcher = CYAdSDK.getProvider(schedule.adSource)?.let { fetcherOf(it, schedule) }
        if (fetcher == null) {
            ADLog.i(TAG, "${param.requestPos}: no fetcher for ${schedule.adSource} ${schedule.codeId}")
            walk(schedules, param, listener)
            return
        }
        // An empty list and an error both move on to the next schedule; only a non-empty list ends
        // the walk.
        fetcher.load({ ads ->
            ADLog.i(TAG, "${param.requestPos}: ${schedule.codeId} gave ${ads.size}")
            when {
                stopped -> ads.forEach { it.onDestroy() }
                ads.isEmpty() -> walk(schedules, param, listener)
                else -> filled(ads, param, listener)
            }
        }, { error ->
            ADLog.i(TAG, "${param.requestPos}: ${schedule.codeId} failed $error")
            walk(schedules, param, listener)
        })
    }

    private fun filled(ads: List<E>, param: FlowLoadParam, listener: IAdLoadListener<List<E>>) {
        when (param.loadMode) {
            LoadMode.LoadToReturn -> handOut(ads, listener)
            LoadMode.LoadToCache -> {
                AdCachePool.put(param.requestPos, ads)
                listener.onAdFetched(ads)
            }
            else -> {
                AdCachePool.put(param.requestPos, ads)
                // The take may filter or combine the ads, so it can return fewer than were just
                // put, or none at all.
                val taken = takeFromCache(param)
                if (taken.isEmpty()) {
                    listener.onFail(Error(Error.CODE_NO_FILL, "the loaded ads of ${param.requestPos} were all filtered out"))
                } else {
                    handOut(taken, listener)
                }
            }
        }
    }

    private fun takeFromCache(param: FlowLoadParam): List<E> = AdCachePool.take(
        param.requestPos, param.expectExposePos, param.loadCount, type,
        param.serviceLayerCacheFilter, param.adCombiner, param.flowUniqueId
    )

    private fun handOut(ads: List<E>, listener: IAdLoadListener<List<E>>) {
        handedOut.addAll(ads)
        listener.onAdFetched(ads)
    }

    override fun onTimeOut() {
        stopped = true
    }

    /**
     * Only handed-out ads are destroyed, and the list is cleared so a second call destroys nothing
     * twice.
     */
    override fun onDestroy() {
        stopped = true
        handedOut.forEach { it.onDestroy() }
        handedOut.clear()
    }
}
