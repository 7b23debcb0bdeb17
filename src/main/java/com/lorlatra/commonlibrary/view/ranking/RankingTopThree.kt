/*
 * Shows the first three entries of a clue ranking as a podium, switching between a company layout
 * and a shared layout used by the site and personal rankings. showType drives everything: it picks
 * which layout is inflated, and changeShowType removes the current child and inflates the layout
 * for a new type. setData then binds up to three entries from a ClueRankingResult into the fixed
 * view ids of the attached layout, choosing medal images, frames and text colours from each
 * entry's rankingValue. Taps on a slot go to onItemClickListener with the entry and a flag: false
 * from the company layout, true from the shared one. Call changeShowType before setData, so that
 * the ids setData looks up exist in the attached layout.
 */
package com.lorlatra.commonlibrary.view.ranking

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.model.result.ranking.ClueRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.ClueRankingResultItem
import com.lorlatra.commonlibrary.view.CircleImageView
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils

/**
 * Holds its content as a single inflated child kept in child; every re-inflation removes that
 * child first, so only one ranking layout is attached at a time.
 */
class RankingTopThree @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * The layout currently attached; setData and changeShowType pass it to removeView before
     * inflating the replacement, so losing this reference would leave the old layout stacked under
     * the new one.
     */
    var child: View? = null
    /**
     * Entries last bound to the first, second and third slots; setData writes them and reads them
     * back while filling the slot views, and a shorter or empty list leaves older values in place.
     */
    var oneResultItem: ClueRankingResultItem? = null
    var twoResultItem: ClueRankingResultItem? = null
    var threeResultItem: ClueRankingResultItem? = null
    /**
     * Selects both the layout and the binding branch in setData. Property initializers run in
     * declaration order before the init block, so this default is already set when init runs and
     * the first layout inflated is the company one. Assigning it directly does not re-inflate;
     * changeShowType keeps layout and type in step.
     */
    var showType: Int? = ClueRankingEnum.全国公司排名.type

    /**
     * Receives the tapped entry plus false from the company layout or true from the site and
     * personal layout; while null, taps do nothing because it is called through ?.invoke.
     */
    var onItemClickListener: ((ClueRankingResultItem, Boolean) -> Unit)? = null

    fun release() {

    }

    /**
     * Runs after the property initializers above, so the layout choice sees showType's default
     * value.
     */
    init {
        inflateLayout()
    }

    /**
     * Uses the company layout only when showType equals 全国公司排名.type; null or any other value falls
     * back to the shared top-three layout. setData and changeShowType repeat the same choice, so
     * all three must stay in agreement.
     */
    private fun inflateLayout() {
        val layoutRes =
            if (this.showType == null || this.showType != ClueRankingEnum.全国公司排名.type) {
                R.layout.clib_ranking_top_three_view
            } else {
                R.layout.clib_ranking_top_three_company_view

            }
        // View.inflate with a null root returns a view without layout params. Inside apply,
        // addView still resolves to this RelativeLayout's method because View has none, and adding
        // the child is what gives it default params.
        this.child = View.inflate(context, layoutRes, null).apply {
            addView(this)
            // Here layoutParams belongs to the inflated child, which is the apply receiver. Its
            // width is widened to MATCH_PARENT and written back through the setter so the change
            // takes effect; before addView the params would be null and the ?. would skip the
            // change.
            layoutParams = this.layoutParams?.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Binds up to the first three entries of data into the attached layout. 全国公司排名 fills the
     * company ids, 全国案场排名 and 全国个人排名 fill the shared ids, and any other showType binds nothing.
     * Only indexes 0, 1 and 2 are read, each behind a size check, so extra entries are ignored.
     * Non-empty data is bound into the existing views without re-inflating, so anything not
     * rebound keeps what it showed before.
     */
    fun setData(data: ClueRankingResult?) {

        // With a null or empty list, the layout for the current type replaces whatever is shown.
        // Nothing is bound afterwards, because the list has no entries.
        if (data == null || data.size == 0) {
            this.removeView(child)
            // The current showType decides the layout here, so an empty result also brings the
            // child back in line with showType if the type was assigned directly.
            val layoutRes =
                if (this.showType == null || this.showType != ClueRankingEnum.全国公司排名.type) {
                    R.layout.clib_ranking_top_three_view
                } else {
                    R.layout.clib_ranking_top_three_company_view
                }
            this.child = View.inflate(context, layoutRes, null).apply {
                addView(this)
                layoutParams = this.layoutParams?.also {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        // Empty data also reaches this block, but each slot sits behind a size check, so an empty
        // result leaves the fresh layout unbound.
        data?.let {
            // This is the same showType that chose the layout. The ids looked up below belong to
            // the attached child only while showType still matches the layout that was last
            // inflated.
            when (showType) {
                ClueRankingEnum.全国公司排名.type -> {
                    // 公司排名使用单独布局

                    if (it.size >= 1) {
                        oneResultItem = it[0]
                        // findViewById on this RelativeLayout searches its attached child, so
                        // these ids resolve inside whichever layout child currently holds.
                        findViewById<TextView>(R.id.tvRankingCompanyTopOneName).apply {

                            text = oneResultItem?.companyName
                        }
                        findViewById<TextView>(R.id.tvRankingCompanyTopOneNum).apply {
                            text = oneResultItem?.countValue.toString()
                        }
                        findViewById<View>(R.id.vRankingCompanyTopOneBg).apply {
                            // Because the lambda parameter is named _, it still refers to the
                            // ranking data from the outer let, and it[0] is read at tap time. The
                            // callback runs only when Utils.isFastDoubleClick() returns true; a
                            // false result returns without calling it.
                            setOnClickListener { _ ->
                                if (!Utils.isFastDoubleClick()) {
                                    return@setOnClickListener
                                } else {
                                    this@RankingTopThree.onItemClickListener?.invoke(it[0], false)
                                }

                            }
                        }
                    }
                    if (it.size >= 2) {
                        twoResultItem = it[1]
                        // A second entry with rankingValue 1 gets the company_top_one image and
                        // clue_ranking_one colour. Any other value, for example 2, gets
                        // company_top_two with clue_ranking_three, so this slot is restyled on
                        // every bind.
                        if (twoResultItem?.rankingValue == 1) {
                            findViewById<ImageView>(R.id.ivRankingCompanyTopTwo).apply {
                                GlideUtils.load(
                                    null, this,
                                    R.mipmap.company_top_one
                                )
                            }
                            findViewById<TextView>(R.id.tvRankingCompanyTopTwoNum).apply {
                                setTextColor(
                                    ContextCompat.getColor(
                                        this@RankingTopThree.context,
                                        R.color.clue_ranking_one
                                    )
                                )
                            }
                        } else {
                            findViewById<ImageView>(R.id.ivRankingCompanyTopTwo).apply {
                                GlideUtils.load(
                                    null, this,
                                    R.mipmap.company_top_two
                                )
                            }
                            findViewById<TextView>(R.id.tvRankingCompanyTopTwoNum).apply {
                                setTextColor(
                                    ContextCompat.getColor(
                                        this@RankingTopThree.context,
                                        R.color.clue_ranking_three
                                    )
                                )
                            }
                        }

                        findViewById<TextView>(R.id.tvRankingCompanyTopTwoName).apply {
                            text = twoResultItem?.companyName
                        }
                        findViewById<TextView>(R.id.tvRankingCompanyTopTwoNum).apply {
                            text = twoResultItem?.countValue.toString()
                        }

                        findViewById<View>(R.id.vRankingCompanyTopTwoBg).apply {
                            setOnClickListener { _ ->
                                if (!Utils.isFastDoubleClick()) {
                                    return@setOnClickListener
                                } else {
                                    this@RankingTopThree.onItemClickListener?.invoke(it[1], false)
                                }

                            }
                        }
                    }
                    // In the company layout only this third slot also loads an avatar; the first
                    // two company slots get name, count and a click target only.
                    if (it.size >= 3) {
                        // A null third entry skips every view update in this block, but the click
                        // listener below is still attached.
                        it[2]?.let { item ->
                            threeResultItem = item
                            // Only rankingValue 1 or 2 restyles this slot. Any other value, such
                            // as 3, leaves the image and number colour as the layout or an earlier
                            // call left them.
                            if (item.rankingValue == 1) {
                                findViewById<ImageView>(R.id.ivRankingCompanyTopThree).apply {
                                    GlideUtils.load(
                                        null, this,
                                        R.mipmap.company_top_one
                                    )
                                }
                                findViewById<TextView>(R.id.tvRankingCompanyTopThreeNum).apply {
                                    setTextColor(
                                        ContextCompat.getColor(
                                            this@RankingTopThree.context,
                                            R.color.clue_ranking_one
                                        )
                                    )
                                }
                            } else if (item.rankingValue == 2) {
                                findViewById<ImageView>(R.id.ivRankingCompanyTopThree).apply {
                                    GlideUtils.load(
                                        null, this,
                                        R.mipmap.company_top_two
                                    )
                                }
                                findViewById<TextView>(R.id.tvRankingCompanyTopThreeNum).apply {
                                    setTextColor(
                                        ContextCompat.getColor(
                                            this@RankingTopThree.context,
                                            R.color.clue_ranking_three
                                        )
                                    )
                                }
                            }
                            findViewById<TextView>(R.id.tvRankingCompanyTopThreeName).apply {
                                text = item.companyName
                            }
                            findViewById<TextView>(R.id.tvRankingCompanyTopThreeNum).apply {
                                text = item.countValue.toString()
                            }
                            // The avatar is loaded from avatarUrl into civTopThreeHeadPortrait, an
                            // id the company layout is expected to contain.
                            GlideUtils.load(
                                item.avatarUrl,
                                findViewById<CircleImageView>(R.id.civTopThreeHeadPortrait)
                            )
                        }

                        // The data is captured as in the first slot, so it[2] is read when the tap
                        // happens; the flag false marks the company layout.
                        findViewById<View>(R.id.vRankingCompanyTopThreeBg).apply {
                            setOnClickListener { _ ->
                                if (!Utils.isFastDoubleClick()) {
                                    return@setOnClickListener
                                } else {
                                    this@RankingTopThree.onItemClickListener?.invoke(it[2], false)
                                }

                            }
                        }
                    }
                }
                // The site and personal rankings share one layout and one body of slot code;
                // showType only changes which fields fill the name line and the two secondary
                // lines.
                ClueRankingEnum.全国案场排名.type,
                ClueRankingEnum.全国个人排名.type -> {
                    // The first slot keeps the styling its layout defines; only the avatar, count,
                    // texts and click target are bound here.
                    if (it.size >= 1) {
                        oneResultItem = it[0]
                        GlideUtils.load(
                            oneResultItem?.avatarUrl,
                            findViewById<CircleImageView>(R.id.civTopOneHeadPortrait)
                        )
                        findViewById<TextView>(R.id.tvRankingTopOneNum).let {
                            it.text = oneResultItem?.countValue
                        }
                        // For 全国个人排名 the secondary lines read buildingName, then the company in
                        // parentheses; for 全国案场排名 they read the company in parentheses, then
                        // managerName. The string template wraps the value, so a companyName of X
                        // shows as (X).
                        if (showType != null && showType == ClueRankingEnum.全国个人排名.type) {
                            findViewById<TextView>(R.id.tvRankingTopOneCole).let {
                                it.text = oneResultItem?.buildingName
                            }
                            findViewById<TextView>(R.id.tvRankingTopOneCompany).let {
                                it.text = "(${oneResultItem?.companyName})"
                            }

                        } else {
                            findViewById<TextView>(R.id.tvRankingTopOneCole).let {
                                it.text = "(${oneResultItem?.companyName})"
                            }
                            findViewById<TextView>(R.id.tvRankingTopOneCompany).let {
                                it.text = oneResultItem?.managerName
                            }

                        }
                        // The main name line shows userName for personal rankings and buildingName
                        // for site rankings.
                        findViewById<TextView>(R.id.tvRankingTopOneName).let {
                            when (showType) {
                                ClueRankingEnum.全国个人排名.type -> {
                                    it.text = oneResultItem?.userName
                                }
                                ClueRankingEnum.全国案场排名.type -> {
                                    it.text = oneResultItem?.buildingName
                                }
                                else -> {
                                    it.text = oneResultItem?.userName
                                }
                            }
                        }
                        // The whole slot container takes the tap. The flag true marks the shared
                        // layout, and the same isFastDoubleClick gate as the company branch
                        // applies.
                        findViewById<ConstraintLayout>(R.id.clRankingTopOne).apply {
                            setOnClickListener { _ ->
                                if (!Utils.isFastDoubleClick()) {
                                    return@setOnClickListener
                                } else {
                                    this@RankingTopThree.onItemClickListener?.invoke(it[0], true)
                                }
                            }
                        }

                    }
                    if (it.size >= 2) {


                        twoResultItem = it[1]
                        // A second entry with rankingValue 1 gets the full first-place look: frame
                        // drawable, cap, sign and clue_ranking_one colour. Any other value gets
                        // the second-place set with clue_ranking_two, so this slot is restyled on
                        // every bind.
                        if (twoResultItem?.rankingValue == 1) {
                            findViewById<RelativeLayout>(R.id.rlTopTwoHead).apply {
                                setBackgroundResource(R.drawable.clib_ranking_top_one_head_portrait_frame)
                            }
                            findViewById<ImageView>(R.id.ivTopTwoHeadCap).apply {
                                GlideUtils.load(
                                    null,
                                    this,
                                    R.mipmap.ranking_top_one_cap
                                )
                            }
                            findViewById<ImageView>(R.id.ivTopTwoSign).apply {
                                GlideUtils.load(
                                    null,
                                    this,
                                    R.mipmap.ranking_top_one
                                )
                            }
                            findViewById<TextView>(R.id.tvRankingTopTwoNum).apply {
                                setTextColor(
                                    ContextCompat.getColor(
                                        this@RankingTopThree.context,
                                        R.color.clue_ranking_one
                                    )
                                )
                            }

                        } else {
                            findViewById<RelativeLayout>(R.id.rlTopTwoHead).apply {
                                setBackgroundResource(R.drawable.clib_ranking_top_two_head_portrait_frame)
                            }
                            findViewById<ImageView>(R.id.ivTopTwoHeadCap).apply {
                                GlideUtils.load(
                                    null,
                                    this,
                                    R.mipmap.ranking_top_two_cap
                                )
                            }
                            findViewById<ImageView>(R.id.ivTopTwoSign).apply {
                                GlideUtils.load(
                                    null,
                                    this,
                                    R.mipmap.ranking_top_two
                                )
                            }
                            findViewById<TextView>(R.id.tvRankingTopTwoNum).apply {
                                setTextColor(
                                    ContextCompat.getColor(
                                        this@RankingTopThree.context,
                                        R.color.clue_ranking_two
                                    )
                                )
                            }
                        }
                        // The avatar and texts are bound after the styling. The colour set above
                        // and the text set below both go to tvRankingTopTwoNum.
                        GlideUtils.load(
                            twoResultItem?.avatarUrl,
                            findViewById<CircleImageView>(R.id.civTopTwoHeadPortrait)
                        )
                        findViewById<TextView>(R.id.tvRankingTopTwoNum).let {
                            it.text = twoResultItem?.countValue
                        }

                        // The same per-type choice of secondary lines as the first slot, applied
                        // to the second slot's ids.
                        if (showType != null && showType == ClueRankingEnum.全国个人排名.type) {
                            findViewById<TextView>(R.id.tvRankingTopTwoCole).let {
                                it.text = twoResultItem?.buildingName
                            }
                            findViewById<TextView>(R.id.tvRankingTopTwoCompany).let {
                                it.text = "(${twoResultItem?.companyName})"
                            }

                        } else {
                            findViewById<TextView>(R.id.tvRankingTopTwoCole).let {
                                it.text = "(${twoResultItem?.companyName})"
                            }
                            findViewById<TextView>(R.id.tvRankingTopTwoCompany).let {
                                it.text = twoResultItem?.managerName
                            }

                        }
                        findViewById<TextView>(R.id.tvRankingTopTwoName).let {
                            when (showType) {
                                ClueRankingEnum.全国个人排名.type -> {
                                    it.text = twoResultItem?.userName
                                }
                                ClueRankingEnum.全国案场排名.type -> {
                                    it.text = twoResultItem?.buildingName
                                }
                                else -> {
                                    it.text = twoResultItem?.userName
                                }
                            }
                        }
                        // The container tap reports it[1] with the flag true, read from the
                        // captured data when the tap happens.
                        findViewById<ConstraintLayout>(R.id.clRankingTopTwo).apply {
                            setOnClickListener { _ ->
                                if (!Utils.isFastDoubleClick()) {
                                    return@setOnClickListener
                                } else {
                                    this@RankingTopThree.onItemClickListener?.invoke(it[1], true)
                                }
                            }
                        }

                    }
                    if (it.size >= 3) {


                        threeResultItem = it[2]
                        // Unlike the second slot there is no else branch. rankingValue 1 or 2
                        // gives the first- or second-place frame, cap, sign and colour; any other
                        // value, for example 3, keeps whatever the layout or a previous call left
                        // in those views.
                        if (threeResultItem?.rankingValue == 1) {
                            findViewById<RelativeLayout>(R.id.rlTopThreeHead).apply {
                                setBackgroundResource(R.drawable.clib_ranking_top_one_head_portrait_frame)
                            }
                            findViewById<ImageView>(R.id.ivTopThreeHeadCap).apply {
                                GlideUtils.load(
                                    null,
                                    this,
                                    R.mipmap.ranking_top_one_cap
                                )
                            }
                            findViewById<ImageView>(R.id.ivTopThreeSign).apply {
                                GlideUtils.load(
                                    null,
                                    this,
                                    R.mipmap.ranking_top_one
                                )
                            }
                            findViewById<TextView>(R.id.tvRankingTopThreeNum).apply {
                                setTextColor(
                                    ContextCompat.getColor(
                                        this@RankingTopThree.context,
                                        R.color.clue_ranking_one
                                    )
                                )
                            }

                        } else if (threeResultItem?.rankingValue == 2) {
                            findViewById<RelativeLayout>(R.id.rlTopThreeHead).apply {
                                setBackgroundResource(R.drawable.clib_ranking_top_two_head_portrait_frame)
                            }
                            findViewById<ImageView>(R.id.ivTopThreeHeadCap).apply {
                                GlideUtils.load(
                                    null,
                                    this,
                                    R.mipmap.ranking_top_two_cap
                                )
                            }
                            findViewById<ImageView>(R.id.ivTopThreeSign).apply {
                                GlideUtils.load(
                                    null,
                                    this,
                                    R.mipmap.ranking_top_two
                                )
                            }
                            findViewById<TextView>(R.id.tvRankingTopThreeNum).apply {
                                setTextColor(
                                    ContextCompat.getColor(
                                        this@RankingTopThree.context,
                                        R.color.clue_ranking_two
                                    )
                                )
                            }

                        }
                        // Avatar, count, secondary lines and name follow the same rules as the
                        // first two slots, using the third slot's ids.
                        GlideUtils.load(
                            threeResultItem?.avatarUrl,
                            findViewById<CircleImageView>(R.id.civTopThreeHeadPortrait)
                        )
                        findViewById<TextView>(R.id.tvRankingTopThreeNum).let {
                            it.text = threeResultItem?.countValue
                        }

                        if (showType != null && showType == ClueRankingEnum.全国个人排名.type) {
                            findViewById<TextView>(R.id.tvRankingTopThreeCole).let {
                                it.text = threeResultItem?.buildingName
                            }
                            findViewById<TextView>(R.id.tvRankingTopThreeCompany).let {
                                it.text = "(${threeResultItem?.companyName})"
                            }

                        } else {
                            findViewById<TextView>(R.id.tvRankingTopThreeCole).let {
                                it.text = "(${threeResultItem?.companyName})"
                            }
                            findViewById<TextView>(R.id.tvRankingTopThreeCompany).let {
                                it.text = threeResultItem?.managerName
                            }

                        }
                        findViewById<TextView>(R.id.tvRankingTopThreeName).let {
                            when (showType) {
                                ClueRankingEnum.全国个人排名.type -> {
                                    it.text = threeResultItem?.userName
                                }
                                ClueRankingEnum.全国案场排名.type -> {
                                    it.text = threeResultItem?.buildingName
                                }
                                else -> {
                                    it.text = threeResultItem?.userName
                                }
                            }
                        }
                        // The container tap reports it[2] with the flag true.
                        findViewById<ConstraintLayout>(R.id.clRankingTopThree).apply {
                            setOnClickListener { _ ->
                                if (!Utils.isFastDoubleClick()) {
                                    return@setOnClickListener
                                } else {
                                    this@RankingTopThree.onItemClickListener?.invoke(it[2], true)
                                }
                            }
                        }

                    }
                    // With fewer than three entries the third slot's texts, avatar and click
                    // listener are cleared, so a longer earlier list leaves no third entry behind.
                    // For example, binding three entries and then two blanks only slot three. Its
                    // frame, cap and sign, and the first two slots, are not touched here.
                    if (it.size < 3) {
                        // The ?. calls skip any id that findViewById does not find in the attached
                        // layout.
                        findViewById<TextView>(R.id.tvRankingTopThreeName)?.text = null
                        findViewById<TextView>(R.id.tvRankingTopThreeNum)?.text = null
                        findViewById<TextView>(R.id.tvRankingTopThreeCole)?.text = null
                        findViewById<TextView>(R.id.tvRankingTopThreeCompany)?.text = null
                        findViewById<CircleImageView>(R.id.civTopThreeHeadPortrait)?.setImageDrawable(null)
                        findViewById<ConstraintLayout>(R.id.clRankingTopThree)?.setOnClickListener(null)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Switches the ranking type and swaps in the matching layout. The new child shows only its
     * layout's own content, so data must be bound again with setData. The stored result items are
     * not cleared.
     */
    fun changeShowType(type: Int?) {
        // The old layout is removed before showType changes and the replacement is inflated, so
        // only one ranking layout stays attached.
        this.removeView(child)
        this.showType = type
        val layoutRes =
            if (this.showType == null || this.showType != ClueRankingEnum.全国公司排名.type) {
                R.layout.clib_ranking_top_three_view
            } else {
                R.layout.clib_ranking_top_three_company_view

            }
        // Same inflate, add and widen order as inflateLayout: the child only has layout params to
        // widen once addView has run.
        this.child = View.inflate(context, layoutRes, null).apply {
            addView(this)
            layoutParams = this.layoutParams?.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}
