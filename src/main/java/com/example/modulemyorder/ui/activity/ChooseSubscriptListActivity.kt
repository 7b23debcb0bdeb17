/*
 * Shows a list of orders from SubscriptListModel, lets the user narrow it with a search view, and
 * sends the tapped order to InitContractActivity before closing. createViewModel wires the model's
 * pageNext callback to redraw the list. initInfo binds the adapter to the model's orderList.
 * initListener connects the search input to the model and then requests the first load. A room
 * chosen elsewhere comes back through onActivityResult and is stored as the model's roomId.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.R
import com.example.modulemyorder.model.viewmodel.SubscriptListModel
import com.lorlatra.commonlibrary.adapter.OrderListAdapter
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.OrderSearchView
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity

/**
 * 选择认购单业务
 */

@Route(path = "/modulemyorder/ui/activity/ChooseSubscriptListActivity")
class ChooseSubscriptListActivity :
    RefreshBaseActivity<SubscriptListModel>() {

    var adapter: OrderListAdapter? = null
    var selectedRoomId: String? = null

    override fun getLayoutRes() = R.layout.ord_activity_subscript_list

    override fun createViewModel(): SubscriptListModel {
        val model = SubscriptListModel()
        // Runs after each load. It stops the header or footer animation, redraws, and switches to
        // the empty view only when orderList has size 0. A null orderList makes the comparison
        // false, so the list stays visible.
        model.pageNext = {
            closeHeaderOrFooter()
            adapter?.notifyDataSetChanged()
            if (viewModel?.orderList?.size == 0) {
                getRvInfo()?.visibility = View.GONE
                getNoDataRoot()?.visibility = View.VISIBLE
            } else {
                getRvInfo()?.visibility = View.VISIBLE
                getNoDataRoot()?.visibility = View.GONE
            }
        }
        return model
    }

    override fun initInfo() {
        super.initInfo()
        // Throws if viewModel has not been assigned by the base class at this point.
        val orderList = viewModel!!.orderList
        adapter = OrderListAdapter(orderList) { onOrderSelected(it) }
        adapter?.showCallButton = false
        getRvInfo()?.adapter = adapter
        // A viewType of 0 hides the search view and 1 shows it. Any other value keeps the layout's
        // own visibility.
        if (viewModel?.viewType == 0) {
            findViewById<OrderSearchView>(R.id.osvSubScript).visibility = View.GONE
        } else if (viewModel?.viewType == 1) {
            findViewById<OrderSearchView>(R.id.osvSubScript).visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<OrderSearchView>(R.id.osvSubScript).setSearchTypeChangeListener(viewModel!!.homeAddList) {
            viewModel?.selectedHomeAdd = it
        }
        findViewById<OrderSearchView>(R.id.osvSubScript).setOnSearchInPutListener {
            // Clearing the text also drops any room filter picked earlier, before the empty value
            // reaches the model.
            if (it == "") {
                viewModel?.roomId = null
            }
            viewModel?.updateSearchValue(it)
        }
        // The first load is requested only after both search listeners are attached.
        viewModel?.loadFirst()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A result for request code 34 carries a room. A missing or empty name leaves both
                // the search text and roomId unchanged.
                34 -> {
                    data?.getStringExtra("selectRoomName")?.run {
                        if (isNotEmpty()) {
                            findViewById<OrderSearchView>(R.id.osvSubScript).setSearchTest(this)
                            val selectRoomId = data.getStringExtra("selectRoomId")
                            viewModel?.roomId = selectRoomId
                        }
                    }
                }
            }
        }
    }

    private fun onOrderSelected(bean: OrderBean?) {
        // The bean may be null. Finishing afterwards removes this picker from the back stack.
        InitContractActivity.start(this, bean)
        finish()
    }

    companion object Launcher {

        /**
         * 开启 ChooseSubscriptListActivity
         */
        fun start(context: Context, viewType: Int = 0) {
            // Uses request code 0. The default viewType of 0 hides the search view.
            ActivityStarter.startActivityForResult(context, ChooseSubscriptListActivity::class.java, 0, "view_type" to viewType)
        }

        /**
         * The caller's requestCode is passed as the request code and also travels as an extra.
         */
        fun startForResult(context: Context, requestCode: Int, viewType: Int = 0) {
            ActivityStarter.startActivityForResult(
                context,
                ChooseSubscriptListActivity::class.java,
                requestCode,
                "view_type" to viewType,
                "requestCode" to requestCode
            )
        }
    }

}
