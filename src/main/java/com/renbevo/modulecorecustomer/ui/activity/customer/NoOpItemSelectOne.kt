package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface

// 空列表项选择
internal val NoOpItemSelectOne: (ListShowInterface) -> Unit = {}
