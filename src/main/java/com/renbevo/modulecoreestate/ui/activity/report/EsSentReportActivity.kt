/*
 * Shows a paged list of sent reports and lets the user open one for editing or call its customer.
 * The view model fills reportList and runs pageNext after each load, which closes the refresh
 * header or footer, refreshes the adapter and switches between the list and an empty placeholder.
 * The list reloads from the first page when the create-report screen returns RESULT_OK or when an
 * EVENT_BUS_CREATE_REPORT event arrives. Event bus registration in initListener is paired with
 * unregistering in onDestroy.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.renbevo.modulecoreestate.R
import com.renbevo.module_base_component.constants.RoutePaths
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.lorlatra.commonlibrary.view.empty.EmptyOtherViewHolder
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.adapter.report.EsSentReportAdapter
import com.renbevo.modulecoreestate.model.viewmodel.report.EsSentReportViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleCoreEstate/report/EsSentReportActivity")
class EsSentReportActivity : RefreshBaseActivity<EsSentReportViewModel>() {

    var adapter: EsSentReportAdapter? = null
    var llReportEmptyRoot: View? = null
    override fun createViewModel() = EsSentReportViewModel().apply {
        // Runs after each page load: an empty reportList hides the view from getRootView and shows
        // the placeholder, otherwise the reverse.
        pageNext = {
            closeHeaderOrFooter()
            adapter?.notifyDataSetChanged()
            if (reportList.isEmpty()) {
                llReportEmptyRoot?.visibility = View.VISIBLE
                getRootView()?.visibility = View.GONE
            } else {
                getRootView()?.visibility = View.VISIBLE
                llReportEmptyRoot?.visibility = View.GONE
            }
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.es_activity_sent_report
    }

    override fun initListener() {
        super.initListener()
        EventBusUtils.getInstance().register(this)
        llReportEmptyRoot = findViewById(R.id.llReportEmptyRoot)
        // llReportEmptyRoot must be looked up first because of the !!. The placeholder opens a
        // blank create-report screen with request code -1, so only the event bus message reloads
        // the list afterwards.
        EmptyOtherViewHolder.createEmptyReport(llReportEmptyRoot!!) {

            mActivity?.let {
                RoutePaths.openEsCreateReport(null, null, null, null, null, null, it, -1)
            }

        }
        adapter = EsSentReportAdapter(this,
            viewModel?.reportList,
            { position, item ->


                if (Utils.getUserSurnames(item.customerName).isEmpty()) {
                    val toast = Toast.makeText(this, "请填写用户的准确姓名", Toast.LENGTH_SHORT)
                    toast.show()

                } else {
                    // Editing needs two nested asynchronous checks. A status of "1" from
                    // checkDtCustomer leads to checkReport, whose result supplies reportId. Any
                    // other status shows a toast asking to join the case first, and a null dto
                    // does nothing.
                    viewModel?.judgeCaseViewModel?.checkDtCustomer(viewModel?.buildingId, item.customerId, item.userCustomerId, viewModel?.userId) { dto ->
                        dto?.apply {
                            if (status == "1") {
                                //加入本案状态
                                viewModel?.checkReportViewModel?.checkReport(viewModel?.buildingId, item.userCustomerId, viewModel?.userId) {
                                    // Each field goes through getFitString and then !!, so a null
                                    // result throws here. Request code 273 is the one
                                    // onActivityResult checks.
                                    RoutePaths.openEsCreateReport(
                                        StringUtls.getFitString(item.customerId)!!,
                                        StringUtls.getFitString(item.userCustomerId)!!,
                                        StringUtls.getFitString(item.sendId)!!,
                                        StringUtls.getFitString(item.gender)!!,
                                        StringUtls.getFitString(item.customerName)!!,
                                        StringUtls.getFitString(it?.reportId)!!,
                                        mActivity!!,
                                        273
                                    )
                                }
                            } else {
                                val toast = Toast.makeText(this@EsSentReportActivity, "请先加入本案", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                    }

                }
            },
            {
                // The second callback calls the item's phone number, which is passed twice, along
                // with the head photo and the customer ids.
                viewModel?.callPhoneViewModel?.callPhone(
                    it.phone,
                    it.phone,
                    it.headPhoto,
                    it.customerId,
                    it.userCustomerId,
                    1
                )
            })

        // The adapter is attached before loadFirst so the first pageNext has a list to refresh.
        getRvInfo()?.adapter = adapter

        viewModel?.loadFirst()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 0x111 is 273, the request code passed to RoutePaths.openEsCreateReport, so a finished report
        // reloads the list from the first page.
        if (requestCode == 0x111 && resultCode == Activity.RESULT_OK) {
            viewModel!!.loadFirst()
        }
    }

    override fun onDestroy() {
        // Unregistering here pairs with the registration in initListener, so the bus keeps no
        // reference to the destroyed activity.
        EventBusUtils.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN delivery runs loadFirst and the view updates that follow on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        if (msg.type == EVENT_BUS_CREATE_REPORT) {
            viewModel!!.loadFirst()

        }
    }
}
