/*
 * Lets network code show or hide a loading dialog.
 */
package com.renbevo.module_base_component.commom.pinterface

interface LoadingCallBack {
    fun showLoadingDialog()
    fun hideLoadingDialog()
}
