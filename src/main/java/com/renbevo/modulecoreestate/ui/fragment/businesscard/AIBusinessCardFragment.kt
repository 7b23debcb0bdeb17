/*
 * Shows the user's AI business cards as a non-looping multi-page banner, or a prompt to generate
 * one when the list is empty. `initInfo` builds and sizes the banner first. `refreshLoading` then
 * fetches the list and `updateCardViews` swaps the visible views, fills the banner, and jumps to
 * the card whose id is stored under "ai_card_share_card_id". The page listener keeps
 * `currentPosition` in sync, and the share button reads it to choose the card. That button's text
 * doubles as state: "立即生成名片" means no cards exist, so a click opens the create screen and logs a
 * generate action instead of sharing.
 */
package com.renbevo.modulecoreestate.ui.fragment.businesscard

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.lorlatra.commonlibrary.model.enum_.AICardActionTypeEnum
import com.lorlatra.commonlibrary.model.request.AICardActionLogRequest
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.lorlatra.commonlibrary.utils.DisplayUtil
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.BaPingArtifactAdapter
import com.renbevo.modulecoreestate.model.result.businesscard.BusinessCardPhotoResult
import com.renbevo.modulecoreestate.model.viewmodel.businesscard.AIBusinessCardModel
import com.renbevo.modulecoreestate.ui.activity.businesscard.CreateBusinessCardActivity
import com.renbevo.modulecoreestate.utils.BusinessCardPreviewHolder
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.constants.PageStyle

class AIBusinessCardFragment : ViewPagerChildBaseFragment<AIBusinessCardModel>() {

    var layoutManager: StaggeredGridLayoutManager? = null

    var cardAdapter: BaPingArtifactAdapter? = null

    private var bannerView: BannerViewPager<BusinessCardPhotoResult, BusinessCardPreviewHolder>? =
        null

    /**
     * Index of the selected banner page. It is set only by `onPageSelected`, starts at 0, and is
     * read by the share click to index `cardList`.
     */
    private var currentPosition = 0

    /**
     * Index of the card matching the stored share id. It stays 0, or keeps its last value, when no
     * card matches.
     */
    private var sharedCardPosition = 0

