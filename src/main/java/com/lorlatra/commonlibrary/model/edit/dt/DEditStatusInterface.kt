package com.lorlatra.commonlibrary.model.edit.dt

/**
 * 编辑状态接口
 */
interface DEditStatusInterface {

    /**
     * 判断当前是否是编辑状态
     */
    fun isEditStatus(): Boolean

    /**
     * 状态更改
     * 注意: = true 编辑状态 false 不是
     */
    fun changeEditStatus(isEdit: Boolean)

    /**
     * 当前内容被输入
     */
    fun onInputStatus()
}
