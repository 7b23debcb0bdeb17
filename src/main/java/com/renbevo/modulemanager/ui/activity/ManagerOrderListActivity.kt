/*
 * Shows a two-tab order list screen whose tab labels, visible tabs and pages depend on the view
 * model's orderType and on the user's permissions. createTabViews and initInfo apply the same
 * permission checks in the same order, so tab view i and fragment i in mFragments always refer to
 * the same page. initInfo also builds each fragment's arguments, passing the incoming filter
 * values mainly to the page named by orderListType, and then attaches vAdapter to the pager.
 * initListener opens and highlights that same page. onActivityResult either reloads the list or
 * rebroadcasts a room selection over EventBus.
 */
package com.renbevo.modulemanager.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_RETURN
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.result.RoomSearchResult
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.OrderListAdapter
import com.renbevo.modulemanager.model.viewmodel.ManagerOderListModel
import com.renbevo.modulemanager.ui.fragment.ManagerOrderListLeftFragment
import com.renbevo.modulemanager.ui.fragment.ManagerOrderListRightFragment

//orderType "1": 认购单/退购单, "2": 签约单/退签单
@Route(path = "/modulemanager/ui/activity/ManagerOderListActivity")
class ManagerOrderListActivity : ViewPagerBaseActivity<ManagerOderListModel>() {
    var adapter: OrderListAdapter? = null
    /**
     * Created in initInfo, but added to mFragments only when the first tab is permitted.
     */
    var leftFragment: ManagerOrderListLeftFragment? = null
    var rightFragment: ManagerOrderListRightFragment? = null
    /**
     * Builds the tab list in the same order and under the same checks as the fragments. For
     * example, with orderType "1" and only the second permission, this returns just tvSignUp and
     * mFragments holds just rightFragment, so both sit at index 0.
     */
    override fun createTabViews(): ArrayList<View>? {
        val views: ArrayList<View> = ArrayList()
        // Any orderType other than "1" or "2" yields an empty list and no fragments.
        if (viewModel?.orderType == "1") {
            if (isShow("0102090100") ||
                getPermissionType() == "3"
            )
                views.add(findViewById(R.id.tvSubscript))
            if (isShow("0102090200") ||
                getPermissionType() == "3"
            )
                views.add(findViewById(R.id.tvSignUp))
        } else if (viewModel?.orderType == "2") {
           if (isShow("0102100100") ||
               getPermissionType() == "3"
           )
                views.add(findViewById(R.id.tvSubscript))
           if (isShow("0102100200") ||
               getPermissionType() == "3"
           )
                views.add(findViewById(R.id.tvSignUp))
        }
        return views
    }

    companion object {
        /**
         * This is 17 in decimal. A RESULT_OK reply under this code makes onActivityResult call
         * loadFirst.
         */
        var refreshRequestCode = 0x11
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_manager_order_list
    }

    override fun createViewModel(): ManagerOderListModel? {
        return ManagerOderListModel()
    }

