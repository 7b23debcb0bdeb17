package com.renbevo.modulecorebplus.model.viewmodel

import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

/**
 * B+ 首页（BplusHomeActivity）的 ViewModel：首页只承载各 Tab 的 Fragment，请求都在各 Fragment 的 ViewModel 中
 */
class BplusHomeViewModel : BaseBplusViewModel()
