/*
 * Presents a paged customer list with dropdown filters, and each filter writes one field of
 * DTCustomerListViewModel and then calls loadFirst() to reload from the first page. fristLoading()
 * does all the setup once: it registers with EventBus, chooses which filter bars are visible from
 * tabFlag and the standing-book result, wires every filter and builds the adapter over the view
 * model's customerList. The view model reports each loaded page through the pageNext callback set
 * in createViewModel(), which refreshes the adapter, the count label and the empty view. Each
 * filter keeps its chosen row in an index field, with -1 for none, so its popup reopens on that
 * row. onDestroyView() disposes the view model's subscription and undoes the EventBus
 * registration.
 */
package com.renbevo.modulecorecustomer.ui.fragment.customer

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.constants.RoutePaths
import com.lorlatra.commonlibrary.view.pop.ListSelectPopWindow
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.customer.DTCustomerAdapter
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTCustomerListViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DTCustomerListFragment : ViewPagerChildBaseFragment<DTCustomerListViewModel>() {

    var adapter: DTCustomerAdapter? = null
    /**
     * Each index holds the chosen row of one filter popup, and -1 means the leading all entry or
     * no choice. The value is passed back to refreshData so the popup opens again on the same row.
     */
    var channelIndex = -1
    var customerLevelIndex = -1
    var statusIndex = -1
    var caseIndex = -1
    var typeIndex = -1
    var priceIndex = -1
    override fun getLayoutRes(): Int {
        return R.layout.cus_frag_dt_customer_list
    }

    /**
     * Loading is allowed only while the fragment is attached to its activity.
     */
    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun changeStartEnd() {
        super.changeStartEnd()
        // After the base handling of the start/end change, the list is reloaded from its first
        // page.
        viewModel?.loadFirst()
    }

    /**
     * Runs the one-time setup, and the EventBus registration made here is paired with the
     * unregister in onDestroyView().
     */
    override fun fristLoading() {
        initEmptyView(R.mipmap.cus_icon_customer_null_search, "暂无结果~", 66, 391)
        EventBusUtils.getInstance().register(this)
        // The level filter is shown in both branches, and the status and source filters are shown
        // as well only when tabFlag is 1.
        if (viewModel!!.tabFlag != 1) {
            requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListCustomerLevel).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListCustomerLevel).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListCustomerStatus).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListSource).visibility =
                View.VISIBLE
        }
        // Requests standing-book group "3". After applyStandGroup has applied the result, the type
        // and price filters appear only when tabFlag is not 1, and each one only if the view model
        // then holds a non-empty name for it.
        this.viewModel?.standViewModel?.postStandingBookGet("3", null, { result ->
            result?.let {
                viewModel?.applyStandGroup(result) {
                    if (viewModel!!.tabFlag != 1) {
                        if (StringUtls.isNotEmpty(viewModel?.intentionHouseTypeName)) {
                            requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListType).visibility =
                                View.VISIBLE
                        }
                        if (StringUtls.isNotEmpty(viewModel?.intentionTotalPriceName)) {
                            requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListPrice).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        })
        requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListSource)
            .setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                // Channels are fetched again for the current buildingId on every click, and the
                // popup is built only inside the result callback.
                viewModel?.criteriaViewModel?.postQueryBaseChannelBuilding(
                    null, viewModel?.buildingId, "2", { result ->
                    ListSelectPopWindow(mActivity!!, fun(index: Int, child: ChannelResult) {
                        // Row 0 is the prepended all entry, so it maps to -1, which restores the
                        // default label and sets customerSource to null. For example, picking row
                        // 3 keeps 3, shows that channel's display info and filters by its display
                        // code.
                        channelIndex = if (index == 0) -1 else index
                        requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListSource)
                            .text = if (channelIndex == -1) "来源渠道" else child.getDisplayInfo()
                        viewModel?.customerSource =
                            if (channelIndex == -1) null else child.getDisplayCode()
                        viewModel?.loadFirst()
                    }).refreshData(ArrayList<ChannelResult>().apply {
                        // The all entry is prepended so valid channels start at row 1. With five
                        // groups, of which three have validate "1", the popup shows four rows.
                        ChannelResult().apply {
                            channelName = "全部"
                        }.apply(this::add)
                        result.listGroups.filter { flow ->
                            flow.validate == "1"
                        }.also { addAll(it) }
                    }, channelIndex).showAsDropDown(it)
                })
            }

        requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListCustomerLevel)
            .setOnClickListener { view ->
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                // Options come from intentionLevelOptions, and as in the other popups, row 0 maps
                // to -1 and a null intentionLevel.
                ListSelectPopWindow(mActivity!!, fun(index: Int, it: DSelShowList) {
                    customerLevelIndex = if (index == 0) -1 else index
                    requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListCustomerLevel).text =
                        if (customerLevelIndex == -1) "意向等级" else it.optionValue
                    viewModel?.intentionLevel = if (customerLevelIndex == -1) null else it.optionId
                    viewModel?.loadFirst()
                }).refreshData(viewModel?.intentionLevelOptions, customerLevelIndex)
                    .showAsDropDown(view)
            }

        requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListCustomerStatus)
            .setOnClickListener { view ->
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                ListSelectPopWindow(mActivity!!, fun(index: Int, it: DSelShowList) {
                    statusIndex = if (index == 0) -1 else index
                    requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListCustomerStatus).text =
                        if (statusIndex == -1) "客户进度" else it.optionValue
                    viewModel?.customerServiceStatus = if (statusIndex == -1) null else it.optionId
                    viewModel?.loadFirst()
                }).refreshData(viewModel?.statusOptions, statusIndex).showAsDropDown(view)
            }

        requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListCase)
            .setOnClickListener { view ->
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                ListSelectPopWindow(mActivity!!, fun(index: Int, it: DSelShowList) {
                    caseIndex = if (index == 0) -1 else index
                    requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListCase).text =
                        if (caseIndex == -1) "是否在案" else it.optionValue
                    viewModel?.joinStatus = if (caseIndex == -1) null else it.optionId
                    viewModel?.loadFirst()
                }).refreshData(arrayOf(DSelShowList("全部").apply {
                    optionId = null
                }, DSelShowList("是").apply {
                    optionId = "1"
                }, DSelShowList("否").apply {
                    optionId = "2"
                }).toCollection(ArrayList()), caseIndex).showAsDropDown(view)
            }

        requireView().findViewById<RelativeLayout>(com.renbevo.modulecorecustomer.R.id.rlDTCustomerListType)
            .setOnClickListener { view ->
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                ListSelectPopWindow(mActivity!!, fun(index: Int, it: DSelShowList) {
                    typeIndex = if (index == 0) -1 else index
                    requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListType).text =
                        if (typeIndex == -1) "意向户型" else it.optionValue
                    viewModel?.intentionHouseType = if (typeIndex == -1) null else it.optionId
                    viewModel?.loadFirst()
                }).refreshData(viewModel?.intentionHouseTypeOptions, typeIndex).showAsDropDown(view)
            }

        requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListPrice)
            .setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                // Price criteria are fetched on every click, and the popup is built only in the
                // callback, from selectedCriteriaList.
                viewModel?.postSelectAggregationCriteria {
                    ListSelectPopWindow(
                        mActivity!!,
                        fun(index: Int, child: ListShowInterface) {
                            priceIndex = if (index == 0) -1 else index
                            requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListPrice).text =
                                if (priceIndex == -1) "意向总价" else child.getDisplayInfo()
                            viewModel?.intentionTotalPrice =
                                if (priceIndex == -1) null else child.getDisplayCode()
                            viewModel?.loadFirst()
                        }).refreshData(viewModel?.selectedCriteriaList, priceIndex)
                        .showAsDropDown(it)
                }
            }
        val customerListViewModel = viewModel
        // The adapter is given the view model's customerList. In order, the four lambdas open a
        // customer's details, add the customer to the building and then toast and go home, open
        // the delete dialog through the view model, and start a phone call.
        adapter = DTCustomerAdapter(mActivity!!, customerListViewModel?.customerList,
            { _, item ->
                RoutePaths.instance.openCustomerDetailsByDetailType(
                    mActivity!!,
                    item.customerId,
                    item.userCustomerId,
                    291
                )
            },
            { _, item ->
                viewModel?.addJoinBuilding(item.customerId, item.customerPhone, item.userCustomerId) {
                    Utils.ToastMessage(mActivity, "客户成功加入本案接待池")
                    RoutePaths.instance.openHome()
                }
            },
            { _, item ->
                viewModel?.showDelDiaLog(item)
            },
            { _, item ->
                viewModel?.callPhoneViewModel?.callPhone(
                    item.customerPhone,
                    item.customerPhone,
                    item.headPortrait,
                    item.customerId,
                    item.userCustomerId,
                    1
                )
            })
        // The adapter's mode follows tabFlag, while plain row clicks go to EmptyItemClickListener,
        // which ignores them.
        adapter!!.mode = viewModel!!.tabFlag
        adapter!!.mOnItemClickListener = EmptyItemClickListener()


        getRvInfo()?.adapter = adapter
        // The count starts at zero until pageNext replaces it once the first page arrives.
        requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListCustomerNum).text =
            "共 0 条数据"
    }

    /**
     * Disposes and clears the view model's pending subscription and unregisters from EventBus
     * before the base class tears down the view.
     */
    override fun onDestroyView() {
        viewModel?.disposable?.dispose()
        viewModel?.disposable=null
        EventBusUtils.getInstance().unregister(this)
        super.onDestroyView()
    }
    /**
     * Delivered on the main thread, and only messages of type 2 reload the list, so other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        if (msg.type == 2) {
            refreshLoading()
        }
    }

    override fun refreshLoading() {
        // A refresh always restarts from the first page rather than appending.
        viewModel?.loadFirst()
    }

    override fun createViewModel(): DTCustomerListViewModel? {
        val model = DTCustomerListViewModel().apply {
            // Runs after each load: it redraws the adapter, closes the header or footer, shows
            // totalCount and switches between the list and the empty view.
            pageNext ={
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
                requireView().findViewById<TextView>(com.renbevo.modulecorecustomer.R.id.tvDTCustomerListCustomerNum).text =
                    "共 ${totalCount}条数据"
                if (adapter?.dataList?.size == 0) {
                    // An empty dataList, such as a filter that matches nobody, hides the
                    // RecyclerView and shows the empty view set up in fristLoading(). Any other
                    // size reverses this.
                    getRvInfo()?.visibility =  View.GONE
                    getNoDataRoot()?.visibility =  View.VISIBLE
                } else {
                    getRvInfo()?.visibility =  View.VISIBLE
                    getNoDataRoot()?.visibility =  View.GONE
                }
            }
        }
        return model
    }
    override fun isPage(): Boolean {
        // Marks this list as paged for the base fragment.
        return true
    }
}
