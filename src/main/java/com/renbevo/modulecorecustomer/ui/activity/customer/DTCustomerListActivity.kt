/*
 * Shows a two-tab pager of DTCustomerListFragment instances, with "type" 1 on the first tab and
 * "type" 2 on the second, both given the view model's customerGroup. Tab views are restyled so the
 * selected one is larger and bold. The view model's tabFlag is 1-based and chooses the starting
 * tab, both at setup and when a new intent arrives. Adding a customer with request 291 brings the
 * user back to the first tab or reloads it. Search opens with the current tab as a 1-based number.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.pinterface.ViewPagerChildCallBack
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTCustomerListViewModel
import com.renbevo.modulecorecustomer.ui.fragment.customer.DTCustomerListFragment
import kotlinx.android.synthetic.main.cus_activity_dt_customer_list.*

/**
 * @desc 客户列表
 */
class DTCustomerListActivity : ViewPagerBaseActivity<DTCustomerListViewModel>() {
    override fun createViewModel(): DTCustomerListViewModel? {
        return DTCustomerListViewModel()
    }

    // The order of these views must match the order in which fragments are added to mFragments.
    override fun createTabViews(): ArrayList<View>? {
        val list = ArrayList<View>()
        list.add(tvDTCustomerListLocal)
        list.add(tvDTCustomerListAll)
        return list
    }

    // Position 0 styles the first tab as selected (18dp bold, the other 15dp normal); any other
    // position, including -1, styles the second tab as selected.
    override fun clickPosition(position: Int) {
        super.clickPosition(position)
        if (position == 0) {
            tvDTCustomerListLocal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f)
            tvDTCustomerListLocal.typeface = Typeface.DEFAULT_BOLD

            tvDTCustomerListAll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tvDTCustomerListAll.typeface = Typeface.DEFAULT
        } else {
            tvDTCustomerListLocal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
            tvDTCustomerListLocal.typeface = Typeface.DEFAULT

            tvDTCustomerListAll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            tvDTCustomerListAll.typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun initListener() {
        super.initListener()

        tvDTCustomerListTitle?.rlRight?.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                DTDynamicAddCustomerActivity.start(this, null, null, "1", 291)
            }
        }

        // Both fragments share the same customerGroup and differ only in "type".
        val fragment1 = supportFragmentManager.fragmentFactory.instantiate(classLoader, DTCustomerListFragment::class.java.name)
        val bundle1 = Bundle()
        bundle1.putInt("type", 1)
        bundle1.putSerializable("info", viewModel?.customerGroup)
        fragment1.arguments = bundle1
        mFragments.add(fragment1)

        val fragment2 = supportFragmentManager.fragmentFactory.instantiate(classLoader, DTCustomerListFragment::class.java.name)
        val bundle2 = Bundle()
        bundle2.putSerializable("info", viewModel?.customerGroup)
        bundle2.putInt("type", 2)
        fragment2.arguments = bundle2
        mFragments.add(fragment2)

        vAdapter?.notifyDataSetChanged()


        // choosePosition is reset before selecting; tabFlag 1 selects index 0 and tabFlag 2
        // selects index 1, and clickPosition then styles whatever choosePosition holds.
        choosePosition = -1
        setCurrentItem(viewModel!!.tabFlag - 1)

        clickPosition(choosePosition)

        tvDTCustomerListSearch.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                // Adding 1 turns the 0-based tab index back into the 1-based type.
                DTSearchCustomerActivity.start(this, choosePosition + 1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a successful add, a user not on the first tab is moved to it; otherwise the first
        // tab's fragment is told to reload.
        if (291 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (choosePosition != 0) {
                    setCurrentItem(0)
                } else {
                    reloadCurrentFragment()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.intent = intent
        // A missing "type" extra gives tabFlag 0, so setCurrentItem receives -1.
        viewModel!!.tabFlag = this.intent.getIntExtra("type", 0)

        setCurrentItem(viewModel!!.tabFlag - 1)
        clickPosition(choosePosition)
    }

    // Does nothing when no tab is chosen (-1) or when the fragment does not implement
    // ViewPagerChildCallBack; otherwise it calls changeLoad(true).
    fun reloadCurrentFragment() {
        if (choosePosition != -1) {
            val fragment = mFragments[choosePosition]
            if (fragment is ViewPagerChildCallBack) {
                fragment.changeLoad(true)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_dt_customer_list
    }
}
