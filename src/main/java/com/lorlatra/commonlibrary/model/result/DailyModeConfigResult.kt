package com.lorlatra.commonlibrary.model.result

/**
tips 提示文案
 */
data class DailyModeConfigResult(
  var childModelConfig: ArrayList<ChildModelConfig>,
  var dailyName: String,
  var dailyType: Int,
  var hasShow: Boolean,
  var tips: String
)
