/*
 * Shows the signed-in user's business card as one RecyclerView built from an inflated header and
 * footer. Nothing is built until `fetchUserCardDetail` runs its callback: the header and footer
 * are inflated, filled from `viewModel.userCard`, and attached to a `TagListAdapter` whose item
 * list starts empty. Order matters because `initHeader` and `initFooter` read `headerView` and
 * `footerView` through `?.run`, so calling them before inflation silently does nothing. The two
 * share buttons are wired at once and only hand off to the view model.
 */
package com.renbevo.modulecoremine.ui.activity

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.CommonTagAdapter
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.lorlatra.commonlibrary.view.RotateView
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.px2dpAuto
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.adapter.TagListAdapter
import com.renbevo.modulecoremine.model.viewmodel.BusinessCardModel
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.mine_my_business_card.*

@Route(path = "/modulecoremine/MyBusinessCardActivity")
class MyBusinessCardActivity : BaseActivity<BusinessCardModel>() {
    // Stays null until the card-detail callback runs, and is replaced by a new adapter each time
    // that callback fires.
    var adapter: TagListAdapter? = null

    // Inflated inside the fetch callback and then used both by the header/footer fill methods and
    // by the adapter.
    var headerView: View? = null
    var footerView: View? = null

    override fun createViewModel(): BusinessCardModel? {
        return BusinessCardModel()
    }

    override fun getLayoutRes(): Int {

        return R.layout.mine_my_business_card
    }

    // The share listeners are set right away. The list, header and footer wait for the card
    // details, so the screen stays empty until the fetch calls back.
    override fun initListener() {
        super.initListener()
        initShareListeners()
        viewModel?.fetchUserCardDetail {
            // Inflating with a null parent means the layout root's `layout_*` attributes are not
            // applied by the inflater; the adapter's header/footer container decides the sizing.
            headerView = LayoutInflater.from(this).inflate(R.layout.mine_my_business_card_rv_header, null)
            footerView = LayoutInflater.from(this).inflate(R.layout.mine_my_business_card_rv_footer, null)

            // Must follow the two inflations above, since both methods do nothing while their view
            // is null.
            initHeader()
            initFooter()

            rvBusinessCard.layoutManager = LinearLayoutManager(this)
            // Starts with an empty list, so the rows shown are only the header and the footer.
            adapter = TagListAdapter(arrayListOf())

            // 将头部布局添加到 RecyclerView 的 Adapter 中
            adapter?.addHeaderView(headerView)
            // Added after the header, so the footer sits at the bottom of the list.
            adapter?.addFooterView(footerView)
            rvBusinessCard.adapter = adapter
        }
    }

    fun initShareListeners() {
        // The picture-card share is fully handled by the view model's dialog.
        tvSharePictureCard.setOnClickListener {
            viewModel?.showShareDialog()
        }

        // Each tap shares the mini-program to WeChat and also calls shareCard with "2".
        tvShareMiniCard.setOnClickListener {
            viewModel?.shareMinapp(SHARE_MEDIA.WEIXIN)
            viewModel?.shareCard("2")
        }
    }


