/*
 * Shows the user's business cards in a non-looping multi-page carousel and lets them share the
 * visible card or create a new one. initInfo sets up the carousel with the view model's current
 * list, then loads the cards and re-creates the carousel with the loaded list before scrolling to
 * the requested card. onPageSelected records the visible page in currentPosition, and the share
 * button uses it to pick the card. adjustBannerHeight sizes the carousel to the screen before the
 * rest of the setup runs.
 */
package com.renbevo.modulecoreestate.ui.activity.businesscard

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.lorlatra.commonlibrary.utils.DisplayUtil
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.businesscard.BusinessCardPhotoResult
import com.renbevo.modulecoreestate.model.viewmodel.businesscard.AIBusinessCardModel
import com.renbevo.modulecoreestate.utils.BusinessCardPreviewHolder
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.constants.PageStyle
import com.zhpan.indicator.IndicatorView
import kotlinx.android.synthetic.main.es_activity_preview_business_card.*

/**
 * 预览
 */
class PreviewBusinessCardActivity : BaseActivity<AIBusinessCardModel>() {

    private var pager: BannerViewPager<BusinessCardPhotoResult, BusinessCardPreviewHolder>? = null

    //记录当前在轮播图的哪一页
    private var currentPosition: Int = 0

    companion object BusinessCardLauncher {

        /**
         * Passes the card index and the created flag as extras under "ai_card_index" and
         * "is_ai_card_create"; cardIndex may be null.
         */
        fun start(context: Context, cardIndex: Int?, isAiCardCreate: Boolean) {
            ActivityStarter.startActivity(
                context,
                PreviewBusinessCardActivity::class.java,
                "ai_card_index" to cardIndex,
                "is_ai_card_create" to isAiCardCreate
            )
        }
    }

    override fun createViewModel(): AIBusinessCardModel {
        return AIBusinessCardModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.es_activity_preview_business_card
    }

    override fun initInfo() {
        super.initInfo()
        // The pager must be found before initBannerPager, which dereferences it with !!.
        pager = findViewById(R.id.banner_view)
        initBannerPager()
        viewModel?.getAICardList {
            pager?.create(viewModel?.cardList)
            // A null index ends the callback after the list is shown, leaving the carousel on its
            // default page.
            val aiCardIndex = viewModel?.aiCardIndex ?: return@getAICardList
            // After a create with a nonzero index, the target is moved back by one (index 3 shows
            // item 2); index 0 or no create uses the index as is.
            if (viewModel?.aiCardCreate == true && viewModel?.aiCardIndex != 0) {
                pager?.setCurrentItem(aiCardIndex - 1)
            } else {
                pager?.setCurrentItem(aiCardIndex)
            }
        }
    }

    /**
     * 初始化轮播图
     */
    private fun initBannerPager() {
        //自适应轮播图高度
        adjustBannerHeight(pager)
        // The carousel is first created with whatever list the view model holds before loading;
        // the load callback in initInfo creates it again with the fetched cards.
        pager!!.setIndicatorSlideMode(2).setIndicatorVisibility(View.GONE).setIndicatorView(
            findViewById<IndicatorView>(R.id.indicator_view)
        ).setHolderCreator { BusinessCardPreviewHolder(mActivity) }.setIndicatorSliderColor(
            ContextCompat.getColor(mActivity!!, R.color.clib_color_D8D8D8),
            ContextCompat.getColor(mActivity!!, R.color.color_4A6DDB)
        ).setIndicatorSliderWidth(
            resources.getDimensionPixelOffset(R.dimen.dp3),
            resources.getDimensionPixelOffset(R.dimen.dp3)
        ).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // do nothing
            }

            // This value is what the share button reads, so it must track the page the user is
            // looking at.
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                // do nothing
            }
        }).setCanLoop(false).setAutoPlay(false).setPageMargin(
            resources.getDimensionPixelOffset(R.dimen.dp40)
        ).setRevealWidth(
            resources.getDimensionPixelOffset(R.dimen.dp26)
        ).setPageStyle(PageStyle.MULTI_PAGE).create(viewModel!!.cardList)
    }

    // The available height is the screen height minus the status bar and 171dp. If the 471.98077dp
    // design height does not fit, the pager takes the available height and a smaller page margin;
    // otherwise it keeps the design height and a 40dp margin.
    private fun adjustBannerHeight(pager: BannerViewPager<BusinessCardPhotoResult, BusinessCardPreviewHolder>?){
        mActivity?.let { activity ->
            val screenHeight = DisplayUtil.getScreenHeight(activity)
            val space = StatusBarUtil.getStatusBarHeight(activity) + DensityUtils.dp2px(activity, 171f)
            val calHight = screenHeight - space
            val currentHeight: Int = DensityUtils.dp2px(activity, 471.98077f).toInt()

            if (currentHeight > calHight) {
                // Example: with an available height of 1300px, marge is 1300 / 13 * 6 = 600. At
                // density 3, inital is 969px, giving margeV = (969 - 600) / 2 = 184px.
                val marge = calHight / 13 * 6
                val inital = DensityUtils.dp2px(activity, 323f).toInt()
                val margeV = (inital - marge) / 2
                pager?.setPageMargin(margeV)
                val layoutParams = pager?.layoutParams
                layoutParams?.height = calHight
                pager?.layoutParams = layoutParams
                LogUtil.e("fff", "bannerViewPager   " + layoutParams?.height+"marge="+margeV)
            } else {
                val layoutParams = pager?.layoutParams
                layoutParams?.height = DensityUtils.dp2px(mActivity, 471.98077f)
                pager?.layoutParams = layoutParams
                pager?.setPageMargin(resources.getDimensionPixelOffset(R.dimen.dp40))
                LogUtil.e("fff", "bannerViewPager   " + layoutParams?.height)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        tvCreateNew.setOnClickListener {
            // The handler returns early whenever Utils.isFastDoubleClick() returns false.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            mActivity?.let {
                CreateBusinessCardActivity.start(it)
            }
        }
        tvPreViewShare.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The loading dialog stays up until the share callback calls hideLoadingDialog.
            showLoadingDialog()
            // The card at currentPosition in cardList is shared; if cardList is null, null is
            // passed on.
            viewModel?.shareAIBusinessCard(this, viewModel?.cardList?.get(currentPosition)) {
                hideLoadingDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
