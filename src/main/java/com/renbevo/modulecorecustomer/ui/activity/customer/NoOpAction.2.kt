package com.renbevo.modulecorecustomer.ui.activity.customer

// 空操作
internal val NoOpAction: () -> Unit = {}