    /**
     * The two TextViews are shared by both order types. Only their text and visibility change
     * here, so hidden tabs take no space.
     */
    override fun initInfo() {
        super.initInfo()
        if (viewModel?.orderType == "1") {
            findViewById<TextView>(R.id.tvSubscript).text = "认购单"
            findViewById<TextView>(R.id.tvSignUp).text = "退购单"
            findViewById<TextView>(R.id.tvSubscript).visibility =
                if (isShow("0102090100") ||
                    getPermissionType() == "3"
                )
                    View.VISIBLE
                else
                    View.GONE
            findViewById<TextView>(R.id.tvSignUp).visibility =
                if (isShow("0102090200") ||
                    getPermissionType() == "3"
                )
                    View.VISIBLE
                else
                    View.GONE
        } else if (viewModel?.orderType == "2") {
            findViewById<TextView>(R.id.tvSubscript).text = "签约单"
            findViewById<TextView>(R.id.tvSignUp).text = "退签单"
            findViewById<TextView>(R.id.tvSubscript).visibility =
                if (isShow("0102100100") ||
                    getPermissionType() == "3"
                )
                    View.VISIBLE
                else
                    View.GONE
            findViewById<TextView>(R.id.tvSignUp).visibility =
                if (isShow("0102100200") ||
                    getPermissionType() == "3"
                )
                    View.VISIBLE
                else
                    View.GONE
        }

        // Inside apply, orderType, orderListType and the filter fields resolve to the view model's
        // properties.
        viewModel?.apply {
            leftFragment = ManagerOrderListLeftFragment()
            var bundle = Bundle()
            bundle.putString("order_type", orderType)
            // The status list, order ids and counselor go only to the page that orderListType
            // names. The left page gets the time range and sopType only in that case, while the
            // right page always gets the time range.
            if (orderListType == 0) {
                bundle.putSerializable("order_status_list", orderStatusList)
                bundle.putString("start_time", startTime)
                bundle.putString("end_time", endTime)
                bundle.putString("soptype", sopType)
                bundle.putStringArrayList("order_id_list", orderIdList)
                bundle.putString("counselorId", counselorId)
            }
            // buildingId is passed to both pages whatever orderListType is.
            bundle.putString("buildingId", buildingId)
            leftFragment?.arguments = bundle

            rightFragment = ManagerOrderListRightFragment()
            // A fresh Bundle keeps the right page from sharing or overwriting the left page's
            // arguments.
            bundle = Bundle()
            bundle?.putString("order_type", orderType)
            bundle.putString("start_time", startTime)
            bundle.putString("end_time", endTime)
            if (orderListType == 1) {
                bundle.putStringArrayList("order_id_list", orderIdList)
                bundle.putString("counselorId", counselorId)
                bundle.putSerializable("order_status_list", orderStatusList)
            }
            bundle.putString("buildingId", buildingId)
            rightFragment?.arguments = bundle

            // This repeats the checks in createTabViews, so pages stay index-aligned with the tab
            // views.
            if (viewModel?.orderType == "1") {
                if (isShow("0102090100") ||
                    getPermissionType() == "3"
                )
                    mFragments.add(leftFragment!!)
                if (isShow("0102090200") ||
                    getPermissionType() == "3"
                )
                    mFragments.add(rightFragment!!)
            } else if (viewModel?.orderType == "2") {
               if ( isShow("0102100100") ||
                   getPermissionType() == "3"
               ) {
                    mFragments.add(leftFragment!!)
                }
               if (isShow("0102100200") ||
                   getPermissionType() == "3"
               ) {
                    mFragments.add(rightFragment!!)
                }
            }
            // The adapter is set only after mFragments is filled, and then notified, so the pager
            // sees the final page list.
            getViewPagerView()?.adapter = vAdapter
            vAdapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        super.initListener()
        // orderListType is used as the page index. setCurrentItem opens that page, and
        // clickPosition marks the matching tab.
        setCurrentItem(viewModel!!.orderListType)
        clickPosition(viewModel!!.orderListType)
        bindPageChangeListener()
    }

    fun bindPageChangeListener() {
        onPageChangeListener = (PageChangeListener())
    }

    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {
        }

        override fun onPageSelected(position: Int) {
        }
    }

    /**
     * Results other than RESULT_OK are ignored for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == refreshRequestCode) {
                viewModel?.loadFirst()
            } else if (requestCode == 34) {
                var selectRoomName = data?.getStringExtra("selectRoomName")
                if (selectRoomName!= null && selectRoomName.length > 0) {
                    // selectRoomId and fragmentName are not checked, so either may be null inside
                    // the posted result.
                    var selectRoomId = data?.getStringExtra("selectRoomId")
                    var fragmentName = data?.getStringExtra("fragmentName")
                    // The id, name and fragmentName are serialized with Gson into a
                    // RoomSearchResult. The JSON travels under SELECT_ROOM_RETURN to whoever
                    // subscribes to that message on the EventBus.
                    EventBusUtils.getInstance().post(
                        EventBusMsg(SELECT_ROOM_RETURN).apply {
                            jsonString = Gson().toJson(
                                RoomSearchResult(
                                    selectRoomId,
                                    selectRoomName,
                                    fragmentName,
                                ),
                            )
                        },
                    )
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
