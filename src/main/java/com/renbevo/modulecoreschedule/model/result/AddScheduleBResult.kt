/*
 * A data holder with one non-null selectList field of type SelectBean.
 */
package com.renbevo.modulecoreschedule.model.result

data class AddScheduleBResult(
    var selectList: SelectBean //查询条件枚举
)
