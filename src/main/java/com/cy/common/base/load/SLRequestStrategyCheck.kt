package com.cy.common.base.load

/**
 * A caller's check of a load's request strategy. FlowLoadParam carries one; nothing sets one
 * and the SDK asks it nothing.
 */
interface SLRequestStrategyCheck