    // Fills the header from `viewModel.userCard`. If the card is null, no text is set but the edit
    // button still gets its listener.
    fun initHeader() {

        headerView?.run {
            viewModel?.userCard?.run {
                GlideUtils.loadCycleUser(
                    avatarUrl,
                    findViewById<ImageView>(R.id.circleAvatar)
                )
                findViewById<TextView>(R.id.tvUserName).text = userName
                findViewById<TextView>(R.id.tvPhone).text = phone
                findViewById<TextView>(R.id.tvWechat).text = wechat
                // The served count passes through `stringToInt` and back to a string, then shows
                // as a bold number at scaled size 20 followed by a size-10 "人" unit in the same
                // color. The score below always shows the literal "5" in that style. The working
                // years use `workExperienceDesc` as given, with no unit appended.
                findViewById<TextView>(R.id.tvServiceNumber).text =
                    SpannableStringUtils.Builder(StringUtls.stringToInt(servedPeopleNum).toString())
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_4c3612))
                        .setFontSize(this@MyBusinessCardActivity.px2dpAuto(20f))
                        .setBold()
                        .append("人")
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_4c3612))
                        .setFontSize(this@MyBusinessCardActivity.px2dpAuto(10f))
                        .create()

                // 评分
                findViewById<TextView>(R.id.tvScore).text =
                    SpannableStringUtils.Builder("5".toString())
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_4c3612))
                        .setFontSize(this@MyBusinessCardActivity.px2dpAuto(20f))
                        .setBold()
                        .append("分")
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_4c3612))
                        .setFontSize(this@MyBusinessCardActivity.px2dpAuto(10f))
                        .create()

                // 从业年限
                findViewById<TextView>(R.id.tvWorkingYears).text =
                    SpannableStringUtils.Builder(workExperienceDesc)
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_4c3612))
                        .setFontSize(this@MyBusinessCardActivity.px2dpAuto(20f))
                        .setBold()
                        .create()
            }

            // Sits outside the `userCard` block, so editing stays reachable even when card data is
            // missing. The value 291 is passed to `PersonalActivity.start` as is.
            findViewById<TextView>(R.id.tvEditPersonalInfo)
                .setOnClickListener {
                    PersonalActivity.start(this@MyBusinessCardActivity, 291)
                }
        }
    }

    // Fills the footer from the first entry of `buildingInfos` only. If that list is null or
    // empty, the views keep their layout defaults and the card gets no click listener.
    fun initFooter() {

        footerView?.run {
            // 渐变色字体
            applyGradientText(findViewById(R.id.tvBuildingName))
            // The gradient goes on the paint before the text is set. The shader stays on the
            // paint, so the later text changes still draw with it.
            applyGradientText(findViewById(R.id.tvCardSlogan))

            // `getOrNull(0)` turns an empty list into a skipped block rather than an index
            // exception.
            viewModel?.userCard?.buildingInfos?.getOrNull(0)?.let {
                findViewById<RotateView>(R.id.tvSaleStatus).text = it.salesStatus
                findViewById<TextView>(R.id.tvBuildingName).text = it.buildingAlias
                findViewById<TextView>(R.id.tvCardSlogan).text = it.buildingBrightSpot
                GlideUtils.loadBuild(it.albumCoverPicture, findViewById<ImageView>(R.id.ivAlbumCoverPicture))
                // `getFitPrice` writes straight into the given TextView from the price type, min,
                // max and the "万元/㎡" unit, so no assignment follows.
                StringUtls.getFitPrice(
                    it.referenceAveragePriceType,
                    findViewById<TextView>(R.id.tvAvaragePriceContent),
                    it.referenceAveragePrice,
                    it.referenceAveragePriceMax,
                    "万元/㎡",
                    ""
                )
                // 总价
                findViewById<TextView>(R.id.tvTotalPriceContent).text =
                    SpannableStringUtils.Builder(StringUtls.stringToInt(it.referenceTotalPriceMin).toString())
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_ff5824))
                        .setBold()
                        .setFontSize(16)
                        .append("-")
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_ff5824))
                        .setBold()
                        .setFontSize(16)
                        .append(StringUtls.stringToInt(it.referenceTotalPriceMax).toString())
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_ff5824))
                        .setBold()
                        .setFontSize(16)
                        .append("万")
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_ff5824))
                        .setFontSize(10)
                        .create()
                // 建设面积
                findViewById<TextView>(R.id.tvBuildingAreaContent).text =
                    SpannableStringUtils.Builder(StringUtls.stringToInt(it.referenceBuildAreaMin).toString())
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_ff5824))
                        .setBold()
                        .setFontSize(16)
                        .append("-")
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_ff5824))
                        .setBold()
                        .setFontSize(16)
                        .append(StringUtls.stringToInt(it.referenceBuildAreaMax).toString())
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_ff5824))
                        .setBold()
                        .setFontSize(16)
                        .append("㎡")
                        .setForegroundColor(ContextCompat.getColor(this@MyBusinessCardActivity, R.color.clib_color_ff5824))
                        .setFontSize(10)
                        .create()
                // 地址
                findViewById<TextView>(R.id.tvBuildingAdress).text = "楼盘地址：${StringUtls.getFitString(it.areaName)}-${StringUtls.getFitString(it.streetName)} ${StringUtls.getFitString(it.detailAddress)}"
                // 户型
                val houseTypeAdapter =
                    CommonTagAdapter(viewModel?.tags)
                // The house-type chips come from `viewModel.tags`, not from the building entry.
                // They scroll horizontally inside the footer.
                findViewById<RecyclerView>(R.id.rvHouseType).run {
                    val lm =
                        LinearLayoutManager(this@MyBusinessCardActivity).apply {
                            orientation =
                                LinearLayoutManager.HORIZONTAL
                        }
                    layoutManager = lm
                    adapter = houseTypeAdapter
                }

                // The building page opens with `userId` and `buildingId` taken from the view
                // model, not from this building entry. `mActivity!!` throws if the base activity
                // has not set it.
                findViewById<RelativeLayout>(R.id.cardViewBuilding).setOnClickListener {
                    WebLinkHelper.openByType(
                        mActivity!!,
                        "building",
                        viewModel?.userId,
                        viewModel?.buildingId,
                        ""
                    )
                }
            }
        }
    }

    // Paints text with a vertical gradient that runs from y=0 to the text size. For a 42px text
    // size, the color moves from the start color at 0 to the end color at 42. CLAMP keeps any
    // glyph pixels past 42, such as descenders, at the end color.
    fun applyGradientText(text: TextView) {
        val startColor = Color.parseColor("#DDCEB5")
        val endColor = Color.parseColor("#F4E6CF")
        val shader = LinearGradient(
            0f, 0f, 0f, text.paint.textSize, // 垂直方向渐变
            startColor, endColor, Shader.TileMode.CLAMP
        )
        text.paint.shader = shader
        // Needed so the view redraws with the new shader; otherwise the gradient shows only after
        // the next unrelated redraw.
        text.invalidate()
    }


}
