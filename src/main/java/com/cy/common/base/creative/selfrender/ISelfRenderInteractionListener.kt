package com.cy.common.base.creative.selfrender

import android.view.View

interface ISelfRenderInteractionListener {
    fun onAdShow(ad: ISelfRenderEntity)

    fun onAdClick(view: View?, ad: ISelfRenderEntity)

    fun onAdCreativeClick(view: View?, ad: ISelfRenderEntity)

    fun onAdError(code: Int, errorMsg: String?)
}
