/*
 * Ad entity whose only added step, render, takes a render listener and a video listener typed to
 * this entity, both nullable.
 */
package com.torbedor.ad.plugin.ssp.base.entity

import com.torbedor.ad.plugin.ssp.base.listener.ISspTemplateRenderAdListener
import com.torbedor.ad.plugin.ssp.base.listener.ISspVideoAdListener

interface ISspTemplateRenderEntity<T> : ISspAdEntity<T> {
    /**
     * 渲染模板广告
     *
     * @param listener
     */
    fun render(listener: ISspTemplateRenderAdListener?,
               videoListener: ISspVideoAdListener<ISspTemplateRenderEntity<*>>?)
}
