/*
 * Fills a three-place podium layout with the avatar, formatted value and name of the first three
 * items of a statistics result. setShowTypeValue picks how values are written. Each setData first
 * returns every slot to its blank, default-styled state, then fills the slots in list order.
 * Nothing is filled unless the data is non-null and the type is one of the two enum types tested.
 * Slots two and three can take the art and colour of a higher place when their item's rankingValue
 * says so.
 */
package com.renbevo.modulemanager.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.lorlatra.commonlibrary.view.CircleImageView
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.MarkBuildingStatisticsResult
import com.renbevo.modulemanager.model.result.MarkBuildingStatisticsResultItem

class RankingPerformanceTopThree @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var child: View? = null

    /**
     * Starts as 本案场米王排名, so values are written in 万 until the type changes.
     */
    var showType: Int? = RankingTypeEnum.本案场米王排名.type

    /**
     * These hold the items last shown and are not cleared by resetRankingViews, so after a shorter
     * list the later ones keep older items.
     */
    var oneResultItem: MarkBuildingStatisticsResultItem? = null

    var twoResultItem: MarkBuildingStatisticsResultItem? = null

    var threeResultItem: MarkBuildingStatisticsResultItem? = null

    init {
        inflateChild()
    }

    /**
     * Besides blanking avatars and text, this puts slots two and three back to their own place
     * frame, cap, sign and colour, undoing any higher-place styling from a previous setData. Slot
     * one's styling is never changed, so it is not reset.
     */
    private fun resetRankingViews() {
        GlideUtils.load(null, findViewById<CircleImageView>(R.id.civTopTwoHeadPortrait), GlideUtils.DEFAULT_USER_CYCLE_RES)
        GlideUtils.load(null, findViewById<CircleImageView>(R.id.civTopOneHeadPortrait), GlideUtils.DEFAULT_USER_CYCLE_RES)
        GlideUtils.load(null, findViewById<CircleImageView>(R.id.civTopThreeHeadPortrait), GlideUtils.DEFAULT_USER_CYCLE_RES)
        findViewById<TextView>(R.id.tvRankingTopOneNum).text = ""
        findViewById<TextView>(R.id.tvRankingTopTwoNum).text = ""
        findViewById<TextView>(R.id.tvRankingTopThreeNum).text = ""
        findViewById<TextView>(R.id.tvRankingTopOneName).text = ""
        findViewById<TextView>(R.id.tvRankingTopTwoName).text = ""
        findViewById<TextView>(R.id.tvRankingTopThreeName).text = ""
        findViewById<RelativeLayout>(R.id.rlTopTwoHead).setBackgroundResource(R.drawable.clib_ranking_top_two_head_portrait_frame)
        GlideUtils.load(null, findViewById(R.id.ivTopTwoHeadCap), R.mipmap.ranking_top_two_cap)
        GlideUtils.load(null, findViewById(R.id.ivTopTwoSign), R.mipmap.ranking_top_two)
        findViewById<TextView>(R.id.tvRankingTopTwoNum).setTextColor(ContextCompat.getColor(context, R.color.clue_ranking_two))
        findViewById<RelativeLayout>(R.id.rlTopThreeHead).setBackgroundResource(R.drawable.clib_ranking_top_three_head_portrait_frame)
        GlideUtils.load(null, findViewById(R.id.ivTopThreeHeadCap), R.mipmap.ranking_top_three_cap)
        GlideUtils.load(null, findViewById(R.id.ivTopThreeSign), R.mipmap.ranking_top_three)
        findViewById<TextView>(R.id.tvRankingTopThreeNum).setTextColor(ContextCompat.getColor(context, R.color.clue_ranking_three))
    }


    private fun inflateChild() {
        child = View.inflate(context, R.layout.clib_ranking_top_three_performance, null)
        addView(child)
        // Inflating with a null root leaves the view without layout params, so addView gives it
        // RelativeLayout's default wrap-content params and the width is then widened to match the
        // parent.
        val layoutParams = child?.layoutParams
        layoutParams?.width = LayoutParams.MATCH_PARENT
        child?.layoutParams = layoutParams
    }

    /**
     * Only stores the type; the view changes on the next setData.
     */
    fun setShowTypeValue(showType: Int?) {
        this.showType = showType
    }

    fun reset() {

    }

    fun setData(data: MarkBuildingStatisticsResult?) {
        resetRankingViews()
        showType.also {
            // With null data or any other type the method ends here, leaving the blank state from
            // resetRankingViews.
            if (data != null && (it == RankingTypeEnum.本案场面王排名.type || it == RankingTypeEnum.本案场米王排名.type)) {
                when {
                    // Each slot has its own check, so a list of two fills slots one and two and
                    // leaves slot three blank.
                    data.size >= 1 -> {
                        oneResultItem = data[0]
                        GlideUtils.load(oneResultItem?.avatarUrl, findViewById<CircleImageView>(R.id.civTopOneHeadPortrait))
                        // For 本案场面王排名 the raw value gets a ㎡ suffix, so 250 shows 250㎡. Otherwise
                        // it is divided by 10000 and written with two decimals and 万, so 123456
                        // shows 12.35万. String.format uses the default locale, so the decimal mark
                        // may differ.
                        findViewById<TextView>(R.id.tvRankingTopOneNum).text =
                                if (this.showType == RankingTypeEnum.本案场面王排名.type) (oneResultItem!!.countValue.toString() + "㎡") else
                                    String.format("%.2f", (oneResultItem!!.countValue.toFloat() / 10000)) + "万"
                        findViewById<TextView>(R.id.tvRankingTopOneName).text = oneResultItem?.userName
                    }
                }
                when {
                    data.size >= 2 -> {
                        twoResultItem = data[1]
                        // A second item whose rankingValue is 1 gets the first-place frame, cap,
                        // sign and colour, as when the list starts with two items both ranked 1.
                        if (twoResultItem!!.rankingValue == 1) {
                            findViewById<RelativeLayout>(R.id.rlTopTwoHead).setBackgroundResource(R.drawable.clib_ranking_top_one_head_portrait_frame)
                            GlideUtils.load(null, findViewById(R.id.ivTopTwoHeadCap), R.mipmap.ranking_top_one_cap)
                            GlideUtils.load(null, findViewById(R.id.ivTopTwoSign), R.mipmap.ranking_top_one)
                            findViewById<TextView>(R.id.tvRankingTopTwoNum).setTextColor(ContextCompat.getColor(context, R.color.clue_ranking_one))
                        }
                        GlideUtils.load(twoResultItem?.avatarUrl, findViewById<CircleImageView>(R.id.civTopTwoHeadPortrait))
                        findViewById<TextView>(R.id.tvRankingTopTwoNum).text =
                                if (this.showType == RankingTypeEnum.本案场面王排名.type) (twoResultItem!!.countValue.toString() + "㎡") else
                                    String.format("%.2f", (twoResultItem!!.countValue.toFloat() / 10000)) + "万"
                        findViewById<TextView>(R.id.tvRankingTopTwoName).text = twoResultItem?.userName

                    }
                }
                when {
                    data.size >= 3 -> {
                        threeResultItem = data[2]
                        // Slot three can be styled as first or second place: rankings 1, 2, 2 give
                        // it second-place art, and 1, 1, 1 give it first-place art.
                        if (threeResultItem!!.rankingValue == 1) {
                            findViewById<RelativeLayout>(R.id.rlTopThreeHead).setBackgroundResource(R.drawable.clib_ranking_top_one_head_portrait_frame)
                            GlideUtils.load(null, findViewById(R.id.ivTopThreeHeadCap), R.mipmap.ranking_top_one_cap)
                            GlideUtils.load(null, findViewById(R.id.ivTopThreeSign), R.mipmap.ranking_top_one)
                            findViewById<TextView>(R.id.tvRankingTopThreeNum).setTextColor(ContextCompat.getColor(context, R.color.clue_ranking_one))
                        } else if (threeResultItem!!.rankingValue == 2) {
                            findViewById<RelativeLayout>(R.id.rlTopThreeHead).setBackgroundResource(R.drawable.clib_ranking_top_two_head_portrait_frame)
                            GlideUtils.load(null, findViewById(R.id.ivTopThreeHeadCap), R.mipmap.ranking_top_two_cap)
                            GlideUtils.load(null, findViewById(R.id.ivTopThreeSign), R.mipmap.ranking_top_two)
                            findViewById<TextView>(R.id.tvRankingTopThreeNum).setTextColor(ContextCompat.getColor(context, R.color.clue_ranking_two))
                        }
                        GlideUtils.load(threeResultItem?.avatarUrl, findViewById<CircleImageView>(R.id.civTopThreeHeadPortrait))
                        findViewById<TextView>(R.id.tvRankingTopThreeNum).text =
                                if (this.showType == RankingTypeEnum.本案场面王排名.type) (threeResultItem!!.countValue.toString() + "㎡") else
                                    String.format("%.2f", (threeResultItem!!.countValue.toFloat() / 10000)) + "万"
                        findViewById<TextView>(R.id.tvRankingTopThreeName).text = threeResultItem?.userName
                    }
                }
            }
        }
    }
}
