/*
 * Hosts up to two pages in a ViewPager, a ReceiveTaskFragment and a ReceiveComeFragment. Each page
 * appears only when its isShow code passes or permissionType is "3". createTabViews and initInfo
 * test the same conditions in the same order, so tab index and fragment index line up. Each
 * fragment receives its filters from the view model through its arguments. A room-selection result
 * is rebroadcast over EventBus for the fragments to handle.
 */
package com.renbevo.modulemanager.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lorlatra.commonlibrary.model.constant.SELECT_ROOM_RETURN
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.result.RoomSearchResult
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.viewmodel.ReceiveManageModel
import com.renbevo.modulemanager.ui.fragment.ReceiveComeFragment
import com.renbevo.modulemanager.ui.fragment.ReceiveTaskFragment
import kotlinx.android.synthetic.main.manager_activity_receive_management.*

/**
 * 回款管理
 */
@Route(path = "/modulemanager/ui/activity/ReceiveManagementActivity")
class ReceiveManagementActivity : ViewPagerBaseActivity<ReceiveManageModel>() {

    var taskFragment:ReceiveTaskFragment? = null
    var comeFragment:ReceiveComeFragment? = null

    // Tabs are hidden and left out of the list under the same test as their fragments. For
    // example, if only the second code passes, the list is [tvReceiveAccount], and that tab at
    // index 0 maps to comeFragment.
    override fun createTabViews() :ArrayList<View>? {
        var resultList = arrayListOf<View>()
        tvDebtTask.visibility = if (isShow("0102110100")|| permissionType == "3") View.VISIBLE else View.GONE
        tvReceiveAccount.visibility = if (isShow("0102110200")|| permissionType == "3") View.VISIBLE else View.GONE
        if (isShow("0102110100")|| permissionType == "3") resultList.add(tvDebtTask)
        if (isShow("0102110200")|| permissionType == "3") resultList.add(tvReceiveAccount)
        return resultList
    }

    override fun createViewModel(): ReceiveManageModel? = ReceiveManageModel()

    override fun getLayoutRes(): Int = R.layout.manager_activity_receive_management

    override fun initInfo() {
        super.initInfo()

        // With a null viewModel no fragment is created or added, and the adapter is not set.
        viewModel?.let {
            taskFragment = ReceiveTaskFragment().apply {
                arguments = Bundle().apply {
                    // The task page gets idList as a Serializable. The come page gets orderIdList,
                    // the building and the creation time range.
                    putSerializable("ids",it.idList)
                    putString("buildingId", it.buildingId)
                }
            }
            comeFragment = ReceiveComeFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("order_id_list", it.orderIdList)
                    putString("buildingId", it.buildingId)
                    putString("creat_start_time", it.startTime)
                    putString("creat_end_time", it.endTime)
                }
            }

            if (isShow("0102110100")|| permissionType == "3")
                mFragments.add(taskFragment!!)
            if (isShow("0102110200")|| permissionType == "3")
                mFragments.add(comeFragment!!)

            // The adapter is attached only after mFragments is filled, and then notified so the
            // pager sees the pages.
            getViewPagerView()?.adapter = vAdapter
            vAdapter?.notifyDataSetChanged()
        }

    }

    override fun initListener() {
        super.initListener()
        // tabPosition indexes the filtered page list, so it is used for both the pager and the tab
        // highlight.
        setCurrentItem(viewModel!!.tabPosition)
        clickPosition(viewModel!!.tabPosition)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 34) {
            // Forwards only a non-empty selectRoomName, and inside run this@run is that name.
            // roomId and fragmentName may be null.
            data?.getStringExtra("selectRoomName")?.run {
                if (this.isNotEmpty()) {
                    val roomId = data.getStringExtra("selectRoomId")
                    val fragmentName = data.getStringExtra("fragmentName")
                    // Packs the id, the name and fragmentName into a RoomSearchResult and
                    // serializes it with Gson into jsonString, so subscribers can rebuild it.
                    EventBusUtils.getInstance().post(EventBusMsg(SELECT_ROOM_RETURN).apply { jsonString = Gson().toJson(RoomSearchResult(roomId, this@run, fragmentName)) })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
