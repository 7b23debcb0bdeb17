/*
 * Binds one member-mark card that holds a nested vertical list. Each bind builds a new
 * MemberMarkAdapter from the item's childs; taps on nested entries go to itemClickListener, and
 * the details row calls detailsClickListener.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.MemberMarkList
import com.renbevo.modulecorebplus.model.result.MemberMarkResult

class HomeMemberMarkAdapter(
    list: ArrayList<MemberMarkList>?,
    itemClick: (item: MemberMarkResult?) -> Unit,
    detailsClick: () -> Unit
) : VLayoutBaseAdapter<MemberMarkList>(list) {
    /**
     * Both listeners are read when a click happens, so reassigning them redirects later clicks.
     */
    var itemClickListener: (item: MemberMarkResult?) -> Unit = itemClick
    var detailsClickListener: () -> Unit = detailsClick
    override fun getLayoutRes(): Int {
        return R.layout.bplus_home_item_member_mark
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun displayInfo(itemView: View, i: Int, child: MemberMarkList) {
        itemView.findViewById<RecyclerView>(R.id.rvHomeMemberMark).let {
            // A new layout manager and adapter are created on every bind, so the nested list
            // always reflects the current item's childs.
            it.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            it.adapter =MemberMarkAdapter(itemView.context, false, child.childs) { item ->
                LogUtil.e("BBB","点击效果")
                // The nested adapter's clicked MemberMarkResult, possibly null, is forwarded to
                // the current itemClickListener.
                itemClickListener(item)
            }
        }
        // The details row passes no item data to its callback.
        itemView.findViewById<RelativeLayout>(R.id.rlMemberMarkDetails).setOnClickListener { onDetailsClick(it) }
    }

    private fun onDetailsClick(view: View?) {
        detailsClickListener()
    }

}
