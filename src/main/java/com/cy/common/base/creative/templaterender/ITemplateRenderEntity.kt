package com.cy.common.base.creative.templaterender

import com.cy.common.base.creative.IAdEntity
import com.cy.common.base.creative.reward.IVideoAdListener

/**
 * An ad the SDK draws itself.
 */
interface ITemplateRenderEntity : IAdEntity {
    fun render(listener: ITemplateRenderAdListener?, videoListener: IVideoAdListener<ITemplateRenderEntity>?)
}
