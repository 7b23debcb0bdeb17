/*
 * Renders one PK comparison row per result: a tag chosen by projectType, the name, and three
 * figures (clue, visitor and order counts). Two layers of config in dailyPkConfigDetails decide
 * what the figures show. The per-type status fields replace a value with "-". The general
 * clueStatus, arrivePeopleStatus and clinchDealStatus fields decide whether each figure is visible
 * at all.
 */
package com.renbevo.modulecoredaily.adapter

import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.PkDataDailyResult

import kotlinx.android.synthetic.main.daily_item_child_pk_data.view.*

import java.util.ArrayList

/**
 * Describe: 日报PK数据适配器
 */
class PkDataAdapter(datas: ArrayList<PkDataDailyResult>?, var next: () -> Unit) : BaseQuickAdapter<PkDataDailyResult, BaseViewHolder>(R.layout.daily_item_child_pk_data, datas) {


    override fun convert(holder: BaseViewHolder?, result: PkDataDailyResult?) {
        holder?.itemView?.run {
            if (result == null) {
                return
            }
            // This is reset first because only projectType 1 with cooperationModeType 1 or 2 shows
            // the mode tag. Without the reset, a recycled row could keep a tag from an earlier
            // item.
            tvPkModeTag.visibility = View.GONE
            when (result.projectType) {
                // Type 1 rows use the 联 tag and the syndication flags. A flag equal to 0 masks its
                // figure with "-".
                1 -> {
                    tvPkTag.text = "联"
                    tvPkTag.setTextColor(ContextCompat.getColor(context, R.color.clib_color_26c0cc))
                    tvPkTag.setBackgroundResource(R.drawable.clib_shape_tag_tra_37ccd7_r2)
                    // When dailyPkConfigDetails is null the comparison is false, so the raw count
                    // is shown.
                    if (result.dailyPkConfigDetails?.syndicationClueStatus == 0) {
                        tvPkClue.text = "-"
                    } else {
                        tvPkClue.text = result.clueCount
                    }
                    if (result.dailyPkConfigDetails?.syndicationArrivePeopleStatus == 0) {
                        tvPkCome.text = "-"
                    } else {
                        tvPkCome.text = result.visitorCount
                    }
                    if (result.dailyPkConfigDetails?.syndicationClinchDealStatus == 0) {
                        tvPkBargain.text = "-"
                    } else {
                        tvPkBargain.text = result.orderCount
                    }
                    // Any other cooperationModeType leaves the mode tag hidden by the reset above.
                    when (result.cooperationModeType) {
                        1 -> {
                            tvPkModeTag.text = "甲"
                            tvPkModeTag.visibility = View.VISIBLE
                        }
                        2 -> {
                            tvPkModeTag.text = "乙"
                            tvPkModeTag.visibility = View.VISIBLE
                        }
                    }
                }
                // Type 2 rows use the 竞 tag and the competitors flags in the same way, with no
                // mode tag.
                2 -> {
                    tvPkTag.text = "竞"
                    tvPkTag.setTextColor(ContextCompat.getColor(context, R.color.clib_color_fd6e19))
                    tvPkTag.setBackgroundResource(R.drawable.clib_shape_tag_tra_fd6e19_r2)
                    if (result.dailyPkConfigDetails?.competitorsClueStatus == 0) {
                        tvPkClue.text = "-"
                    } else {
                        tvPkClue.text = result.clueCount
                    }
                    if (result.dailyPkConfigDetails?.competitorsArrivePeopleStatus == 0) {
                        tvPkCome.text = "-"
                    } else {
                        tvPkCome.text = result.visitorCount
                    }
                    if (result.dailyPkConfigDetails?.competitorsClinchDealStatus == 0) {
                        tvPkBargain.text = "-"
                    } else {
                        tvPkBargain.text = result.orderCount
                    }
                }
                else -> {
                    // Every other projectType shows the 我 tag and the counts without masking.
                    tvPkTag.text = "我"
                    tvPkTag.setTextColor(ContextCompat.getColor(context, R.color.clib_color_196dff))
                    tvPkTag.setBackgroundResource(R.drawable.clib_shape_tag_tra_196dff_r2)
                    tvPkClue.text = result.clueCount
                    tvPkCome.text = result.visitorCount
                    tvPkBargain.text = result.orderCount
                }

            }
            tvPkName.text = result.generationName
            // Visibility applies to all types after masking. For example, syndicationClueStatus 0
            // with clueStatus 1 shows a visible "-". clueStatus 0, or null details, hides the
            // figure whatever its text.
            tvPkClue.visibility = if (result.dailyPkConfigDetails?.clueStatus == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvPkCome.visibility = if (result.dailyPkConfigDetails?.arrivePeopleStatus == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvPkBargain.visibility = if (result.dailyPkConfigDetails?.clinchDealStatus == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
