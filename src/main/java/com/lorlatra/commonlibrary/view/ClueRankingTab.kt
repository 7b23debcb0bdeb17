/*
 * Builds a row of three ranking tabs from a layout, hides any tab whose isShow code is false, and
 * keeps one tab styled as selected through lastSelect. A user click on a different tab goes
 * through highlightTab, which restyles the new and old tabs, then reports the tab's
 * ClueRankingEnum type to setSelectChangeListener. setSelect applies the same styling from code
 * but fires no callback, so callers can sync the tabs with an outside state without a loop back.
 */
package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.renbevo.commonlibrary.R

class ClueRankingTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Starts as the country ranking text view, so a first click on that tab returns early and
     * fires no callback, even though initView applies no selected styling to it.
     */
    lateinit var lastSelect: TextView

    init {
        initView()
    }

    private fun initView() {
        val parent = View.inflate(context, R.layout.clib_clue_ranking_tab, null)
        addView(parent)

        // This is read after addView, so it holds the default params the RelativeLayout gave the
        // inflated root, which is why it is not null here; only the width is widened.
        val layoutParams = parent.layoutParams
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        parent.layoutParams = layoutParams

        lastSelect = findViewById(R.id.tvCountryRanking)
        // Each isShow code hides its whole container with GONE. The click listeners below are
        // still attached, and lastSelect is not moved if its own tab is hidden.
        if (!isShow("0102210100")) {
            findViewById<ConstraintLayout>(R.id.clClueRankingCountry).visibility = View.GONE
        }
        if (!isShow("0102210200")) {
            findViewById<ConstraintLayout>(R.id.clCountryClueRanking).visibility = View.GONE
        }
        if (!isShow("0102210300")) {
            findViewById<ConstraintLayout>(R.id.clCountryPersonageRanking).visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.clClueRankingCountry).setOnClickListener {
            onCountryRankingClick(it)
        }
        findViewById<ConstraintLayout>(R.id.clCountryClueRanking).setOnClickListener {
            onCountryClueRankingClick(it)
        }
        findViewById<ConstraintLayout>(R.id.clCountryPersonageRanking).setOnClickListener {
            onCountryPersonageRankingClick(it)
        }
    }

    fun reset() {
    }

    /**
     * Receives the ClueRankingEnum type of a tab the user newly picks; repeated clicks on the
     * current tab and calls to setSelect do not invoke it.
     */
    var setSelectChangeListener: ((Int) -> Unit)? = null

    private fun onCountryRankingClick(view: View) {
        // Needed because highlightTab on the current tab would clear its styling: it would set
        // normal weight, a null background and white text on that same view.
        if (findViewById<TextView>(R.id.tvCountryRanking) == lastSelect) {
            return
        }
        val tvCountryRanking = findViewById<TextView>(R.id.tvCountryRanking)
        highlightTab(tvCountryRanking)
        setSelectChangeListener?.invoke(ClueRankingEnum.全国公司排名.type)
    }

    private fun onCountryClueRankingClick(view: View) {
        if (findViewById<TextView>(R.id.tvCountryClueRanking) == lastSelect) {
            return
        }

        val tvCountryClueRanking = findViewById<TextView>(R.id.tvCountryClueRanking)
        highlightTab(tvCountryClueRanking)
        setSelectChangeListener?.invoke(ClueRankingEnum.全国案场排名.type)
    }

    private fun onCountryPersonageRankingClick(view: View) {
        if (findViewById<TextView>(R.id.tvCountryPersonageRanking) == lastSelect) {
            return
        }

        val tvCountryPersonageRanking = findViewById<TextView>(R.id.tvCountryPersonageRanking)
        highlightTab(tvCountryPersonageRanking)
        setSelectChangeListener?.invoke(ClueRankingEnum.全国个人排名.type)
    }

    /**
     * Order matters: the new tab is styled first and the old one reset after, so if both are the
     * same view the reset wins and the tab ends up unstyled. This is why callers check lastSelect
     * before calling.
     */
    fun highlightTab(selectText: TextView) {
        selectText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        lastSelect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        selectText.setTextColor(ContextCompat.getColor(context, R.color.clib_color_EC421F))
        selectText.setBackgroundResource(R.drawable.clib_ranking_tab_select)
        lastSelect.background = null
        lastSelect.setTextColor(ContextCompat.getColor(context, R.color.all_white))
        lastSelect = selectText
    }

    /**
     * This styles the chosen tab, restores the previous tab's style and moves lastSelect.
     * An unknown type leaves everything unchanged.
     */
    fun setSelect(type: Int) {
        // Each branch styles its tab directly, then calls highlightTab only when lastSelect is
        // another view, so the previous tab is reset without the self-reset seen in highlightTab.
        // When the tab is already lastSelect, only the direct styling applies.
        when (type) {
            ClueRankingEnum.全国案场排名.type -> {
                findViewById<TextView>(R.id.tvCountryClueRanking).setTypeface(
                    Typeface.defaultFromStyle(Typeface.BOLD)
                )
                findViewById<TextView>(R.id.tvCountryClueRanking).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.clib_color_EC421F
                    )
                )
                findViewById<TextView>(R.id.tvCountryClueRanking).setBackgroundResource(R.drawable.clib_ranking_tab_select)
                if (lastSelect != findViewById<TextView>(R.id.tvCountryClueRanking)) highlightTab(findViewById(R.id.tvCountryClueRanking))
                lastSelect = findViewById<TextView>(R.id.tvCountryClueRanking)
            }
            ClueRankingEnum.全国公司排名.type -> {
                findViewById<TextView>(R.id.tvCountryRanking).setTypeface(
                    Typeface.defaultFromStyle(Typeface.BOLD)
                )
                findViewById<TextView>(R.id.tvCountryRanking).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.clib_color_EC421F
                    )
                )
                findViewById<TextView>(R.id.tvCountryRanking).setBackgroundResource(R.drawable.clib_ranking_tab_select)
                if (lastSelect != findViewById<TextView>(R.id.tvCountryRanking)) highlightTab(findViewById(R.id.tvCountryRanking))
                lastSelect = findViewById<TextView>(R.id.tvCountryRanking)
            }
            ClueRankingEnum.全国个人排名.type -> {
                findViewById<TextView>(R.id.tvCountryPersonageRanking).setTypeface(
                    Typeface.defaultFromStyle(Typeface.BOLD)
                )
                findViewById<TextView>(R.id.tvCountryPersonageRanking).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.clib_color_EC421F
                    )
                )
                findViewById<TextView>(R.id.tvCountryPersonageRanking).setBackgroundResource(
                    R.drawable.clib_ranking_tab_select
                )
                if (lastSelect != findViewById<TextView>(R.id.tvCountryPersonageRanking)) highlightTab(findViewById(R.id.tvCountryPersonageRanking))
                lastSelect = findViewById<TextView>(R.id.tvCountryPersonageRanking)
            }
        }
    }
}
