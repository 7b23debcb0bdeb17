/*
 * Shows a paged, refreshable list of house types and hands the tapped item back to the calling
 * activity as its result. The view model gets a pageNext callback that redraws the adapter, closes
 * the refresh header or load-more footer, and switches between the empty view and the list.
 * fristLoading builds the adapter over the view model's houseTypeList, attaches it to the
 * RecyclerView and asks for the first page. refreshLoading scrolls to the top before reloading.
 */
package com.renbevo.modulecoreestate.ui.fragment.home

import android.app.Activity
import android.content.Intent
import android.view.View
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.report.HouseTypeAdapter
import com.renbevo.modulecoreestate.model.viewmodel.report.ChooseHouseTypeChildViewModel

class ChooseHouseTypeFragment : ViewPagerChildBaseFragment<ChooseHouseTypeChildViewModel>() {
 
    /**
     * Stays null until fristLoading runs, so a pageNext that fires earlier skips the redraw
     * through the safe call.
     */
    var adapter:HouseTypeAdapter?=null
    
    
    override fun createViewModel(): ChooseHouseTypeChildViewModel? {
        return ChooseHouseTypeChildViewModel().also {
            it.pageNext = {
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
                if (it.houseTypeList.size==0){
                    // An empty list shows the no-data view in place of the RecyclerView.
                    getNoDataRoot()?.visibility= View.VISIBLE
                    getRvInfo()?.visibility= View.GONE
                }else{
                    getNoDataRoot()?.visibility= View.GONE
                    getRvInfo()?.visibility= View.VISIBLE
                }
            }
        }
    }

    override fun isRefresh(): Boolean = true

    override fun isLoadMore(): Boolean = true

    override fun isPage(): Boolean = true

    override fun canLoading(): Boolean {
        // Loading is allowed only while the fragment is attached, which keeps the mActivity and
        // viewModel dereferences below on a live host.
        return isAdded
    }

    override fun fristLoading() {
        // The adapter is handed the view model's own houseTypeList, so it only needs
        // notifyDataSetChanged in pageNext after each load.
        adapter = HouseTypeAdapter(this.mActivity!!, viewModel!!.houseTypeList){
            val intent = Intent()
            intent.putExtra("choose_house", it)
            // With Activity.RESULT_OK the chosen item goes back under the "choose_house" key,
            // then the picker closes.
            this.mActivity?.setResult(Activity.RESULT_OK,intent)
            this.mActivity?.finish()
        }
        getRvInfo()?.adapter=adapter
        viewModel!!.loadFirst()
    }

    override fun refreshLoading() {
        // The scroll runs only when items exist, because an empty list has no position 0.
        if (!viewModel!!.houseTypeList.isNullOrEmpty()) {
            getRvInfo()?.scrollToPosition(0)
        }
        viewModel!!.loadFirst()
    }

    override fun getLayoutRes(): Int {
       return R.layout.es_frag_choose_house_type
    }

    override fun initListener() {
        super.initListener()

    }


}
