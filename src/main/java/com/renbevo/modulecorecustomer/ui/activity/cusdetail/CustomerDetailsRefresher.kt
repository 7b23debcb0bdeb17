/*
 * Refreshes the customer detail screen from the current customer detail. Calling an instance first
 * binds every detail view and then asks the activity to refresh its action views. Binding reads
 * the detail from the model given at construction but takes many flags from activity.viewModel, so
 * the result depends on both. Views are looked up by id each time they are touched rather than
 * cached. When the detail is null, binding does nothing and only the action views are refreshed.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter as ChooseCustomerTagAdapter
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Holds the view model the detail is read from and the activity whose views are written; each call
 * does one full refresh.
 */
internal class CustomerDetailsRefresher(
    private val model: CustomerViewModel,
    private val activity: CustomerDetailsActivity
) : () -> Unit {
    override fun invoke() {
        bindDetail()
        activity.refreshActionViews()
    }

    /**
     * The body runs inside run on the detail, so bare names such as userId, hasMask, hereto or
     * customerType are the detail's own fields, while activity.viewModel?.customerType is the view
     * model's type and can differ.
     */
    private fun bindDetail() {
                        val customerDetailResult = model.customerDetail
                        customerDetailResult?.run {
                            // The set-to-invalid action shows only when the view model's detail
                            // has no userId, the customer is not marked invalid, and isShow grants
                            // "0102140400"; in every other case it is hidden.
                            if (StringUtls.isEmpty(activity.viewModel?.customerDetail?.userId) && isEffective != "无效客户") {
                                activity.findViewById<TextView>(R.id.tvSetToInvalid).visibility =
                                    if (isShow("0102140400")) View.VISIBLE else View.GONE
                            } else
                                activity.findViewById<TextView>(R.id.tvSetToInvalid).visibility = View.GONE
                            // The distribute action depends on the view model's customerType. For
                            // "1" it needs a non-empty userId and "0102080100". For "2" it needs
                            // "0102140100" and assignCustomerStatus "1". Any other type needs only
                            // "0102140100". Example: type "2", permission granted,
                            // assignCustomerStatus "0" gives GONE.
                            if (activity.viewModel?.customerType == "1") {
                                if (StringUtls.isNotEmpty(userId))
                                    activity.findViewById<TextView>(R.id.tvDistributCustomer).visibility =
                                        if (isShow("0102080100")) View.VISIBLE else View.GONE
                                else
                                    activity.findViewById<TextView>(R.id.tvDistributCustomer).visibility = View.GONE
                            } else if (activity.viewModel?.customerType == "2") {
                                activity.findViewById<TextView>(R.id.tvDistributCustomer).visibility =
                                    if (isShow("0102140100"))
                                        if (activity.viewModel?.customerDetail?.assignCustomerStatus == "1") View.VISIBLE else View.GONE
                                    else View.GONE
                            } else {
                                activity.findViewById<TextView>(R.id.tvDistributCustomer).visibility =
                                    if (isShow("0102140100")) View.VISIBLE else View.GONE
                            }
                            // The image list is rebuilt from featurePhoto on every refresh,
                            // replacing what the view model held before.
                            activity.viewModel?.run {
                                images = ChannelJsonUtils.getStringImageItemList(featurePhoto)
                            }
                            // The adapter gets data only when there is at least one image; with
                            // none, the list is just hidden and the adapter keeps its earlier
                            // data.
                            if (activity.viewModel?.images != null && activity.viewModel!!.images.size > 0) {
                                activity.findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).visibility = View.VISIBLE
                                activity.getImageUploadAdapter()?.setData(
                                    activity.mActivity,
                                    activity.viewModel?.images,
                                    false,
                                    30
                                )
                            } else
                                activity.findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).visibility = View.GONE
                            activity.bindUserInfo()
                            // For types "2" and "4", the hand-sign view is hidden unless hereto is
                            // "1" and the customer is valid. Even then it is hidden when
                            // isMaskPhone is 1, and otherwise its visibility is left as it was.
                            // Other types never change its visibility here.
                            if (activity.viewModel?.customerType == "2" || activity.viewModel?.customerType == "4") {
                                if (hereto == "1" && isEffective != "无效客户") {
                                    if (activity.viewModel?.customerDetail?.isMaskPhone == 1)
                                        activity.findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
                                } else activity.findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
                            }
                            // Checks run in order. A detail customerType of "1" shows wechat. An
                            // empty phone shows a no-phone placeholder. hasMask "2" or a
                            // view-model type of "5" shows strMobileMask(phone). Anything else
                            // shows the raw number. Example: phone set, hasMask "2", detail type
                            // "3" gives the masked number.
                            if (customerType == "1")
                                activity.findViewById<TextView>(R.id.tvCustomerDetailPhone).text = wechat
                            else if (phone.isNullOrEmpty()) activity.findViewById<TextView>(R.id.tvCustomerDetailPhone).text = "暂无电话"
                            else if (hasMask == "2")
                                activity.findViewById<TextView>(R.id.tvCustomerDetailPhone).text =
                                    StringUtls.strMobileMask(phone)
                            else if (activity.viewModel?.customerType == "5")
                                activity.findViewById<TextView>(R.id.tvCustomerDetailPhone).text =
                                    StringUtls.strMobileMask(phone)
                            else
                                activity.findViewById<TextView>(R.id.tvCustomerDetailPhone).text = phone
                            activity.findViewById<TextView>(R.id.tvCustomerDetailUserName).text = customerName

                            // Type "4" uses visit wording and other types use sign-in wording;
                            // both pick the label from hasCheckIn parsed by StringUtls.toBolean.
                            if (activity.viewModel?.customerType == "4") {
                                if (StringUtls.toBolean(hasCheckIn)) {
                                    activity.findViewById<TextView>(R.id.tvHandSign).text = "已到访"
                                } else {
                                    activity.findViewById<TextView>(R.id.tvHandSign).text = "转到访"
                                }
                            } else {
                                if (StringUtls.toBolean(hasCheckIn)) {
                                    activity.findViewById<TextView>(R.id.tvHandSign).text = "已签到"
                                } else {
                                    activity.findViewById<TextView>(R.id.tvHandSign).text = "为TA签到"
                                }
                            }
                            // isSelected is true when the customer is not checked in, and the next
                            // branch reads it back, so the incomplete icon goes with not checked
                            // in and the complete icon with checked in, both at 35dp square.
                            activity.findViewById<TextView>(R.id.tvHandSign).isSelected = !StringUtls.toBolean(hasCheckIn)
                            if (activity.findViewById<TextView>(R.id.tvHandSign).isSelected) {
                                StringUtls.setTVDrawables(
                                    activity.findViewById<TextView>(R.id.tvHandSign),
                                    R.mipmap.cus_icon_hand_sign_uncomplete,
                                    1,
                                    activity.dp2pxAuto(35f),
                                    activity.dp2pxAuto(35f)
                                )
                            } else {
                                StringUtls.setTVDrawables(
                                    activity.findViewById<TextView>(R.id.tvHandSign),
                                    R.mipmap.cus_icon_hand_sign_complete,
                                    1,
                                    activity.dp2pxAuto(35f),
                                    activity.dp2pxAuto(35f)
                                )
                            }
                            // The bold coloured prefix is the same in both branches; only the body
                            // changes, getFitString of the feature text or a fixed no-description
                            // message when the feature is empty.
                            if (StringUtls.isNotEmpty(customerFeature)) {
                                activity.findViewById<TextView>(R.id.tvCustomerFeature).text = SpannableStringUtils.Builder("客户特征：")
                                    .setForegroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.clib_color_4A6DDB
                                        )
                                    )
                                    .setBold()
                                    .append(StringUtls.getFitString(customerFeature))
                                    .setForegroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.clib_color_666666
                                        )
                                    )
                                    .create()
                            } else {
                                activity.findViewById<TextView>(R.id.tvCustomerFeature).text =
                                    SpannableStringUtils.Builder("客户特征：")
                                        .setForegroundColor(
                                            ContextCompat.getColor(
                                                activity,
                                                R.color.clib_color_4A6DDB
                                            )
                                        )
                                        .setBold()
                                        .append("该客户暂无特征描述")
                                        .setForegroundColor(
                                            ContextCompat.getColor(
                                                activity,
                                                R.color.clib_color_666666
                                            )
                                        )
                                        .create()
                            }
                            // The clue tab badge changes only when the pager is not on page index
                            // 1. A null pager gives null, which is not 1, so the badge is still
                            // set.
                            if (activity.getViewPagerView()?.currentItem != 1) {
                                activity.setClueTabBadge(StringUtls.toBolean(hasNewDynamic))
                            }
                            // The head portrait loads into the circular image view, with gender
                            // passed along to the loader.
                            GlideUtils.loadCycleUser(
                                headPortrait,
                                activity.findViewById<CircleImageView>(R.id.imgCustomerDetailHead),
                                gender
                            )
                            // The tag list must already have a ChooseCustomerTagAdapter; the
                            // non-null cast throws if it is missing or of another type.
                            val adapter =
                                activity.findViewById<RecyclerView>(R.id.rvCustomerTag).adapter as ChooseCustomerTagAdapter
                            // The adapter's own list is cleared and refilled in place. If dataList
                            // is null, no tags are added, but notifyDataSetChanged still runs.
                            val tagDatas = adapter.dataList as ArrayList<TagInterface>?
                            if (tagDatas != null) {
                                tagDatas.clear()
                                model.customerDetail?.getTagList()?.let { tagDatas.addAll(it) }
                            }
                            adapter.notifyDataSetChanged()
                            // hasAttention "1" shows the selected star with the followed label;
                            // any other value, null included, shows the unfollowed star and the
                            // plain follow label.
                            if (hasAttention == "1") {
                                activity.findViewById<TextView>(R.id.tvAttention).setCompoundDrawablesWithIntrinsicBounds(
                                    R.mipmap.clib_icon_star_sel_small_2,
                                    0,
                                    0,
                                    0
                                )
                                activity.findViewById<TextView>(R.id.tvAttention).text = "已关注"
                            } else {
                                activity.findViewById<TextView>(R.id.tvAttention).setCompoundDrawablesWithIntrinsicBounds(
                                    R.mipmap.clib_icon_star_no_attention,
                                    0,
                                    0,
                                    0
                                )
                                activity.findViewById<TextView>(R.id.tvAttention).text = "关注"
                            }
                            // hasMask "2" is the same flag that masks the phone text above; here
                            // it switches the contact button to the disabled phone icon with a
                            // translucent ARGB text colour. Otherwise the normal icon and colour
                            // resource are used.
                            if (hasMask == "2") {
                                activity.findViewById<TextView>(R.id.tvCustomerContact).setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.mipmap.cus_icon_customer_detail_phone_dis,
                                    0,
                                    0
                                )
                                activity.findViewById<TextView>(R.id.tvCustomerContact).setTextColor(Color.parseColor("#4d4565cc"))
                            } else {
                                activity.findViewById<TextView>(R.id.tvCustomerContact).setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.mipmap.cus_icon_customer_detail_phone,
                                    0,
                                    0
                                )
                                activity.findViewById<TextView>(R.id.tvCustomerContact).setTextColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.clib_color_4565CC
                                    )
                                )
                            }
                        }
    }
}
