/*
 * Told a load's outcome: the fetched ads, or the error.
 */
package com.cy.common.base.load

import com.cy.common.base.constant.Error

interface IAdLoadListener<T> {
    fun onAdFetched(adList: T)

    fun onFail(error: Error)
}
