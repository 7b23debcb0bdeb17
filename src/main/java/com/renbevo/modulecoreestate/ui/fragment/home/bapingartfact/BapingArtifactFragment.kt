/*
 * Lists the building's articles in a two-column staggered grid with four sort tabs. The view model
 * owns baPingList, sortType and the loading; the adapter wraps that same list, and after each load
 * the view model's pageNext callback toggles the empty view and refreshes the adapter. initInfo
 * builds the grid and adapter, initListener wires the tabs, and every tab change or refresh goes
 * back through loadFirst.
 */
package com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact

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
import com.renbevo.modulecoreestate.model.result.article.ArticleBean
import com.renbevo.modulecoreestate.model.viewmodel.article.BapingArtifactViewModel
import java.lang.ref.WeakReference

/**
 * 霸屏神器-置业顾问（本楼盘的霸屏文章，点击生成分享卡片）
 */
@SuppressLint("NotifyDataSetChanged")
class BapingArtifactFragment : ViewPagerChildBaseFragment<BapingArtifactViewModel>() {

    /**
     * 列表适配器
     */
    var infoAdapter: BaPingArtifactAdapter? = null

    /**
     * 瀑布流
     */
    var staggeredLayoutManager: StaggeredGridLayoutManager? = null

    override fun createViewModel(): BapingArtifactViewModel =
        BapingArtifactViewModel().apply {
            // Reads viewModel?.baPingList, the list the adapter was given; a null view model or
            // list counts as not empty and hides the empty view.
            pageNext = {
                // The empty view is shown only when the list is empty.
                if (viewModel?.baPingList?.isEmpty() == true) {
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
     * Returns whatever staggeredLayoutManager holds, which stays null until initInfo assigns it;
     * initInfo also sets the manager on the list directly.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return staggeredLayoutManager
    }

    override fun isPage(): Boolean = true

    override fun refreshLoading() {
        // A refresh reloads through the same loadFirst call as the first load, keeping the current
        // sortType.
        viewModel?.loadFirst()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_baping_artifact

    override fun initInfo() {
        super.initInfo()
        // The share card is inflated into, and its dialog shown over, this activity.
        viewModel?.initInfo(null, WeakReference(mActivity!!))

        staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        getRvInfo()?.layoutManager = staggeredLayoutManager

        // A tap on an article builds its share card and opens the share dialog.
        infoAdapter = BaPingArtifactAdapter(mActivity!!, viewModel?.baPingList, { item ->
            if (item is ArticleBean) {
                // Taps on items other than ArticleBean do nothing.
                viewModel?.getArticleDetails(mActivity, item)
            }
        })
        getRvInfo()?.adapter = infoAdapter
        // Styles the tabs from the view model's starting sortType; a value outside "0" to "3"
        // leaves every tab unselected.
        updateTabStyles()
    }

    override fun initListener() {
        super.initListener()
        // The four tabs send codes "0" to "3" in the same order as the id array in
        // updateTabStyles, whose index is compared with sortType.
        requireView().findViewById<TextView>(R.id.tvNew).setOnClickListener { onSortTabClick("0") }
        requireView().findViewById<TextView>(R.id.tvSendMost).setOnClickListener { onSortTabClick("1") }
        requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).setOnClickListener { onSortTabClick("2") }
        requireView().findViewById<TextView>(R.id.tvISend).setOnClickListener { onSortTabClick("3") }
    }

    /**
     * 0-最新 1-发送最多 2-扫码最多 3-我发送的；再次点击当前排序不重新加载
     */
    private fun onSortTabClick(sortType: String) {
        // Goes on only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) return
        if (viewModel?.sortType == sortType) return
        // sortType is set first so updateTabStyles and loadFirst both read the new value; with a
        // null view model only the styling runs, and it leaves no tab bold.
        viewModel?.sortType = sortType
        updateTabStyles()
        viewModel?.loadFirst()
    }

    /**
     * The selected sort tab is bold in clib_color_333333, the others normal in color_999999.
     */
    private fun updateTabStyles() {
        // Without an attached activity the tabs keep their current style.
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
