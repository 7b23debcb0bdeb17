package com.renbevo.moduleintegration.model.result

import java.io.Serializable

/**
 * 扣款详情
 */
data class DeductionDetail(
        var finalScore: String, //最终扣分
        var scoreDetailList: List<ScoreDetail>,//扣分信息
        var zeroScoreDate: String //扣分日期
): Serializable
