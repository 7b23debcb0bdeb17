/*
 * Shows a paged, refreshable list of consultant maintenance records for one customer, opened
 * through its route or through start. createViewModel gives the model a pageNext callback, and
 * initInfo builds the adapter from the model's records, attaches it to the list view and calls
 * loadFirst. Whenever the model invokes pageNext, the callback closes the header or footer
 * indicator, redraws the list, switches between the list and the no-data view, and updates the
 * header text with the record count.
 */
package com.renbevo.modulemanager.ui.activity.customer

import android.content.Context
import android.widget.TextView

import androidx.core.view.isVisible

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.ConsultantMaintainRecordAdapter
import com.renbevo.modulemanager.model.viewmodel.customer.ConsultantMaintainRecordModel

@Route(path = "/modulemanager/ui/activity/ConsultantMaintainRecordActivity")
class ConsultantMaintainRecordActivity :
    RefreshBaseActivity<ConsultantMaintainRecordModel>() {

    companion object {
        fun start(context: Context) {
            ActivityStarter.startActivity(
                context,
                ConsultantMaintainRecordActivity::class.java,
            )
        }
    }
    /**
     * Stays null until initInfo runs, so pageNext reaches it only through safe calls.
     */
    var adapter: ConsultantMaintainRecordAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.manager_activity_consultant_maintain_record
    }

    override fun createViewModel(): ConsultantMaintainRecordModel? {
        return ConsultantMaintainRecordModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                if (adapter?.data!=null&& adapter?.data?.isEmpty()==true){
                    getRvInfo()?.isVisible=false
                    getNoDataRoot()?.isVisible=true
                }else{
                    getRvInfo()?.isVisible=true
                    getNoDataRoot()?.isVisible=false
                }
                findViewById<TextView>(R.id.tvRemindMessage).text="该线索客户共有" + viewModel?.records?.size + "个顾问正在跟进，以下为顾问明细"
            }
        }
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun isRefresh(): Boolean {
        return true
    }

    override fun initInfo() {
        super.initInfo()
        // Tapping an item opens customer details with its customerId, its userCustomerId and the
        // fixed type "2".
        adapter = ConsultantMaintainRecordAdapter(viewModel?.records) { item ->
            RoutePaths.openCustomerDetailsByType(item.customerId,item.userCustomerId,"2")
        }
        getRvInfo()?.adapter = adapter
        // Called after the adapter is attached, so the pageNext callback has an adapter to
        // refresh.
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
