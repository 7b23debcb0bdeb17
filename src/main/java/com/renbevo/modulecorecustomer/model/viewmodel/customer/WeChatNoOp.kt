package com.renbevo.modulecorecustomer.model.viewmodel.customer

/** Completion callback of adding a WeChat customer; does nothing. */
val WeChatNoOp: () -> Unit = { }
