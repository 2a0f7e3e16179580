package com.cy.common.base.creative.templaterender

import android.view.View

interface ITemplateRenderAdListener {
    fun onAdShow(view: View?, type: Int?)

    fun onAdClick(view: View?, type: Int?)

    fun onAdClose(view: View?)

    fun onRenderFail(adFrom: String, code: Int, msg: String)

    fun onRenderSuccess(adFrom: String, view: View, width: Float, height: Float)
}
