/*
 * Shows a paged message list in a RecyclerView and opens a message's detail web page when a row is
 * tapped. The view model owns msgList, and the adapter built in fristLoading reads that same list,
 * so a notifyDataSetChanged call shows whatever the view model last loaded. After each page
 * arrives, the pageNext callback swaps between the list and the empty view and then asks for read
 * flags. A pull-to-refresh restarts the list through loadFirst.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.view.View
import com.lorlatra.commonlibrary.model.constant.H5_APP_MESSAGE_DETAILS
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.adapter.home.HomeMsgAdapter
import com.renbevo.modulecorebplus.model.viewmodel.BplusMsgViewModel
import kotlinx.android.synthetic.main.bplus_frag_bplus_msg.*
import java.net.URLEncoder

class BplushMsgFragment : ViewPagerChildBaseFragment<BplusMsgViewModel>() {
    var adapter: HomeMsgAdapter? = null
    override fun createViewModel(): BplusMsgViewModel? {
        return BplusMsgViewModel().apply {
            // Runs after each page load, ends the header or footer animation, and then picks which
            // view to show.
            pageNext = {
                // the value is read but not used
                noDataRoot
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                if(adapter?.getDataList()?.size==0){
                    // The list is hidden only when the adapter exists and holds no rows. With a
                    // null adapter, size is null, which is not equal to 0, so the list branch
                    // runs.
                    rvInfo?.visibility=View.GONE
                    noDataRoot?.visibility=View.GONE
                    vsEmpty?.visibility=View.VISIBLE
                }else{
                    rvInfo?.visibility=View.VISIBLE
                    noDataRoot?.visibility=View.GONE
                    vsEmpty?.visibility=View.GONE
                }
                refreshReadState()
            }
        }
    }

    override fun canLoading(): Boolean {
        // Loading goes ahead only while the fragment is added to an activity.
        return this.isAdded
    }

    fun refreshReadState() {
        viewModel?.queryReadFlag{ }
    }
    override fun fristLoading() {
        val token = SharedPreferenceUtil.getValue(BaseApplication.getInstance(),
            "X-Token", "").toString()
        tvFragMsgTitle.rlBack?.visibility = View.GONE
        // The non-null assertion throws if mActivity is still null.
        adapter = HomeMsgAdapter(mActivity!!, viewModel?.msgList)
        adapter?.mOnItemClickListener = object : BaseRecycleViewHolder.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                viewModel?.apply {
                    // The detail page opens only inside the markMsgRead callback, so it comes
                    // after the mark request.
                    markMsgRead(viewModel?.msgList?.get(position)?.id){
                        if(viewModel?.msgList?.get(position)?.readFlag =="2"){
                            // Changing a flag of "2" to "1" in place lets the row redraw without a
                            // reload. Other values are left unchanged.
                            viewModel?.msgList?.get(position)?.readFlag ="1"
                        }
                        adapter?.notifyDataSetChanged()
                        // The message id and the UTF-8 URL-encoded token are put into
                        // H5_APP_MESSAGE_DETAILS through String.format, and getH5Url then builds
                        // the full URL.
                        WebLinkActivity.launch(mActivity,
                            getH5Url(String.format(H5_APP_MESSAGE_DETAILS,viewModel?.msgList?.get(position)?.id, URLEncoder.encode(token, "UTF-8"))))
                    }
                }
            }
        }
        rvInfo?.adapter = adapter
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun refreshLoading() {
        // Refresh reloads from the first page, and pageNext then updates the views.
        viewModel?.loadFirst()
    }

    override fun isRefresh(): Boolean {
        return true
    }


    override fun getLayoutRes(): Int {
        return R.layout.bplus_frag_bplus_msg
    }

    override fun isVLayout(): Boolean {
        return true
    }

    override fun initListener() {
        super.initListener()

    }
}
