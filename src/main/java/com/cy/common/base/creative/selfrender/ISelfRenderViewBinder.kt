package com.cy.common.base.creative.selfrender

/**
 * The app's layout of a self-render ad and the ids of its parts.
 */
interface ISelfRenderViewBinder {
    fun getLayoutId(): Int

    fun getTitleId(): Int

    fun getDescriptionTextId(): Int

    fun getSourceId(): Int

    fun getCallToActionId(): Int

    fun getIconImageId(): Int

    fun getMainImageId(): Int

    fun getLogoLayoutId(): Int
}
