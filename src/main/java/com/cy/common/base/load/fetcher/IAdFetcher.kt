package com.cy.common.base.load.fetcher

import com.cy.common.base.constant.Error

/**
 * Asks one ad SDK for the ads (T) of one schedule.
 */
interface IAdFetcher<out T> {
    /** onFetched with the ads (possibly none), or onFail; on the main thread */
    fun load(onFetched: (T) -> Unit, onFail: (Error) -> Unit)
}
