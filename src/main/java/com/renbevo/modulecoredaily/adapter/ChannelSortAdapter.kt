/*
 * Binds configurable channels to rows with a checkbox, a pin-to-top button and a sort handle.
 * Checkbox changes go to checkNext and pin clicks go to locklNext, both given at construction. A
 * sort mode field switches rows between an editable layout and a plain one. It is read on each
 * bind, so it should be set before the list is bound or refreshed.
 */
package com.renbevo.modulecoredaily.adapter

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.ConfigChannel
import kotlinx.android.synthetic.main.daily_item_adjust_channel_sort.view.*

class ChannelSortAdapter(list: ArrayList<ConfigChannel>?,
                         var checkNext: ((ConfigChannel,Boolean) -> Unit),
                         var locklNext: ((ConfigChannel) -> Unit)):
    BaseQuickAdapter<ConfigChannel, BaseViewHolder>(R.layout.daily_item_adjust_channel_sort,list) {

    // A value of 1 means sortable; any other value gives the plain layout with the top and sort
    // controls gone.
    private var sortMode = 1

    override fun convert(helper: BaseViewHolder?, item: ConfigChannel?) {
        val view = helper?.itemView ?: return
        val channel = item ?: return
        view.cbChoose.isSelected = channel.isSeleted
        // Clearing the listener before setting isChecked stops a recycled row from firing the
        // previous channel's callback while its state is restored.
        view.cbChoose.setOnCheckedChangeListener(null)
        view.cbChoose.isChecked = channel.isSeleted

        if (getSortMode() == 1) {
            //可排序
            view.ivLock.isSelected = channel.hasLock

            //置顶按钮
            view.rlTop.visibility = View.VISIBLE

            //排序按钮
            if (channel.hasLock) {
                // Only locked channels get the sort handle. INVISIBLE rather than GONE keeps the
                // row's layout space the same for unlocked ones.
                view.rlSort.visibility = View.VISIBLE
            } else {
                view.rlSort.visibility = View.INVISIBLE
            }

            //粗体
            if (channel.hasLock) {
                // Locked channels are drawn darker and bold so they stand out from unlocked ones.
                view.tvChannelName.setTextColor(ContextCompat.getColor(view.context, R.color.clib_black_333333))
                view.tvChannelName.typeface = Typeface.DEFAULT_BOLD
            } else {
                view.tvChannelName.setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_666666))
                view.tvChannelName.typeface = Typeface.DEFAULT
            }
        } else {
            //不可排序
            view.tvChannelName.setTextColor(ContextCompat.getColor(view.context, R.color.clib_black_333333))
            view.tvChannelName.typeface = Typeface.DEFAULT_BOLD

            view.rlTop.visibility = View.GONE
            view.rlSort.visibility = View.GONE
        }

        view.tvChannelName.text = channel.channelName

        //勾选按钮
        view.cbChoose.setOnCheckedChangeListener { _, isChecked ->
            checkNext.invoke(channel,isChecked)
        }

        //置顶按钮点击事件
        view.rlTop.setOnClickListener {
            locklNext.invoke(channel)
        }

    }

    fun getSortMode(): Int {
        return sortMode
    }

    fun setSortMode(sortMode: Int) {
        this.sortMode = sortMode
    }

}
