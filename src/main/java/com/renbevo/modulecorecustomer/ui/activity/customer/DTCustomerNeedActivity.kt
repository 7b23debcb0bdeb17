/*
 * Shows the customer-need form as an editable list and returns the entered values to the screen
 * that opened it. start() opens the screen for a result, optionally passing "info" and "name"
 * maps. createViewModel() sets multiCallback so that a multi-choice row opens a tag dialog.
 * initListener() builds the adapter over the view model's editItems list and redraws it once
 * postLineAndWay finishes. When a dialog choice is confirmed, only the matching row is redrawn;
 * the title bar's right button checks the input and returns both maps.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.content.Intent
import com.lorlatra.commonlibrary.adapter.EditTextAdapter
import com.lorlatra.commonlibrary.model.edit.BaseResult
import com.lorlatra.commonlibrary.model.edit.ChooseMultiResult
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.lorlatra.commonlibrary.view.dialog.TagChooseDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTCustomerNeedViewModel

class DTCustomerNeedActivity : RefreshBaseActivity<DTCustomerNeedViewModel>() {

    override fun isRefresh(): Boolean {
        return false
    }

    var adapter: EditTextAdapter? = null

    override fun createViewModel(): DTCustomerNeedViewModel? {
        return DTCustomerNeedViewModel().apply {
            // A result with a null chooseList only shows an error toast, so the dialog never gets
            // a null list.
            multiCallback = {
                if (it.chooseList != null) {
                    showChooseTag(it, it.chooseList!!, it.dialogTitle)
                } else {
                    Utils.ToastMessage(this@DTCustomerNeedActivity, "数据错误", null)
                }

            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_dt_customer_need
    }

    override fun initListener() {
        super.initListener()
        // The adapter uses the view model's editItems list directly, so a notify call is enough to
        // show later changes; the !! means the view model must already exist when initListener
        // runs.
        adapter = EditTextAdapter(getViewModel()!!.editItems)
        getRvInfo()?.adapter = adapter
        getViewModel()?.postLineAndWay {
            // A full refresh is used because the posted data may change any row.
            adapter?.notifyDataSetChanged()
        }

        findViewById<TitleView>(R.id.tvDTCustomerNeedTitle)?.rlRight?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            getViewModel()?.apply {
                if (checkInput()) {
                    // The result is only set and the screen closed after checkInput passes, using
                    // the same extra keys that start() sends.
                    collectRequest {info,name->
                        setResult(Activity.RESULT_OK,Intent().apply {
                            putExtra("info",info)
                            putExtra("name",name)
                        })
                        finish()
                    }
                }
            }
        }

    }

    fun showChooseTag(result: ChooseMultiResult, list: java.util.ArrayList<TagChooseInterface>, title: String) {
        kotlin.run {
            showChooseTagDialog(result, list, -1, title)
        }
    }

    fun showChooseTagDialog(result: ChooseMultiResult, list: java.util.ArrayList<TagChooseInterface>, limit: Int, title: String) {
        TagChooseDialog<TagChooseInterface>(this)
                .showWithItems(list, limit)
                .setDialogTitle(title)
                .setOnEnterListener { items ->
                    result.changeList(items)
                    // changeList runs before this check, so an empty selection still leaves the
                    // row showing a fallback label instead of blank text.
                    if (result.showStr.isEmpty()) {
                        result.showStr = "不限"
                    }
                    refreshResultItem(result)
                }
                .bindObservable(dialogGroup).show()
    }

    private fun refreshResultItem(result: BaseResult) {
        // The row is found by matching against editItems; -1 means the result is not listed and
        // nothing is redrawn.
        val index = getViewModel()!!.editItems.indexOf(result)
        if (index != -1) {
            adapter?.let {
                // Adapter positions count header views, so one header and list index 2 give
                // position 3.
                it.notifyItemChanged(index + it.getHeaderLayoutCount())
            }
        }
    }

    companion object {
        fun start(activity: Activity?,info: HashMap<String, Any>?,name: HashMap<String, String>?, code: Int) {
            // A null activity starts nothing, and each map is added only when it is non-null; the
            // caller gets the result back under request code code.
            activity?.let {
                it.startActivityForResult(Intent(it, DTCustomerNeedActivity::class.java).apply {
                    info?.let{
                        putExtra("info",it)
                    }
                    name?.let{
                        putExtra("name",it)
                    }
                }, code)
            }
        }
    }
}
