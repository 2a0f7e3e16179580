/*
 * One cancellable ad load: loadAd starts it and reports to the listener, and onTimeOut or
 * onDestroy ends it.
 */
package com.cy.common.base.load

/**
 * One load of a position's ads (T), told to listener L.
 */
interface IAdLoad<T, L : IAdLoadListener<T>> {
    fun loadAd(param: FlowLoadParam, listener: L)

    /** the caller stopped waiting: later results are dropped */
    fun onTimeOut()

    /** stops the load and releases the ads it handed out */
    fun onDestroy()
}
