/*
 * Screen for reordering organizations by dragging. initInfo binds an OrgSortAdapter to the view
 * model's organizationList and attaches an ItemTouchHelper driven by SortItemTouchCallback. The
 * right title button collects each entry's displayCode in list order and submits them through
 * setSortOrg. On success the callback shows a toast, returns RESULT_OK and closes the screen.
 * Launcher.start opens the screen for a result and passes the list under the organization_list
 * extra.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.adapter.OrgSortAdapter
import com.renbevo.modulecorebplus.model.viewmodel.SettingOrgSortModel
import extra.drag.adapter.helper.SortItemTouchCallback
import kotlinx.android.synthetic.main.bplus_activity_setting_org_sort.*
import org.jetbrains.anko.toast

@Route(path = "/modulecorebplus/ui/activity/SettingOrgSortActivity")
class SettingOrgSortActivity : RefreshBaseActivity<SettingOrgSortModel>() {

    var adapter: OrgSortAdapter? = null

    @Override
    override fun getLayoutRes(): Int {
        return R.layout.bplus_activity_setting_org_sort;
    }

    @Override
    override fun createViewModel(): SettingOrgSortModel {
        return SettingOrgSortModel();
    }

    @Override
    override fun initInfo() {
        super.initInfo()
        // The adapter and the save handler share the same list reference, so the save reads
        // whatever order that list has when the button is clicked.
        adapter = OrgSortAdapter(viewModel?.organizationList)
        rvOrgList.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rvOrgList.adapter = adapter
        val callback = SortItemTouchCallback(adapter, false, false, R.drawable.clib_bg_swipe_item)
        // Attaching the helper to rvOrgList turns on the touch gestures that the callback handles.
        ItemTouchHelper(callback).attachToRecyclerView(rvOrgList)

    }

    @SuppressLint("SetTextI18n")
    @Override
    override fun initListener() {
        super.initListener()
        tvTitle.rlRight?.apply {
            setOnClickListener {
                if(!Utils.isFastDoubleClick()){
                    return@setOnClickListener
                }
                // Codes are added in list order, so the submitted sequence matches
                // organizationList's order. A null list results in an empty list being sent.
                val displayList: ArrayList<String> = ArrayList()
                viewModel?.organizationList?.forEach {
                    displayList.add(it.displayCode)
                }
                viewModel?.setSortOrg(displayList) {
                    toast("保存成功")
                    // The result is set only inside the success callback, so the caller sees
                    // RESULT_OK only after the save succeeds.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            }
        }
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }


    companion object Launcher {

        /**
         * start does not use this constant; it uses whatever requestCode its caller passes in.
         */
        const val REQUEST_CODE = 18

        /**
         * 启动当前界面
         */
        fun start(context: Context, organizationList: ArrayList<ThreeLevel>, requestCode: Int) {
            // The list travels under the key organization_list, and the result comes back to the
            // caller with the given requestCode.
            ActivityStarter.startActivityForResult(context,SettingOrgSortActivity::class.java,requestCode,"organization_list" to organizationList)
        }

    }

}
