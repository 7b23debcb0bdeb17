/*
 * Draws one cell of a monthly task calendar for each MonthlyStatisticsChart, using its day text
 * and integer status. An entry with an empty day hides both the label and the status icon, so it
 * renders as a blank cell. A filled cell picks its background, text colour and icon visibility
 * from status in a single when block. Every branch sets the icon's visibility because holders are
 * reused, but not every branch sets the text colour.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.MonthlyStatisticsChart

import java.util.ArrayList

class TaskCalendarChildAdapter(list: ArrayList<MonthlyStatisticsChart>?) : BaseQuickAdapter<MonthlyStatisticsChart, BaseViewHolder>(R.layout.bplus_item_task_calendar_child, list) {
    override fun convert(holder: BaseViewHolder?, chart: MonthlyStatisticsChart?) {
        holder?.itemView?.apply {
            val status = chart?.status
            // Only visibility changes here, so an empty cell keeps a reused holder's old
            // background and colour; these are hidden and not seen.
            if(StringUtls.isEmpty(chart?.day)) {
                this.findViewById<TextView>(R.id.tvDateName).visibility = View.GONE
                this.findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
            }else {
                this.findViewById<TextView>(R.id.tvDateName).visibility = View.VISIBLE
                // The day text is set before the status switch so that the -1 branch can clear it
                // afterwards.
                this.findViewById<TextView>(R.id.tvDateName).setText(StringUtls.getFitString(chart?.day))
                when(status) {
                    0 -> {
                        this.findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
                        this.findViewById<TextView>(R.id.tvDateName).setBackgroundResource(R.drawable.clib_shape_tag_f6f6f8_r6_bg)
                        this.findViewById<TextView>(R.id.tvDateName).setTextColor(ContextCompat.getColor(this.context, R.color.clib_color_333333))
                    }
                    -1 -> {
                        // Status -1 swaps the day number for the status icon on the neutral
                        // background. The text colour is left as a reused holder had it, which
                        // does not show because the text is empty.
                        this.findViewById<TextView>(R.id.tvDateName).setBackgroundResource(R.drawable.clib_shape_tag_f6f6f8_r6_bg)
                        this.findViewById<ImageView>(R.id.ivStatus).visibility = View.VISIBLE
                        this.findViewById<TextView>(R.id.tvDateName).text = ""
                    }
                    1 -> {
                        this.findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
                        // Statuses 1 and 2 use different 4a6ddb drawables: 1 pairs a tag shape
                        // with clib_color_333333 text, and 2 pairs a filled shape with white text.
                        this.findViewById<TextView>(R.id.tvDateName).setBackgroundResource(R.drawable.clib_shape_tag_4a6ddb_r6_bg)
                        this.findViewById<TextView>(R.id.tvDateName).setTextColor(ContextCompat.getColor(this.context, R.color.clib_color_333333))
                    }
                    2 -> {
                        this.findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
                        this.findViewById<TextView>(R.id.tvDateName).setBackgroundResource(R.drawable.clib_shape_rec_fill_4a6ddb_r6)
                        this.findViewById<TextView>(R.id.tvDateName).setTextColor(ContextCompat.getColor(this.context, R.color.white))
                    }
                    // Statuses 3 and 5 share one look.
                    3, 5 -> {
                        this.findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
                        this.findViewById<TextView>(R.id.tvDateName).setBackgroundResource(R.drawable.clib_shape_tag_f27e21_r6_bg)
                        this.findViewById<TextView>(R.id.tvDateName).setTextColor(ContextCompat.getColor(this.context, R.color.white))
                    }
                    else -> {
                        // Status 4, any unlisted value and a null status land here, with
                        // clib_color_CCCCCC text instead of the clib_color_333333 that status 0
                        // uses on the same background.
                        this.findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
                        this.findViewById<TextView>(R.id.tvDateName).setBackgroundResource(R.drawable.clib_shape_tag_f6f6f8_r6_bg)
                        this.findViewById<TextView>(R.id.tvDateName).setTextColor(ContextCompat.getColor(this.context, R.color.clib_color_CCCCCC))
                    }
                }
            }
        }
    }
}
