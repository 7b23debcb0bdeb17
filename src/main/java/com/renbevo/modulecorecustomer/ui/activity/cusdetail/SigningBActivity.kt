/*
 * Shows an editable list of signing fields from SigningBViewModel and submits them. initInfo fills
 * the view model's default fields and binds that same list to a RecyclerView through
 * EditTextAdapter. The view model built in createViewModel gets a timeCallback that opens a
 * date-only picker for a field, writes the choice back into the field and redraws just that row
 * through refreshResult. The title bar's right button calls addSigned. start launches the screen
 * for a result, passing the subscription id as an extra.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.EditTextAdapter
import com.lorlatra.commonlibrary.model.edit.BaseResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.dialog.DateDialogView
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.SigningBViewModel
import kotlinx.android.synthetic.main.cus_activity_signing_b.*

@Route(path = "/moduleCoreCusomter/cusdetail/SigningBActivity")
class SigningBActivity : BaseActivity<SigningBViewModel>() {

    // Built over viewModel.fields, so the adapter's positions match the indexes that refreshResult
    // looks up.
    var adapter: EditTextAdapter? = null

    override fun getLayoutRes() = R.layout.cus_activity_signing_b

    override fun initInfo() {
        super.initInfo()

        // The default fields go in before the adapter is created over viewModel.fields.
        viewModel!!.addDefaultFields()
        adapter = EditTextAdapter(viewModel!!.fields)
        rvSingning.layoutManager = LinearLayoutManager(this)
        rvSingning.adapter = adapter
    }

    override fun initListener() {
        super.initListener()

        tvAddSignedTitle.rlRight?.setOnClickListener {
            // The screen closes with RESULT_OK only once addSigned calls back; the caller started
            // it with a request code to receive that result.
            viewModel!!.addSigned {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun createViewModel(): SigningBViewModel? {
        return SigningBViewModel().apply {
            timeCallback = { item ->
                DateDialogView(mActivity!!, item.showStr, {
                    // showStr keeps the date as shown, while requestCode carries it with the time
                    // suffix added.
                    item.showStr = it
                    // the picked date counts up to the end of that day
                    item.requestCode = it + " 23:59:59"
                    refreshResult(item)
                }).apply { dateOnly = true }
                    .bindObservable(dialogGroup)
                    .show()
            }
        }
    }

    private fun refreshResult(result: BaseResult) {
        // The row is found by indexOf. An item not in fields gives -1, and nothing is redrawn.
        val index = viewModel!!.fields.indexOf(result)
        if (index != -1) {
            adapter?.notifyItemChanged(index)
        }
    }

    companion object {
        /**
         * The caller's requestCode comes back with the RESULT_OK that the button callback sets.
         */
        fun start(context: Any?, subscriptionId: String?, requestCode: Int) {
            ActivityStarter.startActivityForResult(context, SigningBActivity::class.java, requestCode, Pair("subscriptionId", subscriptionId))
        }
    }
}
