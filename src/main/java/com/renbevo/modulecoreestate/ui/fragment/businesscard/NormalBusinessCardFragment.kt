/*
 * Shows a user's business card alongside one linked property listing, and lets the user share the
 * card as a picture or as a mini-program card. The data lives in NormalBusinessCardModel.
 * refreshLoading asks it to load the card detail, and its callback binds the user info first and
 * the building info second. An EventBus refresh event refetches and rebinds only the user part.
 * bindBuildingInfo picks one property category, sets the price hint label, and then calls
 * bindTotalPrice, which reads that label to decide how to format the prices.
 */
package com.renbevo.modulecoreestate.ui.fragment.businesscard

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorlatra.commonlibrary.model.constant.EVENT_REFRESH_USER_INFO
import com.lorlatra.commonlibrary.model.enum_.AICardActionTypeEnum
import com.lorlatra.commonlibrary.model.request.AICardActionLogRequest
import com.lorlatra.commonlibrary.model.request.Content
import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.BaPingArtifactAdapter
import com.renbevo.modulecoreestate.model.viewmodel.businesscard.NormalBusinessCardModel
import com.umeng.socialize.UMShareAPI
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人名片页面
 */
class NormalBusinessCardFragment : ViewPagerChildBaseFragment<NormalBusinessCardModel>() {
    //楼盘房源瀑布流适配器
    var adapter: BaPingArtifactAdapter? = null
    var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * A new view model instance is returned on every call.
     */
    override fun createViewModel(): NormalBusinessCardModel {
        return NormalBusinessCardModel()
    }
    /**
     * All view lookups below use ids from this layout, through requireView().
     */
    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_business_card
    }
    /**
     * initClickListeners calls requireView(), which throws IllegalStateException while the
     * fragment has no view, so this must only run once the layout exists.
     */
    override fun initInfo() {
        super.initInfo()
        initClickListeners()
    }

    /** 初始化点击事件 */
    private fun initClickListeners() {
        // Both share buttons are wired once here. The building card and the edit icon get their
        // listeners inside the bind methods instead.
        requireView().findViewById<LinearLayout>(R.id.llSharePictureCard).setOnClickListener { onSharePictureClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llShareMiniCard).setOnClickListener { onShareMiniCardClick(it) }
    }

    /** 分享图片 */
    private fun onSharePictureClick(view: View) {
        // The share goes ahead only when Utils.isFastDoubleClick() returns true, and every click
        // handler in this class uses the same check.
        if (Utils.isFastDoubleClick().not()) return
        viewModel?.shareUserCardPicture()
    }

    /** 分享小程序 */
    private fun onShareMiniCardClick(view: View) {
        if (Utils.isFastDoubleClick().not()) return
        // Three separate calls follow: the mini-program share itself, shareCard with the code "2",
        // and an action log. A null viewModel skips all three without error.
        viewModel?.shareUserCardMinApp()
        ///新建卡片行为日志
        viewModel?.shareCard("2")
        // The log request carries housesId from viewModel.buildingId, the NormalCardShare action
        // type, and a Content whose shareType is 1. If commonViewModel is null, no log is created.
        viewModel?.commonViewModel?.createAICardActionLog(AICardActionLogRequest().apply {
            housesId= viewModel?.buildingId
            actionType = AICardActionTypeEnum.NormalCardShare.type
            content = Content().apply { shareType = 1 }
        })
    }

    /**
     * 绑定楼盘基本信息
     */
    @SuppressLint("SetTextI18n")
    private fun bindBuildingInfo() {
        // Returns without touching any view when buildingInfo is null, so whatever was bound
        // earlier stays on screen.
        val result = viewModel?.buildingInfo ?: return
        requireView().findViewById<TextView>(R.id.tvSaleStatus).text = TagBean.getSalesStatusEnTab(result.salesStatus)?.tagName
        requireView().findViewById<TextView>(R.id.tvBuildingName).text = result.housesName
        GlideUtils.loadBuild(result.housesCover, requireView().findViewById(R.id.sivAlbumCoverPicture))
        // Exactly one category is rendered, tested in the order residence ("1"), stall ("2"), shop
        // ("3"), with office as the fallback. A category is chosen only when its object is
        // non-null and showFlag contains its digit. Example: showFlag "1,2" with both residence
        // and stall present shows only residence. With showFlag "2" and a null stall, the checks
        // fall through to shop and then to office.
        if (result!!.residence != null && result!!.showFlag?.contains("1") == true) {
            // An empty referenceHouseType shows "待定"; otherwise the fitted value is followed by 室.
            if (StringUtls.isNotEmpty(result!!.residence?.referenceHouseType)) {
                requireView().findViewById<TextView>(R.id.tvHouseType).text =
                    StringUtls.getFitString(result!!.residence?.referenceHouseType) + "室"
            } else {
                requireView().findViewById<TextView>(R.id.tvHouseType).text = "待定"
            }
            if (result!!.residence?.pricePriority == 1) {
                // The hint text must be set before bindTotalPrice runs, because that method
                // branches on it. "参考均价" selects the unit-price format and passes
                // referenceUnitPrice as its third argument.
                requireView().findViewById<TextView>(R.id.tvTotalPriceHint).text = "参考均价"
                bindTotalPrice(
                    result!!.residence?.referenceUnitPriceMin,
                    result!!.residence?.referenceUnitPriceMax,
                    result!!.residence?.referenceUnitPrice,
                    false
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvTotalPriceHint).text = "参考总价"
                bindTotalPrice(
                    result!!.residence?.referenceTotalPriceMin,
                    result!!.residence?.referenceTotalPriceMax,
                    null,
                    false
                )
            }
            // "待定" appears only when both area bounds are empty. Otherwise the text is built as 约,
            // then min, an optional dash, max, and ㎡, with the numbers at size 16 and the rest at
            // size 12.
            if (StringUtls.isEmpty(result!!.residence?.floorAreaMin) && StringUtls.isEmpty(result!!.residence?.floorAreaMax)) {
                requireView().findViewById<TextView>(R.id.tvBuildingAreaContent).text = "待定"
            } else {
                requireView().findViewById<TextView>(R.id.tvBuildingAreaContent).setText(
                    SpannableStringUtils.Builder("约")
                        .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                        .setFontSize(12)
                        .append(StringUtls.getFitString(result!!.residence?.floorAreaMin))
                        .append(if (result!!.residence?.floorAreaMin != null && result!!.residence?.floorAreaMax != null) "-" else "")
                        .append(StringUtls.getFitString(result!!.residence?.floorAreaMax))
                        .setFontSize(16)
                        .append("㎡")
                        .setFontSize(12)
                        .create()
                )
            }
            // Only the residence branch shows the house-type row. The stall, shop and office
            // branches all hide it.
            requireView().findViewById<LinearLayout>(R.id.llHouseType).visibility = View.VISIBLE
        } else if (result!!.stall != null && result!!.showFlag?.contains("2") == true) {
            // Parking always uses the total-price format with isParking true, so its unit becomes
            // 万/个 rather than 万/套.
            requireView().findViewById<TextView>(R.id.tvHouseType).text = StringUtls.getFitString(result!!.stall?.carportType.toString())
            requireView().findViewById<TextView>(R.id.tvTotalPriceHint).text = "参考总价"
            bindTotalPrice(
                result!!.stall?.referenceTotalPriceMin,
                result!!.stall?.referenceTotalPriceMax,
                null,
                true
            )
            if (StringUtls.isEmpty(result!!.stall?.floorAreaMin) && StringUtls.isEmpty(result!!.stall?.floorAreaMax)) {
                requireView().findViewById<TextView>(R.id.tvBuildingAreaContent).text = "待定"
            } else {
                requireView().findViewById<TextView>(R.id.tvBuildingAreaContent).setText(
                    SpannableStringUtils.Builder("约")
                        .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                        .setFontSize(12)
                        .append(StringUtls.getFitString(result!!.stall?.floorAreaMin))
                        .append(if (result!!.stall?.floorAreaMin != null && result!!.stall?.floorAreaMax != null) "-" else "")
                        .append(StringUtls.getFitString(result!!.stall?.floorAreaMax))
                        .setFontSize(16)
                        .append("㎡")
                        .setFontSize(12)
                        .create()
                )
            }
            requireView().findViewById<LinearLayout>(R.id.llHouseType).visibility = View.GONE
        } else if (result!!.shop != null && result!!.showFlag?.contains("3") == true) {
            requireView().findViewById<TextView>(R.id.tvHouseType).text = StringUtls.getFitString(result!!.shop?.referenceHouseType)
            // Shop follows the same pricePriority rule as residence: 1 selects unit price, and any
            // other value, including null, selects total price.
            if (result!!.shop?.pricePriority == 1) {
                requireView().findViewById<TextView>(R.id.tvTotalPriceHint).text = "参考均价"
                bindTotalPrice(
                    result!!.shop?.referenceUnitPriceMin,
                    result!!.shop?.referenceUnitPriceMax,
                    result!!.shop?.referenceUnitPrice,
                    false
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvTotalPriceHint).text = "参考总价"
                bindTotalPrice(
                    result!!.shop?.referenceTotalPriceMin,
                    result!!.shop?.referenceTotalPriceMax,
                    null,
                    false
                )
            }
            if (StringUtls.isEmpty(result!!.shop?.floorAreaMin) && StringUtls.isEmpty(result!!.shop?.floorAreaMax)) {
                requireView().findViewById<TextView>(R.id.tvBuildingAreaContent).text = "待定"
            } else {
                requireView().findViewById<TextView>(R.id.tvBuildingAreaContent).setText(
                    SpannableStringUtils.Builder("约")
                        .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                        .setFontSize(12)
                        .append(StringUtls.getFitString(result!!.shop?.floorAreaMin))
                        .append(if (result!!.shop?.floorAreaMin != null && result!!.shop?.floorAreaMax != null) "-" else "")
                        .append(StringUtls.getFitString(result!!.shop?.floorAreaMax))
                        .setFontSize(16)
                        .append("㎡")
                        .setFontSize(12)
                        .create()
                )
            }
            requireView().findViewById<LinearLayout>(R.id.llHouseType).visibility = View.GONE
        } else {
            // In the fallback branch, office fields are read through safe calls, so a null office
            // sends null values into bindTotalPrice and the area check.
            requireView().findViewById<TextView>(R.id.tvHouseType).text = StringUtls.getFitString(result!!.office?.referenceHouseType)
            if (result!!.office?.pricePriority == 1) {
                requireView().findViewById<TextView>(R.id.tvTotalPriceHint).text = "参考均价"
                bindTotalPrice(
                    result!!.office?.referenceUnitPriceMin,
                    result!!.office?.referenceUnitPriceMax,
                    result!!.office?.referenceUnitPrice,
                    false
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvTotalPriceHint).text = "参考总价"
                bindTotalPrice(
                    result!!.office?.referenceTotalPriceMin,
                    result!!.office?.referenceTotalPriceMax,
                    null,
                    false
                )
            }
            if (StringUtls.isEmpty(result!!.office?.floorAreaMin) && StringUtls.isEmpty(result!!.office?.floorAreaMax)) {
                requireView().findViewById<TextView>(R.id.tvBuildingAreaContent).text = "待定"
            } else {
                requireView().findViewById<TextView>(R.id.tvBuildingAreaContent).setText(
                    SpannableStringUtils.Builder("约")
                        .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                        .setFontSize(12)
                        .append(StringUtls.getFitString(result!!.office?.floorAreaMin))
                        .append(if (result!!.office?.floorAreaMin != null && result!!.office?.floorAreaMax != null) "-" else "")
                        .append(StringUtls.getFitString(result!!.office?.floorAreaMax))
                        .setFontSize(16)
                        .append("㎡")
                        .setFontSize(12)
                        .create()
                )
            }
            requireView().findViewById<LinearLayout>(R.id.llHouseType).visibility = View.GONE
        }
        // The address line is shown only when detailedAddress is non-empty. It is formatted as
        // 楼盘地址：, then area, a dash, street, a space and detailedAddress, with each part
        // concatenated as it is.
        if (StringUtls.isNotEmpty(result.detailedAddress)) {
            requireView().findViewById<TextView>(R.id.tvBuildingAdress).text = "楼盘地址：" + result.areaName + "-" + result.streetName + " " + result.detailedAddress
            requireView().findViewById<TextView>(R.id.tvBuildingAdress).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvBuildingAdress).visibility = View.GONE
        }
        // This listener is set on every bind and replaces the previous one.
        requireView().findViewById<LinearLayout>(R.id.llCardViewBuilding).setOnClickListener { onBuildingCardClick(it) }
    }

    /** 点击楼盘卡片 */
    private fun onBuildingCardClick(view: View) {
        if (Utils.isFastDoubleClick().not()) return
        // Opens the target by type "building" with the current userId and buildingId and an empty
        // last argument. mActivity!! throws if mActivity is null.
        WebLinkHelper.openByType(
            mActivity!!, "building",
            viewModel?.userId, viewModel?.buildingId, ""
        )
    }

    /**
     * 绑定用户基本信息
     */
    private fun bindUserInfo() {
        // When userCard is null, the avatar, name, phone and WeChat fields keep their previous
        // content, but the edit listener below is still attached.
        viewModel?.userCard?.let { result ->
            GlideUtils.loadCycleUser(result.avatarUrl, requireView().findViewById(R.id.circleAvatar))
            requireView().findViewById<TextView>(R.id.tvUserName).text = result.userName
            requireView().findViewById<TextView>(R.id.tvPhone).text = result.phone
            requireView().findViewById<TextView>(R.id.tvWechat).text = result.wechat
        }
        requireView().findViewById<ImageView>(R.id.ivEditPersonalInfo).setOnClickListener { onEditPersonalInfoClick(it) }
    }

    /** 编辑个人信息 */
    private fun onEditPersonalInfoClick(view: View) {
        if (Utils.isFastDoubleClick().not()) return
        // 291：编辑个人信息的请求码
        mActivity?.let { RoutePaths.openPersonalForResult(it, 291) }
    }
    /**
     * 绑定价格信息
     * @param reference_unit_price_min 最低价格
     * @param reference_unit_price_max 最高价格
     * @param reference_total_price 为"1"时均价单位显示元/㎡，否则显示元/㎡起
     * @param isParking 是否车位，车位总价单位为万/个
     */
    private fun bindTotalPrice(
        reference_unit_price_min: String?,
        reference_unit_price_max: String?,
        reference_total_price: String?,
        isParking: Boolean
    ) {
        // "待定" is the text shown whenever no usable price is present.
        val unitStr = "待定"
        // The unit for total prices is 万/个 for parking and 万/套 for everything else.
        val totalStr = if (isParking) "万/个" else "万/套"
        val view = requireView().findViewById<TextView>(R.id.tvTotalPriceContent)
        // 根据提示文字区分总价和均价的展示
        if (requireView().findViewById<TextView>(R.id.tvTotalPriceHint).text == "参考总价") {
            // When both bounds are present, each passes through StringUtls.stringToInt. For
            // example, min "300" and max "500" without parking give 约300-500万/套.
            if (StringUtls.isNotEmpty(reference_unit_price_min) && StringUtls.isNotEmpty(reference_unit_price_max)) {
                view.text = SpannableStringUtils.Builder("约").setFontSize(12)
                    .append(StringUtls.stringToInt(reference_unit_price_min).toString())
                    .append("-").append(StringUtls.stringToInt(reference_unit_price_max).toString())
                    .setFontSize(16).append(totalStr).setFontSize(12).create()
            } else if (StringUtls.isNotEmpty(reference_unit_price_min) || StringUtls.isNotEmpty(reference_unit_price_max)) {
                // When only one bound is present, that bound is shown alone. For example, only max
                // "500" gives 约500万/套.
                val min = if (StringUtls.isNotEmpty(reference_unit_price_min)) reference_unit_price_min else reference_unit_price_max
                view.text = SpannableStringUtils.Builder("约").setFontSize(12)
                    .append(StringUtls.stringToInt(min).toString())
                    .setFontSize(16).append(totalStr).setFontSize(12).create()
            } else {
                view.text = unitStr
            }
        } else {
            // Only the minimum is displayed in the unit-price format. Min "12000" with
            // reference_total_price "1" gives 约12000元/㎡, and any other value, including null,
            // gives 约12000元/㎡起.
            if (StringUtls.isNotEmpty(reference_unit_price_min)) {
                view.text = SpannableStringUtils.Builder("约").setFontSize(12)
                    .append(if (StringUtls.isNotEmpty(reference_unit_price_min)) StringUtls.stringToInt(reference_unit_price_min).toString() else unitStr)
                    .setFontSize(16)
                    .append(if (reference_total_price == "1") "元/㎡" else "元/㎡起")
                    .setFontSize(12).create()
            } else {
                view.text = unitStr
            }
        }
    }

    /**
     * 收到用户信息刷新事件后重新获取并绑定用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initUserData(msg: EventBusMsg) {
        // 819：用户信息刷新事件
        if (msg.type == EVENT_REFRESH_USER_INFO) {
            // Only the user part is refetched and rebound here; the building info is left as it
            // is.
            viewModel?.fetchUserInfo { bindUserInfo() }
        }
    }
    /**
     * This override has no body, so the first-load hook does no work in this fragment.
     */
    override fun fristLoading() {
    }

    /**
     * Unregisters this fragment from EventBus so that initUserData receives no further events,
     * then releases the UMShareAPI instance obtained for mActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销eventBus
        EventBusUtils.getInstance().unregister(this)
        UMShareAPI.get(mActivity).release()
    }
    override fun refreshLoading() {
        //"刷新数据"
        viewModel?.loadUserCardDetail { bindUserInfo();bindBuildingInfo() }
    }

    /**
     * Always returns true.
     */
    override fun canLoading(): Boolean {
        return true
    }
}
