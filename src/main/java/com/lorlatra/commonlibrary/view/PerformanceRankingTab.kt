/*
 * A two-tab toggle between the money-ranking and area-ranking tabs, each reporting one
 * RankingTypeEnum type. lastSelect holds the highlighted TextView, and switchSelectedTab moves the
 * bold, color and background styling from it to the new tab. A click on a card is ignored when its
 * tab is already selected; otherwise the tab switches and its type goes to
 * setSelectChangeListener. setSelect performs the same switch from code.
 */
package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.renbevo.commonlibrary.R
import kotlinx.android.synthetic.main.clib_performance_ranking_tab.view.*

class PerformanceRankingTab @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
        // Assigned in initView, which init calls, so it is always set before any public method
        // runs.
        lateinit var lastSelect: TextView
        // A nullable function property rather than a setter method; while it is null, selection
        // changes are not reported.
        var setSelectChangeListener: ((type: Int) -> Unit)? = null

        init {
                initView()
        }

        fun onRelease() {

        }

        private fun initView() {
                val view = View.inflate(context, R.layout.clib_performance_ranking_tab, null)
                addView(view)
                // After addView the child holds the default params RelativeLayout generated for
                // it; setting width to MATCH_PARENT makes it fill this view's width.
                view.layoutParams = view.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }

                // No styling is applied here; the money tab simply counts as the selected tab from
                // the start.
                lastSelect = tvPerformanceMoneyRanking
                cvPerformanceMoneyRanking.setOnClickListener {
                        // The early return stops a click on the current tab from re-firing the
                        // listener.
                        if (tvPerformanceMoneyRanking == lastSelect) return@setOnClickListener
                        switchSelectedTab(tvPerformanceMoneyRanking)
                        setSelectChangeListener?.invoke(RankingTypeEnum.本案场米王排名.type)
                }
                cvPerformanceAreaRanking.setOnClickListener {
                        if (tvPerformanceAreaRanking == lastSelect) return@setOnClickListener
                        switchSelectedTab(tvPerformanceAreaRanking)
                        setSelectChangeListener?.invoke(RankingTypeEnum.本案场面王排名.type)
                }
        }

        // lastSelect is restyled before it is reassigned. If selectText were lastSelect, the
        // NORMAL, white and no-background lines would undo the bold red highlight, which is why
        // callers check for that first.
        fun switchSelectedTab(selectText: TextView) {
                selectText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                lastSelect.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                selectText.setTextColor(ContextCompat.getColor(context, R.color.clib_color_EC421F))
                selectText.setBackgroundResource(R.drawable.clib_ranking_tab_select)
                lastSelect.background = null
                lastSelect.setTextColor(ContextCompat.getColor(context, R.color.all_white))
                lastSelect = selectText
        }

        // Highlights the given tab, resets the other tab and updates lastSelect. Unknown
        // types do nothing. The listener fires only if it was set before this call.
        fun setSelect(type: Int) {
                // The tab is styled directly, and switchSelectedTab runs only when the tab
                // differs, so an already-selected tab keeps its highlight. The listener is still
                // notified in that case.
                if (type == RankingTypeEnum.本案场米王排名.type) {
                        tvPerformanceMoneyRanking.setTextColor(ContextCompat.getColor(context, R.color.clib_color_EC421F))
                        tvPerformanceMoneyRanking.setBackgroundResource(R.drawable.clib_ranking_tab_select)
                        tvPerformanceMoneyRanking.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        if (lastSelect != tvPerformanceMoneyRanking) switchSelectedTab(tvPerformanceMoneyRanking)
                        setSelectChangeListener?.invoke(RankingTypeEnum.本案场米王排名.type)
                } else if (type == RankingTypeEnum.本案场面王排名.type) {
                        tvPerformanceAreaRanking.setTextColor(ContextCompat.getColor(context, R.color.clib_color_EC421F))
                        tvPerformanceAreaRanking.setBackgroundResource(R.drawable.clib_ranking_tab_select)
                        tvPerformanceAreaRanking.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        if (lastSelect != tvPerformanceAreaRanking) switchSelectedTab(tvPerformanceAreaRanking)
                        setSelectChangeListener?.invoke(RankingTypeEnum.本案场面王排名.type)
                }
        }
}
