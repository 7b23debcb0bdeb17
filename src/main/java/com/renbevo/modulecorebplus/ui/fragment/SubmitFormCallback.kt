/*
 * Sends a form map to editDtCustomer; in its callback, it reports the scan, shows a success toast
 * if the fragment has a context, and dismisses displayDialog.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.widget.Toast

/**
 * 提交扫码录入的客户信息，成功后提示并关闭弹窗
 */
internal class SubmitFormCallback(private val fragment: WorkBenchFragment) : (HashMap<String, Any>) -> Unit {
  override fun invoke(it: HashMap<String, Any>) {
    submitForm(it)
  }

  fun submitForm(it: HashMap<String, Any>) {
    fragment.viewModel?.editDtCustomer(it) {
      fragment.sendScanReport()
      fragment.context?.let {
        Toast.makeText(it, "客户创建成功，您可在“我的客户”中查看", Toast.LENGTH_SHORT).show()
      }
      fragment.displayDialog?.dismiss()
    }
  }
}
