package com.renbevo.module_base_component.commom.pinterface

fun interface OnLayoutWidthHeihtListener {
    /**
     * The view's measured width and height after its first layout.
     */
    fun onLayout(width: Int, height: Int)
}
