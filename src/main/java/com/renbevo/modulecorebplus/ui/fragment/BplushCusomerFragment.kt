/*
 * Shows the customer tab using RefreshBaseFragment in its VLayout mode, with the
 * bplus_frag_bplus_customer layout. At creation, the view model's pageNext callback is wired to
 * closeHeaderOrFooter, so each completed page load ends the refresh or load-more indicator.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.module_base_component.commom.base.RefreshBaseFragment
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.viewmodel.BplusCustomerViewModel

class BplushCusomerFragment : RefreshBaseFragment<BplusCustomerViewModel>() {

    override fun isVLayout(): Boolean {
        return true
    }

    override fun createViewModel(): BplusCustomerViewModel? {
        return BplusCustomerViewModel().also {
            it.pageNext = {
                closeHeaderOrFooter()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_frag_bplus_customer
    }

    override fun initListener() {
        super.initListener()
    }
}
