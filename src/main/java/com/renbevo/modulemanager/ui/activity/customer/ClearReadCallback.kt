package com.renbevo.modulemanager.ui.activity.customer

// 清除阅读回调
internal val ClearReadCallback: () -> Unit = {}
