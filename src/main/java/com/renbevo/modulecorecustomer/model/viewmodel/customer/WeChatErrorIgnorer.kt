package com.renbevo.modulecorecustomer.model.viewmodel.customer

/** Error callback of adding a WeChat customer; errors are ignored. */
val WeChatErrorIgnorer: (Throwable?) -> Unit = { _ -> }
