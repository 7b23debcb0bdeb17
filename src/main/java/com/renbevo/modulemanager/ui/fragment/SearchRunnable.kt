/*
 * Runs once its delay ends and forwards the captured text to the fragment's view model as an
 * adviser keyword, but only when that text still equals the fragment's latest
 * searchConsultantText. Any exception is only logged.
 */
package com.renbevo.modulemanager.ui.fragment

import com.renbevo.module_base_component.utils.LogUtil

class SearchRunnable(private val fragment: ManagerOrderListRightFragment, private val text: String) : Runnable {
    override fun run() {
        try {
            // only search when the input has not changed during the delay
            if (fragment.searchConsultantText.equals(text)) {
                fragment.getViewModel()?.onAdviserKeywordChanged(text)
            }
        } catch (e: Exception) {
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=$e")
        }
    }
}
