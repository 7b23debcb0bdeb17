/*
 * Notifies a listener whether the soft keyboard is shown or hidden.
 */
package com.renbevo.module_base_component.commom.pinterface

/**
 * 键盘变化监听
 */
interface OnSoftKeyBoardVisibleListener {
    fun onSoftKeyBoardVisible(visible: Boolean)
}
