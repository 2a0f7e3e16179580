package com.cy.common.base.factory

import com.cy.common.base.strategy.StrategyManager

object CoreFactory {
    private val strategyManager = StrategyManager()

    fun getStrategyManager(): StrategyManager = strategyManager
}
