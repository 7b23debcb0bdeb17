/*
 * Binds each channel-statistics row into up to five value columns, taking column order from the
 * row's dailyChannelTab entries and values from its chooseArray. Each bind runs in stages: header
 * labels on the first row only, summary or plain styling of the name cells, column visibility from
 * the chooseArray size, the cell text, and last the click listener. The header, styling and
 * visibility stages set both the shown and the reset state of the views they touch, because
 * BaseQuickAdapter reuses item views across rows. A click on any row calls next with no argument.
 */
package com.renbevo.modulecoredaily.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.ChannelStatisticsChild

/**
 * list is handed to BaseQuickAdapter as the row data; next is a mutable property, so the callback
 * can be swapped after construction and later clicks use the new one.
 */
class ChannelStatisticsRightAdapter(
        list: ArrayList<ChannelStatisticsChild>?,
        var next: () -> Unit)
    : BaseQuickAdapter<ChannelStatisticsChild, BaseViewHolder>(R.layout.daily_item_child_channel_right, list) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, data: ChannelStatisticsChild?) {
        // The item view is the apply receiver, so each findViewById searches only this row; a null
        // data skips the whole body and leaves the row as it was last bound, with no new click
        // listener.
        helper?.itemView?.apply {
            data?.let {
                // Only the first row shows the column headers
                if (helper.layoutPosition == 0) {

                    findViewById<TextView>(R.id.tvFirstTag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTwoTag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvThreeTag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvFourTag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvFiveTag).visibility = View.VISIBLE

                    // Tab index n fills the n-th header, index 0 into tvFirstTag through index 4
                    // into tvFiveTag; tabs past index 4 get no header, and headers with no
                    // matching tab keep whatever text they already hold.
                    data.dailyChannelTab.forEachIndexed { index, config ->
                        when (index) {
                            0 -> {
                                findViewById<TextView>(R.id.tvFirstTag).text = config.dailyConfigShortName
                            }
                            1 -> {
                                findViewById<TextView>(R.id.tvTwoTag).text = config.dailyConfigShortName
                            }
                            2 -> {
                                findViewById<TextView>(R.id.tvThreeTag).text = config.dailyConfigShortName
                            }
                            3 -> {
                                findViewById<TextView>(R.id.tvFourTag).text = config.dailyConfigShortName
                            }
                            4 -> {
                                findViewById<TextView>(R.id.tvFiveTag).text = config.dailyConfigShortName
                            }
                        }
                    }

                } else {
                    // Non-first rows hide the headers and reset the name cells to white and
                    // regular weight, so styling left on a reused view does not carry over.
                    findViewById<TextView>(R.id.tvFirstTag).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTwoTag).visibility = View.GONE
                    findViewById<TextView>(R.id.tvThreeTag).visibility = View.GONE
                    findViewById<TextView>(R.id.tvFourTag).visibility = View.GONE
                    findViewById<TextView>(R.id.tvFiveTag).visibility = View.GONE

                    findViewById<TextView>(R.id.tvFirstName).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tvTwoName).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tvThreeName).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tvFourName).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tvFiveName).setBackgroundResource(R.color.white)

                    findViewById<TextView>(R.id.tvFirstName).typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvTwoName).typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvThreeName).typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvFourName).typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvFiveName).typeface = Typeface.DEFAULT
                }

                // The summary row is highlighted
                if (data.channelName == "汇总") {

                    // The summary row first gets a flat grey background and bold text on all five
                    // name cells, so the rounded shape below replaces only one of them.
                    findViewById<TextView>(R.id.tvFirstName).setBackgroundResource(R.color.clib_color_F8F8F8)
                    findViewById<TextView>(R.id.tvTwoName).setBackgroundResource(R.color.clib_color_F8F8F8)
                    findViewById<TextView>(R.id.tvThreeName).setBackgroundResource(R.color.clib_color_F8F8F8)
                    findViewById<TextView>(R.id.tvFourName).setBackgroundResource(R.color.clib_color_F8F8F8)
                    findViewById<TextView>(R.id.tvFiveName).setBackgroundResource(R.color.clib_color_F8F8F8)

                    findViewById<TextView>(R.id.tvFirstName).typeface = Typeface.DEFAULT_BOLD
                    findViewById<TextView>(R.id.tvTwoName).typeface = Typeface.DEFAULT_BOLD
                    findViewById<TextView>(R.id.tvThreeName).typeface = Typeface.DEFAULT_BOLD
                    findViewById<TextView>(R.id.tvFourName).typeface = Typeface.DEFAULT_BOLD
                    findViewById<TextView>(R.id.tvFiveName).typeface = Typeface.DEFAULT_BOLD

                    // The chooseArray size is the number of shown columns, so the cell at that
                    // position is the last visible one and gets the right-rounded grey shape; e.g.
                    // size 3 leaves tvFirstName and tvTwoName flat grey and gives tvThreeName the
                    // rounded end. A null chooseArray or a size outside 1 to 5 changes none of
                    // them.
                    when (data.chooseArray?.size) {
                        1 -> {
                            findViewById<TextView>(R.id.tvFirstName).setBackgroundResource(R.drawable.clib_shape_bg_f8f8f8_right_r6)
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tvTwoName).setBackgroundResource(R.drawable.clib_shape_bg_f8f8f8_right_r6)
                        }
                        3 -> {
                            findViewById<TextView>(R.id.tvThreeName).setBackgroundResource(R.drawable.clib_shape_bg_f8f8f8_right_r6)
                        }
                        4 -> {
                            findViewById<TextView>(R.id.tvFourName).setBackgroundResource(R.drawable.clib_shape_bg_f8f8f8_right_r6)
                        }
                        5 -> {
                            findViewById<TextView>(R.id.tvFiveName).setBackgroundResource(R.drawable.clib_shape_bg_f8f8f8_right_r6)
                        }
                    }

                } else {
                    // Any other row goes back to white and regular text, clearing summary styling
                    // that a reused view may carry.
                    findViewById<TextView>(R.id.tvFirstName).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tvTwoName).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tvThreeName).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tvFourName).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tvFiveName).setBackgroundResource(R.color.white)

                    findViewById<TextView>(R.id.tvFirstName).typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvTwoName).typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvThreeName).typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvFourName).typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvFiveName).typeface = Typeface.DEFAULT
                }


                // All five columns are shown before the size check hides the extras; without this
                // reset, a column hidden for a narrow row would stay hidden when the view is
                // reused for a wider one.
                findViewById<RelativeLayout>(R.id.rlFirst).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlTwo).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlThree).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlFour).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlFive).visibility = View.VISIBLE
                // Size k keeps rlFirst through the k-th column, e.g. size 2 shows rlFirst and
                // rlTwo and hides rlThree to rlFive. A null chooseArray, size 0 or any size above
                // 5 hides every column.
                when (data.chooseArray?.size) {
                    1 -> {
                        findViewById<RelativeLayout>(R.id.rlTwo).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlThree).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlFour).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlFive).visibility = View.GONE
                    }
                    2 -> {
                        findViewById<RelativeLayout>(R.id.rlThree).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlFour).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlFive).visibility = View.GONE
                    }
                    3 -> {
                        findViewById<RelativeLayout>(R.id.rlFour).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlFive).visibility = View.GONE
                    }
                    4 -> {
                        findViewById<RelativeLayout>(R.id.rlFive).visibility = View.GONE
                    }
                    5 -> {
                    }
                    else -> {
                        findViewById<RelativeLayout>(R.id.rlFirst).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlTwo).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlThree).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlFour).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlFive).visibility = View.GONE
                    }
                }

                // Each tab's fieldName is the key looked up in chooseArray for the cell under that
                // tab's header; a null chooseArray assigns null, which clears the cell text. Tabs
                // past index 4 are skipped.
                data.dailyChannelTab.forEachIndexed { index, config ->
                    when (index) {
                        0 -> {
                            findViewById<TextView>(R.id.tvFirstName).text = data.chooseArray?.get(config.fieldName)
                        }
                        1 -> {
                            findViewById<TextView>(R.id.tvTwoName).text = data.chooseArray?.get(config.fieldName)
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tvThreeName).text = data.chooseArray?.get(config.fieldName)
                        }
                        3 -> {
                            findViewById<TextView>(R.id.tvFourName).text = data.chooseArray?.get(config.fieldName)
                        }
                        4 -> {
                            findViewById<TextView>(R.id.tvFiveName).text = data.chooseArray?.get(config.fieldName)
                        }
                    }
                }

                // next receives no row data, so a click on any row leads to the same call.
                setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    next()
                }
            }
        }

    }
}