    private fun updateCardViews() {
        viewModel?.apply {
            if (cardList.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.llTipRoot).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivAdvertise).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvCreateNew).visibility = View.VISIBLE
                // The text set here and at the else branch is compared in the share click listener
                // to decide between sharing and generating.
                requireView().findViewById<TextView>(R.id.tvPreViewShare).text = "分享名片"
                // -1 means no id is stored. The loop rereads the preference for each card, and if
                // several cards match, the last matching index wins.
                if (SharedPreferenceUtil.getValue(mActivity, "ai_card_share_card_id", -1) != -1) {
                    viewModel?.cardList?.forEachIndexed { index, businessCardPhotoResult ->
                        if (SharedPreferenceUtil.getValue(
                                mActivity,
                                "ai_card_share_card_id",
                                -1
                            ) == businessCardPhotoResult.cardId
                        ) {
                            sharedCardPosition = index
                        }
                    }

                }
                // `create` refills the banner with the fresh list before the jump, so
                // `setCurrentItem` targets the new pages.
                bannerView?.apply {
                    create(cardList)
                    setCurrentItem(sharedCardPosition)
                }

            } else {
                requireView().findViewById<LinearLayout>(R.id.llTipRoot).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivAdvertise).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvCreateNew).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvPreViewShare).text = "立即生成名片"
            }
        }

    }

    /**
     * Runs from `initInfo` once the view exists. It needs a non-null `viewModel` and fills the
     * banner with whatever `cardList` holds at that moment, possibly nothing.
     */
    private fun initBannerView() {
        bannerView = requireView().findViewById(R.id.banner_view)
        adjustBannerHeight(bannerView)
        bannerView!!.run {
            setIndicatorSlideMode(2)
            .setIndicatorVisibility(View.GONE)
            .setIndicatorView(requireView().findViewById<View>(R.id.indicator_view) as com.zhpan.indicator.base.IIndicator)
            .setHolderCreator { BusinessCardPreviewHolder(mActivity) }
            .setIndicatorSliderColor(
                ContextCompat.getColor(mActivity!!, R.color.clib_color_D8D8D8),
                ContextCompat.getColor(mActivity!!, R.color.color_4A6DDB)
            )
            .setIndicatorSliderGap(12)
            .setIndicatorSliderWidth(
                resources.getDimensionPixelOffset(R.dimen.dp3),
                resources.getDimensionPixelOffset(R.dimen.dp3)
            )
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Only the selection is tracked; scroll callbacks are left empty.
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                }
            })
            .setCanLoop(false)
            .setAutoPlay(false)
            .setRevealWidth(resources.getDimensionPixelOffset(R.dimen.dp26))
            .setPageStyle(PageStyle.MULTI_PAGE)
            .create(viewModel!!.cardList)
        }

    }

    /**
     * Space left for the banner is the screen height minus the status bar and 171dp reserved at
     * the bottom. The 471.98077dp default is used when it fits. Otherwise the banner shrinks to
     * the space left and the page margin is recomputed. Example assuming 3 px per dp: screen
     * 2000px, status bar 75px, 171dp = 513px gives `newHeight` 1412; the default of about 1415px
     * exceeds it, so `newWidth` = 1412/13*6 = 648 and the margin = (969 - 648)/2 = 160.
     */
    private fun adjustBannerHeight(bannerViewPager: BannerViewPager<BusinessCardPhotoResult, BusinessCardPreviewHolder>?) {
        mActivity?.apply {
            val newHeight =
                DisplayUtil.getScreenHeight(
                    mActivity!!
                ) - StatusBarUtil.getStatusBarHeight(mActivity!!) - DensityUtils.dp2px(
                    mActivity!!,
                    171f
                ) // 减去任务栏高度和预留底部高度

            var defaultHeight = DensityUtils.dp2px(mActivity!!, 471.98077f)
            if (defaultHeight > newHeight) {
                // Integer division happens before the multiplication, so the width truncates:
                // 1412/13 = 108, then 108*6 = 648.
                val newWidth = newHeight / 13 * 6
                val newMarge = (DensityUtils.dp2px(mActivity!!, 323f) - newWidth) / 2
                bannerViewPager?.setPageMargin(newMarge) // 间距
                val layoutParams: ViewGroup.LayoutParams? = bannerViewPager?.layoutParams
                layoutParams?.height = newHeight
                bannerViewPager?.layoutParams = layoutParams
                LogUtil.e(
                    "fff",
                    "bannerViewPager   " + layoutParams?.height + "marge=" + newMarge
                )
            } else {
                // The default height fits, so it is used with a fixed 40dp page margin.
                val layoutParams: ViewGroup.LayoutParams? = bannerViewPager?.layoutParams
                layoutParams?.height = defaultHeight
                bannerViewPager?.layoutParams = layoutParams
                bannerViewPager?.setPageMargin(resources.getDimensionPixelOffset(R.dimen.dp40)) // 间距
                LogUtil.e("fff", "bannerViewPager   " + layoutParams?.height)

            }

        }

    }

    override fun createViewModel(): AIBusinessCardModel = AIBusinessCardModel()

    override fun getLayoutRes(): Int = R.layout.fragment_ai_business_card

    /**
     * Only the banner is built here; cards arrive later through `refreshLoading`.
     */
    override fun initInfo() {
        super.initInfo()
        initBannerView()

    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.tvCreateNew).setOnClickListener {
            // The click proceeds only when `isFastDoubleClick()` returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            mActivity?.apply {
                CreateBusinessCardActivity.start(this)
            }
        }
        requireView().findViewById<TextView>(R.id.tvPreViewShare).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The label written by `updateCardViews` marks the no-card state.
            if (requireView().findViewById<TextView>(R.id.tvPreViewShare).text == "立即生成名片") {
                mActivity?.apply {
                    CreateBusinessCardActivity.start(this)
                }
                // Records a generate action for the current `buildingId` through the shared
                // `commonViewModel`.
                viewModel?.commonViewModel?.apply {
                    val request = AICardActionLogRequest()
                    request.housesId = viewModel?.buildingId
                    request.actionType = AICardActionTypeEnum.AICardGenerate.type
                    createAICardActionLog(request)
                }
            } else {
                showLoadingDialog()
                // `hideLoadingDialog` is passed as the completion callback, so the dialog opened
                // just above closes when the model calls back.
                viewModel?.shareAIBusinessCard(mActivity, viewModel?.cardList?.get(currentPosition)){
                hideLoadingDialog()
                }
            }
        }
    }


    /**
     * The model fetches the card list, then the callback refreshes the views from the result.
     */
    override fun refreshLoading() {
        viewModel?.getAICardList {
            updateCardViews()
        }
    }

    override fun fristLoading() {
    }

    override fun canLoading() = true

}
