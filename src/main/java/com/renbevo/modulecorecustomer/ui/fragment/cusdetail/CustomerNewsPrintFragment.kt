/*
 * Shows a customer's activity feed as a paged list inside a view pager. createViewModel installs a
 * pageNext callback that refreshes the adapter and swaps the list for the no-data view when
 * footPrintList is empty. initInfo derives ownerId and levelType from the global permissionType
 * and personalInfoResult, then builds the adapter over the view model's dateIndexMap and
 * footPrintList with a click handler. Taps act only when permissionType is not "3" and the view
 * model's type is not "5": action codes 3, 5 and 6 share an article through WebLinkHelper, and
 * codes 9 to 24 open a subscription or contract form. Refresh and changeStartEnd both reload
 * through loadFirst.
 */
package com.renbevo.modulecorecustomer.ui.fragment.cusdetail

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.cusdetail.CustomerNewsAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerFootPrintViewModel

/**
 * 客户信息动态Fragment
 */
class CustomerNewsPrintFragment : ViewPagerChildBaseFragment<CustomerFootPrintViewModel>() {
    /**
     * Null until initInfo runs. It wraps the view model's own lists, so notifyDataSetChanged in
     * pageNext redraws whatever the view model has loaded.
     */
    var adapter: CustomerNewsAdapter? = null
    /**
     * Sent with shared articles. It is organizationId when permissionType is "3" and buildingId
     * otherwise.
     */
    var ownerId: String? = null
    /**
     * Pairs with ownerId. It stays null when permissionType is "3" but organizationLevel is not
     * "1", "2" or "3".
     */
    var levelType: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.cus_fragment_customer_foot_print
    }

    override fun createViewModel(): CustomerFootPrintViewModel {
        val viewModel = CustomerFootPrintViewModel()
        // The callback reads the fragment's viewModel property, not the local instance. A null
        // footPrintList gives a size of null, which is not equal to 0, so the list stays visible.
        viewModel.pageNext = {
            closeHeaderOrFooter()
            adapter?.notifyDataSetChanged()
            if (this@CustomerNewsPrintFragment.viewModel?.footPrintList?.size == 0) {
                getRvInfo()?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.rlNoDataRoot)?.visibility = View.VISIBLE
            } else {
                getRvInfo()?.visibility = View.VISIBLE
                view?.findViewById<RelativeLayout>(R.id.rlNoDataRoot)?.visibility = View.GONE
            }
        }
        return viewModel
    }

    override fun initInfo() {
        super.initInfo()
        // Example: permissionType "3" with organizationLevel "2" gives ownerId = organizationId
        // and levelType = COMPANY. Any other permissionType gives buildingId and BUILDING.
        if (permissionType == "3") {
            ownerId = personalInfoResult?.organizationId
            when (personalInfoResult?.organizationLevel) {
                "1" -> {
                    levelType = "DIVISION"
                }
                "2" -> {
                    levelType = "COMPANY"
                }
                "3" -> {
                    levelType = "OFFICE"
                }
            }
        } else {
            ownerId = personalInfoResult?.buildingId
            levelType = "BUILDING"
        }
        viewModel?.permissionType = permissionType
        viewModel?.let { footPrintViewModel ->
            adapter = CustomerNewsAdapter(viewModel?.dateIndexMap, footPrintViewModel.footPrintList) { bean ->
                if (permissionType != "3") {
                    if (viewModel?.type != "5") {
                        // Action codes not listed in either branch do nothing.
                        when (bean?.actionCode) {
                            3,5,6->{
                                // Passes the clicked item's businessId together with the stored
                                // role_id, the view model's customer, building and workNo, and the
                                // ownerId and levelType from above.
                                WebLinkHelper.shareArticle(mActivity!!, viewModel?.customerId,
                                        viewModel?.buildingId, bean.dynamicInfoResp?.businessId,
                                        SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString(),
                                        viewModel?.workNo,ownerId,levelType)
                            }
                            9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24->{//查看认购单|查看合同单
                                // Within codes 9 to 24, businessType picks the form. Any other
                                // type, or an empty businessId, does nothing.
                                if(bean.dynamicInfoResp?.businessType=="SUBSCRIPTION"){
                                    if(StringUtls.isNotEmpty(bean.dynamicInfoResp?.businessId)) {
                                        RoutePaths.openSubscriptionForm(bean?.dynamicInfoResp?.businessId)
                                    }
                                }else if(bean.dynamicInfoResp?.businessType == "CONTRACT"){
                                    if(StringUtls.isNotEmpty(bean.dynamicInfoResp?.businessId)) {
                                        RoutePaths.openContractForm(bean?.dynamicInfoResp?.businessId)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The layout manager and adapter are attached only when viewModel is non-null.
            getRvInfo()?.layoutManager = LinearLayoutManager(activity)
            getRvInfo()?.adapter = adapter
        }
    }

    override fun initListener() {
        super.initListener()

    }

    override fun refreshLoading() {
        // Reloads from the first page. changeStartEnd also goes through here.
        viewModel?.loadFirst()
    }

    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun isDarkStatusBar(): Boolean {
        return true
    }

    override fun changeStartEnd() {
        super.changeStartEnd()
        refreshLoading()
    }

    /**
     * This fragment does not load anything of its own on first display.
     */
    override fun fristLoading() {

    }

    override fun isPage(): Boolean {
        return true
    }

}
