package com.obvizo.v2.classicV3.core.subscriptions.models

/**
 * Where a subscription purchase flow stands.
 */
enum class PurchaseFlowState {
    UNKNOWN,
    SUCCESS
}
