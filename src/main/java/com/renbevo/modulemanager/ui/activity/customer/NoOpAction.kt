package com.renbevo.modulemanager.ui.activity.customer

/** 空回调，无需处理 */
val NoOpAction = { }
