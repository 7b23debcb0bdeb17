/*
 * Hosts a two-tab pager with an AI business card page and a normal business card page; the AI page
 * and its tab are added only when isShow passes for the given code. initInfo fills mFragments and
 * createTabViews returns the tab views in the same order, so tab i must stay paired with fragment
 * i. The page listener restyles the header for whichever fragment is selected: background image,
 * bold tab, back icon and tab border. When the AI page is hidden, initInfo applies the normal-page
 * look directly.
 */
package com.renbevo.modulecoreestate.ui.activity.businesscard

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.isShow
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.businesscard.AIBusinessCardModel
import com.renbevo.modulecoreestate.ui.fragment.businesscard.AIBusinessCardFragment
import com.renbevo.modulecoreestate.ui.fragment.businesscard.NormalBusinessCardFragment
import kotlinx.android.synthetic.main.activity_ai_business_card.*

/**
 * AI智能名片
 */
@Route(path = "/moduleCoreEstate/businesscard/AIBusinessCardActivity")
class AIBusinessCardActivity : ViewPagerBaseActivity<AIBusinessCardModel>() {

    var normalCardFragment: NormalBusinessCardFragment? = null
    var aiCardFragment: AIBusinessCardFragment? = null

    override fun createViewModel(): AIBusinessCardModel {
        return AIBusinessCardModel()
    }

    override fun getLayoutRes(): Int = R.layout.activity_ai_business_card

    @SuppressLint("SuspiciousIndentation")
    override fun initInfo() {
        super.initInfo()
        tvCardTitle.setBackImage(R.mipmap.back_black)
        aiCardFragment = AIBusinessCardFragment()
        // When this check fails, the normal card is the only page, so the normal-page styling is
        // set here instead of in onPageSelected.
        if (isShow("0102040100")) {
            mFragments.add(aiCardFragment!!)
        }else {
            tvAICard.visibility=View.GONE
            bg_image.visibility=View.VISIBLE
            tvAICard.typeface=Typeface.DEFAULT
            tvNormalCard.typeface=Typeface.DEFAULT_BOLD
            tvCardTitle.setBackImage(R.mipmap.clib_icon_back_white)
            llAICardTab.setBackgroundResource(R.drawable.clib_shape_border_dfdfdf_trans40_r16)
        }
        // The normal fragment is always added last, so index 0 is the AI page when it is shown and
        // the normal page otherwise.
        normalCardFragment = NormalBusinessCardFragment()
        mFragments.add(normalCardFragment!!)
    }

    override fun initListener() {
        super.initListener()
        // Opening fires no selection callback (clickPosition(0) already sets the chosen page, so
        // setCurrentItem(0) does nothing); the layout starts in the AI page's look.
        initPageListener()
        clickPosition(0)
        setCurrentItem(0)
    }

    private fun initPageListener() {
        onPageChangeListener = (object : ViewPager.OnPageChangeListener {
            @SuppressLint("ResourceAsColor")
            override fun onPageSelected(position: Int) {
                val fragment = mFragments[position]
                // Branching on fragment type rather than position keeps the styling correct
                // whether or not the AI page was added.
                if (fragment is AIBusinessCardFragment) {
                    bg_image.visibility=View.GONE
                    tvAICard.typeface=Typeface.DEFAULT_BOLD
                    tvNormalCard.typeface=Typeface.DEFAULT
                    tvCardTitle.setBackImage(R.mipmap.back_black)
                    llAICardTab.setBackgroundResource(R.drawable.clib_shape_border_dfdfdf_r16)
                }else {
                    bg_image.visibility=View.VISIBLE
                    tvAICard.typeface=Typeface.DEFAULT
                    tvNormalCard.typeface=Typeface.DEFAULT_BOLD
                    tvCardTitle.setBackImage(R.mipmap.clib_icon_back_white)
                    llAICardTab.setBackgroundResource(R.drawable.clib_shape_border_dfdfdf_trans40_r16)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun createTabViews(): ArrayList<View> {
        val views = arrayListOf<View>()
        // This must use the same check as initInfo so the tab list lines up with mFragments; for
        // example, hidden gives views [tvNormalCard] against fragments [normal].
        if (isShow("0102040100")) {
            views.add(tvAICard)
        }
        views.add(tvNormalCard)
        return views
    }
}
