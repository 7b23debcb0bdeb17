/*
 * Binds one read record: the reader's name, a sentence containing the formatted read time, and the
 * avatar image loaded through GlideUtils.
 */
package com.renbevo.modulecoredaily.adapter

import android.annotation.SuppressLint
import android.view.View

import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoredaily.model.result.ReadRecordListResult

import kotlinx.android.synthetic.main.daily_item_read_record.view.*

class ReadRecordViewHolder(itemView: View) :
    BaseRecycleViewHolder<ReadRecordListResult>(itemView) {
    // Lint is silenced because the date line is built by concatenating fixed Chinese text around
    // the formatted time.
    @SuppressLint("SetTextI18n")
    override fun upData(i: Int, child: ReadRecordListResult) {
        itemView.tvName.text = StringUtls.getFitString(child.userName)
        // createTime goes through getFitString before DateUtils.formatTime is called with the
        // pattern yyyy-MM-dd HH:mm.
        itemView.tvDateTitle.text =
            "于" + DateUtils.formatTime(
                "yyyy-MM-dd HH:mm",
                StringUtls.getFitString(child.createTime)
            ) + "阅读了日报"
        GlideUtils.loadLimitCycleUser(child.avatarUrl, itemView.ivUserInfoIcon, 43)
    }

}
