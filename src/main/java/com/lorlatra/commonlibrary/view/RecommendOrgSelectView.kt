/*
 * Shows a horizontal list of organisations inflated from clib_recommend_org_select and tracks
 * which one is selected. setData must run first: it stores the list and builds the adapter, whose
 * tap callback scrolls to the item, refreshes the rows and forwards the item to next. Until then
 * setSelectIndex and dispatchSelected do nothing, because adapter is null. dispatchSelected reads
 * the adapter's selected position back into an item and its name.
 */
package com.lorlatra.commonlibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.adapter.RecommendOrgAdapter
import com.lorlatra.commonlibrary.model.result.PromoteExecuteOrgListResult

class RecommendOrgSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var mContext: Context = context

    /**
     * This block runs before the later property initializers, so anything it assigned to date,
     * adapter or next would be reset to null by them.
     */
    init {
        mContext = context
        inflateChild()
    }

    /**
     * 布局容器
     */
    lateinit var child: View

    /**
     * 子View布局
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun inflateChild() {
        // The view is inflated with no parent and then added, so the RelativeLayout supplies its
        // default layout params.
        child = inflate(context, R.layout.clib_recommend_org_select, null)
        addView(child)
    }

    var next: ((PromoteExecuteOrgListResult, Int) -> Unit)? = null


    fun dispatchSelected(next: (PromoteExecuteOrgListResult?, String?) -> Unit) {
        adapter?.selectedPosition?.let {
            // This is a plain let, not ?.let, so when date is null the callback still runs and
            // receives null for both arguments.
            date?.get(it).let { v ->
                next.invoke(v, v?.orgName)
            }
        }

    }

    var date: ArrayList<PromoteExecuteOrgListResult>? = null

    var adapter: RecommendOrgAdapter? = null

    fun setData(date: ArrayList<PromoteExecuteOrgListResult>?) {
        this.date = date
        adapter = RecommendOrgAdapter(context, date){ v, index ->
            findViewById<RecyclerView>(R.id.rvRecommendSelectOrg)?.let {
                it.layoutManager?.smoothScrollToPosition(
                        child.findViewById<RecyclerView>(R.id.rvRecommendSelectOrg), RecyclerView.State(), index
                )
            }
            adapter?.notifyDataSetChanged()
            next?.invoke(v, index)
        }
        findViewById<RecyclerView>(R.id.rvRecommendSelectOrg).adapter = adapter
        findViewById<RecyclerView>(R.id.rvRecommendSelectOrg).layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    fun setSelectIndex(index: Int) {
        findViewById<RecyclerView>(R.id.rvRecommendSelectOrg)?.let {
            it.layoutManager?.smoothScrollToPosition(
                    findViewById<RecyclerView>(R.id.rvRecommendSelectOrg), RecyclerView.State(), index
            )
        }
        adapter?.selectedPosition = index
        adapter?.notifyDataSetChanged()
    }
}
