/*
 * Shows a paged sweepstakes list inside the refreshable base screen. The model owns the list:
 * `initInfo` builds the adapter over that same list before the first load. The `pageNext` callback
 * then redraws the adapter and toggles the empty-state view after each page arrives. A tip bar is
 * shown or hidden once, based on the shared `permissionType` value.
 */
package com.renbevo.modulecoreestate.ui.activity.sweepstakes

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.sweepstakes.SweepstakesAdapter
import com.renbevo.modulecoreestate.model.viewmodel.sweepstakes.SweepstakesListModel

@Route(path = "/moduleCoreEstate/activity/sweepstakes/SweepstakesListActivity")
class SweepstakesListActivity : RefreshBaseActivity<SweepstakesListModel>() {
    var adapter: SweepstakesAdapter? = null
    override fun isPage() = true
    override fun getLayoutRes(): Int = R.layout.activity_sweepstakes_list
    @SuppressLint("NotifyDataSetChanged")
    override fun createViewModel(): SweepstakesListModel = SweepstakesListModel().apply {
        // Callback assigned on the model. It stops the header/footer animation, then shows the
        // no-data view only when the list is empty, then redraws the whole adapter.
        pageNext = {
            closeHeaderOrFooter()
            viewModel?.sweepstakesList?.apply {
                // If `sweepstakesList` is null, this block is skipped and the no-data view keeps
                // its previous visibility.
                if (size > 0) {
                    getNoDataRoot()?.visibility = View.GONE
                } else {
                    getNoDataRoot()?.visibility = View.VISIBLE
                }
            }
            adapter?.notifyDataSetChanged()
        }

    }

    override fun initInfo() {
        super.initInfo()
        // The adapter gets the model's list reference itself, so `notifyDataSetChanged` in
        // `pageNext` shows whatever the model has put into it. Tapping an item passes it to
        // `showShareDialog`. `mActivity!!` throws if the activity reference is null.
        adapter = SweepstakesAdapter(mActivity!!, viewModel?.sweepstakesList, {
            viewModel?.showShareDialog(it)
        })
        getRvInfo()?.adapter = adapter
        // Only the exact string "1" shows the tip bar; any other value, including null, hides it.
        if (permissionType == "1") {
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlTip).visibility = View.GONE
        }
        // The load starts after the adapter is attached, so the `adapter?.notifyDataSetChanged()`
        // call in `pageNext` finds a non-null adapter.
        viewModel?.loadFirst()
    }
}
