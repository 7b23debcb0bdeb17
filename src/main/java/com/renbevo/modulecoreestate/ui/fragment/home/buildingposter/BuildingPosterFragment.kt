/*
 * Lists the building's posters in a two-column staggered grid with four sort tabs, using the same
 * layout as the article page. The view model owns posterList, sortType and the loading; the
 * adapter wraps that same list, and the pageNext callback toggles the empty view and refreshes the
 * adapter after each load. Taps on a poster go to the view model, and every sort change or refresh
 * reloads through loadFirst.
 */
package com.renbevo.modulecoreestate.ui.fragment.home.buildingposter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.BaPingArtifactAdapter
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterBean
import com.renbevo.modulecoreestate.model.viewmodel.buildingposter.BuildingPositionViewModel
import java.lang.ref.WeakReference

/**
 * 案场海报-置业顾问/案场（本楼盘的海报，点击生成带推广码的分享图）
 */
@SuppressLint("NotifyDataSetChanged")
class BuildingPosterFragment : ViewPagerChildBaseFragment<BuildingPositionViewModel>() {

    /**
     * 列表适配器
     */
    var infoAdapter: BaPingArtifactAdapter? = null

    /**
     * 瀑布流
     */
    var staggeredLayoutManager: StaggeredGridLayoutManager? = null

    override fun createViewModel(): BuildingPositionViewModel =
        BuildingPositionViewModel().apply {
            // Reads viewModel?.posterList, the list handed to the adapter; a null view model or
            // list is treated as not empty and hides the empty view.
            pageNext = {
                // The empty view is shown only when the list is empty.
                if (viewModel?.posterList?.isEmpty() == true) {
                    requireView().findViewById<View>(R.id.vs_empty).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.vs_empty).visibility = View.GONE
                }
                infoAdapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
            }
        }

    override fun canLoading(): Boolean = true

    /**
     * The first page loads once the page is attached; the building comes from the personal info.
     */
    override fun fristLoading() {
        viewModel?.loadFirst()
    }

    /**
     * Null until initInfo assigns staggeredLayoutManager; initInfo also sets that manager on the
     * list directly.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return staggeredLayoutManager
    }

    override fun isPage(): Boolean = true

    override fun refreshLoading() {
        // A refresh uses the same loadFirst as the first load and keeps the selected sortType.
        viewModel?.loadFirst()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_baping_artifact

    override fun initInfo() {
        super.initInfo()
        // The share image is drawn in, and its dialog shown over, this activity.
        viewModel?.initInfo(null, WeakReference(mActivity!!))

        staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        getRvInfo()?.layoutManager = staggeredLayoutManager

        // A tap on a poster draws its share image and opens the share dialog.
        infoAdapter = BaPingArtifactAdapter(mActivity!!, viewModel?.posterList, { item ->
            if (item is BuildingPosterBean) {
                // Only BuildingPosterBean items are passed on, through the view model's
                // getArticleDetails.
                viewModel?.getArticleDetails(mActivity, item)
            }
        })
        getRvInfo()?.adapter = infoAdapter
        // Applies the view model's starting sortType; if it is not one of "0" to "3", no tab is
        // bold.
        updateTabStyles()
    }

    override fun initListener() {
        super.initListener()
        // Codes "0" to "3" follow the order of the id array in updateTabStyles, since selection
        // compares sortType with the array index.
        requireView().findViewById<TextView>(R.id.tvNew).setOnClickListener { onSortTabClick("0") }
        requireView().findViewById<TextView>(R.id.tvSendMost).setOnClickListener { onSortTabClick("1") }
        requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).setOnClickListener { onSortTabClick("2") }
        requireView().findViewById<TextView>(R.id.tvISend).setOnClickListener { onSortTabClick("3") }
    }

    /**
     * 0-默认 1-使用最多 2-扫码最多 3-只看我的；再次点击当前排序不重新加载
     */
    private fun onSortTabClick(sortType: String) {
        // Goes on only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) return
        if (viewModel?.sortType == sortType) return
        // The new code is stored before restyling and reloading so both read it; a null view model
        // still runs updateTabStyles, leaving no tab bold.
        viewModel?.sortType = sortType
        updateTabStyles()
        viewModel?.loadFirst()
    }

    /**
     * The selected sort tab is bold in clib_color_333333, the others normal in color_999999.
     */
    private fun updateTabStyles() {
        // No attached activity means the tabs keep their current look.
        val context = activity ?: return
        val tabs = arrayOf(R.id.tvNew, R.id.tvSendMost, R.id.tvScanQRCodesMost, R.id.tvISend)
        tabs.forEachIndexed { index, id ->
            val selected = viewModel?.sortType == index.toString()
            requireView().findViewById<TextView>(id).setTextColor(
                ContextCompat.getColor(context, if (selected) R.color.clib_color_333333 else R.color.color_999999)
            )
            requireView().findViewById<TextView>(id).typeface =
                Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
