/*
 * Shows a refreshable list of customers and returns the one the user taps to the calling screen.
 * The view model loads pages into customerList and calls pageNext, which ends the refresh
 * animation and redraws the adapter. The search button opens ChooseCustomerSearchActivity.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.content.Context
import com.lorlatra.commonlibrary.adapter.ChooseCustomerAdapter
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCustomerViewModel
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import kotlinx.android.synthetic.main.clib_activity_choose_customer.*
import org.jetbrains.anko.startActivity

class ChooseCustomerActivity : RefreshBaseActivity<ChooseCustomerViewModel>() {
    companion object {
        fun startActivity(context: Context) {
            context.startActivity<ChooseCustomerActivity>()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.clib_activity_choose_customer
    }

    override fun createViewModel(): ChooseCustomerViewModel? {
        return ChooseCustomerViewModel().apply {
            // Runs after each page load: it stops the header or footer refresh indicator and
            // redraws the list.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
            }
        }

    }

    var adapter: ChooseCustomerAdapter? = null

    override fun initListener() {
        super.initListener()
        adapter = ChooseCustomerAdapter(this, viewModel?.customerList, {
            // The selection goes ahead only when Utils.isFastDoubleClick() returns true.
            if (Utils.isFastDoubleClick()) {
                // The tapped item goes back under the "choose_customer" key in this activity's own
                // intent, which is returned with RESULT_OK before the screen closes.
                intent.putExtra("choose_customer", it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        getRvInfo()?.adapter = adapter

        // Loading starts only after the adapter is attached, so pageNext finds it set when it
        // redraws the list.
        viewModel?.loadFirst()
        tvChooseCustomerSearch.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                startActivity<ChooseCustomerSearchActivity>()
            }

        }


    }
}
