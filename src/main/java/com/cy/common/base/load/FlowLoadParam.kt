/*
 * Describes one ad-flow load request: position, load mode, count, timeouts, container, sizes and
 * extra data, exposed through IFlowLoadParam. Callers create it with the nested Builder, which
 * fills in defaults and an empty Bundle. The Activity is held only weakly, so the request never
 * keeps it alive. After construction the loading code writes per-request state back into the
 * object through setters: the strategy rule list, the position config and the rit value. gUrl is
 * derived from the strategy rule list. Every instance gets its own flow id when it is created.
 */
package com.cy.common.base.load

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.cy.common.base.bean.AdPosCfg
import com.cy.common.base.bean.AdPosRule
import com.cy.common.base.cache.AdCombiner
import com.cy.common.base.cache.ServiceLayerCacheFilter
import com.cy.library.util.UniqueID

import java.lang.ref.WeakReference

/**
 * Description:  感官流加载参数
 */
class FlowLoadParam(

    /** 广告位 */
    override val requestPos: String,

    /** 上下文 */
    val contextWR: WeakReference<Activity>? = null,

    /** 单次请求广告个数 */
    override val loadCount: Int = 1,

    /** 加载模式 */
    override val loadMode: LoadMode,

    /** 超时时间 默认 0 */
    val flowTimeoutMills: Long = 0,

    /** 优先级超时时间 默认 3000ms */
    var priorityTimeoutMills: Long = 3 * 1000,

    /** 容器 */
    override val adContainer: ViewGroup? = null,

    /** 加载额外 参数 */
    val extraParam: Bundle,

    /** 加载额外的View */
    val extraView: Map<String, View>? = null,

    /** 期望展示的广告位 */
    override val expectExposePos: String? = null,

    /** 进入广告位前的flow */
    override val enterPos: String? = null,

    /** 是否加载奖励 sp 默认 true */
    val loadRewardSp: Boolean = true,

    /** 容器宽尺寸 */
    override val containerViewWidth: Float? = null,

    /** 容器高尺寸 */
    override val containerViewHeight: Float? = null,

    /** 单个广告加载组合器 */
    val adCombiner: AdCombiner? = null,

    /** 服务层缓存过滤器 */
    val serviceLayerCacheFilter: ServiceLayerCacheFilter? = null,

    /** 请求策略检查 */
    val requestStrategyCheck: SLRequestStrategyCheck? = null
) : IFlowLoadParam {
    /** 加载流策略 */
    private var requestStrategyFlow: MutableList<AdPosRule>? = null

    /**
     * Null until setAdPosCfg is called.
     */
    private var adPosCfg: AdPosCfg? = null

    /**
     * Resolved afresh on each read. It is null when no Activity was set or the Activity has been
     * garbage-collected, so check it at each use instead of caching it.
     */
    override val context: Activity?
        get() = contextWR?.get()

    /**
     * Null until a strategy flow is set, and for an empty one. Only the first rule is read.
     */
    override val gUrl: String?
        get() = requestStrategyFlow?.firstOrNull()?.gUrlV3

    /**
     * Computed once in the constructor, so every stage handling this request sees the same id.
     */
    override val flowUniqueId: String = UniqueID.createUniqueID()

    /**
     * Writes into the Bundle that was passed in. The Builder does not copy a caller's Bundle, so
     * the caller sees this change too.
     */
    override fun setExtraParamString(param: String, value: String) {
        extraParam.putString(param, value)
    }

    /**
     * Bundle.getString with a default returns "" for a missing key or a null value, so the result
     * is never null.
     */
    override fun getExtraParamString(param: String): String {
        return extraParam.getString(param, "")
    }

    /**
     * A missing key or a value of another type yields 0, which cannot be told apart from a stored
     * 0; the long and float getters below behave the same way.
     */
    override fun getExtraParamInt(param: String): Int {
        return extraParam.getInt(param, 0)
    }

    override fun getExtraParamLong(param: String): Long {
        return extraParam.getLong(param, 0)
    }

    override fun getExtraParamFloat(param: String): Float {
        return extraParam.getFloat(param, 0f)
    }

    /**
     * A missing key gives false.
     */
    override fun getExtraParamBoolean(param: String): Boolean {
        return extraParam.getBoolean(param)
    }

    override fun getExtraView(param: String): View? {
        return extraView?.get(param)
    }

    /** 穿山甲广告位rit */
    private var csjPrimeRit: String? = null

    /**
     * Null until setCsjPrimeRit is called.
     */
    override fun getCsjPrimeRit(): String? {
        return csjPrimeRit
    }

    override fun setCsjPrimeRit(csjPrimeRit: String?) {
        this.csjPrimeRit = csjPrimeRit
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller also change what gUrl
     * reads.
     */
    override fun getRequestStrategyFlow(): MutableList<AdPosRule>? {
        return requestStrategyFlow
    }

    /**
     * Replacing or clearing the list changes gUrl at once. For example, with rules [a, b], gUrl is
     * a.gUrlV3, and setting null makes it null.
     */
    override fun setRequestStrategyFlow(requestStrategyFlow: MutableList<AdPosRule>?) {
        this.requestStrategyFlow = requestStrategyFlow
    }

    override fun getAdPosCfg(): AdPosCfg? {
        return adPosCfg
    }

    override fun setAdPosCfg(adPosCfg: AdPosCfg?) {
        this.adPosCfg = adPosCfg
    }

    /**
     * 构造器
     */
    class Builder(private val loadMode: LoadMode) {
        /** 广告位 */
        private lateinit var requestPos: String

        /** 上下文 */
        private var contextWR: WeakReference<Activity>? = null

        /** 单次请求广告个数 */
        private var loadCount: Int = 1

        /** 容器 */
        private var adContainer: ViewGroup? = null

        /** 加载额外 参数 */
        private var extraParam: Bundle? = null

        /** 额外的View */
        private var extraView: Map<String, View>? = null

        /** 超时时间 默认 0 */
        private var flowTimeoutMills: Long = 0

        /** 优先级超时时间 默认 3000ms */
        private var priorityTimeoutMills: Long = 3 * 1000

        /** 期望展示的广告位 */
        private var exposePos: String? = null

        /** 进入广告位前的flow */
        private var enterPos: String? = null

        /** 是否加载奖励 sp 默认 true */
        private var loadRewardSp: Boolean = true

        /** 容器宽尺寸 */
        private var containerViewWidth: Float? = null

        /** 容器高尺寸 */
        private var containerViewHeight: Float? = null

        private var adCombiner: AdCombiner? = null

        /** 服务层缓存过滤器 */
        private var serviceLayerCacheFilter: ServiceLayerCacheFilter? = null

        private var requestStrategyCheck: SLRequestStrategyCheck? = null


        /**
         * Only a WeakReference is kept, so the built param does not hold the Activity alive.
         */
        fun setContext(activity: Activity): Builder {
            this.contextWR = WeakReference(activity)
            return this
        }

        /**
         * Required: requestPos is lateinit, and build() throws
         * UninitializedPropertyAccessException if this was never called.
         */
        fun setRequestPos(adPos: String): Builder {
            this.requestPos = adPos
            return this
        }

        /**
         * Stored as given, with no range check.
         */
        fun setLoadCount(loadCount: Int): Builder {
            this.loadCount = loadCount
            return this
        }

        /** 可不传 */
        fun setAdContainer(mAdContainer: ViewGroup?): Builder {
            this.adContainer = mAdContainer
            return this
        }

        fun setExtraView(mExtraView: Map<String, View>?): Builder {
            this.extraView = mExtraView
            return this
        }

        /**
         * Passing null, or never calling this, makes build() create an empty Bundle. A non-null
         * Bundle is shared rather than copied.
         */
        fun setExtraParam(extraParam: Bundle?): Builder {
            this.extraParam = extraParam
            return this
        }

        fun setFlowTimeoutMills(flowTimeoutMills: Long): Builder {
            this.flowTimeoutMills = flowTimeoutMills
            return this
        }

        fun setPriorityTimeoutMills(priorityTimeoutMills: Long): Builder {
            this.priorityTimeoutMills = priorityTimeoutMills
            return this
        }

        fun setExposePos(exposePos: String?): Builder {
            this.exposePos = exposePos
            return this
        }

        fun setEnterPos(enterPos: String?): Builder {
            this.enterPos = enterPos
            return this
        }

        fun setLoadRewardSp(loadRewardSp: Boolean): Builder {
            this.loadRewardSp = loadRewardSp
            return this
        }

        fun setContainerViewWidth(containerViewWidth: Float?): Builder {
            this.containerViewWidth = containerViewWidth
            return this
        }

        fun setContainerViewHeight(containerViewHeight: Float?): Builder {
            this.containerViewHeight = containerViewHeight
            return this
        }

        fun setAdCombiner(adCombiner: AdCombiner?): Builder {
            this.adCombiner = adCombiner
            return this
        }

        fun setServiceLayerCacheFilter(serviceLayerFilter: ServiceLayerCacheFilter?): Builder {
            this.serviceLayerCacheFilter = serviceLayerFilter
            return this
        }

        fun setSLRequestStrategyCheck(requestStrategyCheck: SLRequestStrategyCheck?): Builder {
            this.requestStrategyCheck = requestStrategyCheck
            return this
        }

        /**
         * Fields never set keep their defaults. For example, a builder given only a position and
         * an Activity yields loadCount 1, flowTimeoutMills 0, priorityTimeoutMills 3000,
         * loadRewardSp true and an empty extraParam.
         */
        fun build(): FlowLoadParam {
            return FlowLoadParam(
                requestPos = requestPos,
                contextWR = contextWR,
                loadCount = loadCount,
                loadMode = loadMode,
                flowTimeoutMills = flowTimeoutMills,
                priorityTimeoutMills = priorityTimeoutMills,
                adContainer = adContainer,
                extraParam = extraParam ?: Bundle(),
                extraView = extraView,
                expectExposePos = exposePos,
                enterPos = enterPos,
                loadRewardSp = loadRewardSp,
                containerViewWidth = containerViewWidth,
                containerViewHeight = containerViewHeight,
                adCombiner = adCombiner,
                serviceLayerCacheFilter = serviceLayerCacheFilter,
                requestStrategyCheck = requestStrategyCheck
            )
        }
    }
}
