/*
 * Recommended article list that vlayout lays out as a single column through a LinearLayoutHelper.
 * displayInfo fills one row with a rounded cover image, the title, the tag text from getTagName
 * and two labelled counters. Every view is set on each bind, so a reused row keeps nothing from
 * the item it showed before.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeRemindResult

import java.util.ArrayList

/**
 *@description: 首页 提醒（推荐文章）：封面、标题、首个标签、累计分享/引用数
 */
class HomeRemindAdapter(list: ArrayList<HomeRemindResult>?) : VLayoutBaseAdapter<HomeRemindResult>(list) {

    override fun getLayoutRes(): Int = R.layout.bplus_item_home_remind

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun displayInfo(itemView: View, position: Int, child: HomeRemindResult) {
        GlideUtils.loadCornerImage(4f, child.articleImage, itemView.findViewById<ImageView>(R.id.ivItemHomeRemindImage))
        itemView.findViewById<TextView>(R.id.tvItemHomeRemindTitle).text =
            StringUtls.getFitString(child.articleTitle)
        // 只显示第一个标签，没有标签时隐藏
        val tagName = child.getTagName()
        itemView.findViewById<TextView>(R.id.tvItemHomeRemindTag).apply {
            text = tagName
            // An empty tag hides the view. Visibility is set both ways because rows are reused.
            visibility = if (tagName.isEmpty()) View.GONE else View.VISIBLE
        }
        // Each counter is a fixed label followed by the count text from getFitString, with "0"
        // given as its second argument.
        itemView.findViewById<TextView>(R.id.tvItemHomeRemindShare).text =
            "客户分享 " + StringUtls.getFitString(child.totalCustomerShareCount, "0")
        itemView.findViewById<TextView>(R.id.tvItemHomeRemindQuote).text =
            "同事引用 " + StringUtls.getFitString(child.totalUserQuoteCount, "0")
    }
}
