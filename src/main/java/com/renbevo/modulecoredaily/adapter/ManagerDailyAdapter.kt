/*
 * Draws a daily summary list with three kinds of card: customer statistics (type 2), sales
 * statistics (type 4) and customer-acquisition channel statistics (type 11). convert picks one
 * binder per card by the item's type. Each binder calls bindTitle, hides the delete icon, then
 * fills nested RecyclerViews with child adapters built from the item's data. Taps go to two
 * caller-supplied lambdas: skipClickListener gets the item's type for navigation, and
 * penetrateClickListener gets a detail key string. scrollEnabled is read only while sales cards
 * are bound.
 */
package com.renbevo.modulecoredaily.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.DailySaleStatisticsAdapter
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.DailyCustomerStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyGetCustomerPlayStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyInterface
import com.renbevo.modulecoredaily.model.pinterface.DailySaleStatisticsResult

import java.util.ArrayList

/**
 * The suppression covers the touch listeners in bindCustomerStatistics, which call performClick on
 * ACTION_UP instead of handling accessibility clicks themselves.
 */
@SuppressLint("ClickableViewAccessibility")
class ManagerDailyAdapter(
    list: ArrayList<DailyInterface>?,
    skipClick: (type: Int, data: DailyInterface, extra: Int?) -> Unit,
    penetrateClick: (data: DailyInterface, stringExtra: String) -> Unit
) :
    BaseMultiItemQuickAdapter<DailyInterface, BaseViewHolder>(list) {

    /**
     * Each layout is registered under a type code, and convert dispatches on the same codes, so a
     * new card type must be added in both places.
     */
    init {
        // 客户统计
        addItemType(
            2,
            R.layout.daily_item_summaruze_customer_statistics
        )
        // 销售统计
        addItemType(
            4,
            R.layout.daily_item_summaruze_sale_statistics
        )
        // 拓客统计
        addItemType(
            11,
            R.layout.daily_item_summaruze_get_customer_play_statistics
        )
    }

    /**
     * 跳转事项的点击监听
     */
    var skipClickListener: (type: Int, data: DailyInterface, extra: Int?) -> Unit =
        skipClick

    /**
     * 跳转穿透的点击监听
     */
    var penetrateClickListener: (data: DailyInterface, stringExtra: String) -> Unit =
        penetrateClick

    /**
     * Copied into each sales child adapter's arrowEnabled at bind time, so rows already on screen
     * keep the old value until they are bound again.
     */
    var scrollEnabled = true

    /**
     * ivDeleteIcon is hidden right after bindTitle sets its visibility, so this card never shows
     * the delete icon, even in edit mode. rvClue is always made visible here, while rvComer's
     * visibility is left to the layout.
     */
    @SuppressLint("SetTextI18n")
    private fun bindCustomerStatistics(view: View, itemData: DailyInterface) {
        bindTitle(view, itemData)
        view.findViewById<ImageView>(R.id.ivDeleteIcon).visibility = View.GONE
        val rvClue = view.findViewById<RecyclerView>(R.id.rvClue)
        rvClue.visibility = View.VISIBLE
        if (itemData is DailyCustomerStatisticsResult) {
            view.findViewById<RelativeLayout>(R.id.rlCustomerClue).visibility =
                if (itemData.isShowClue) View.VISIBLE else View.GONE
            view.findViewById<RelativeLayout>(R.id.rlCustomerComer).visibility =
                if (itemData.isShowCome) View.VISIBLE else View.GONE
            // The detail string goes through StringUtls.stringToInt before display. For example, a
            // count of 5 shows as "总线索 5组", with only the 5 in the accent colour at size 22 and
            // bold.
            view.findViewById<TextView>(R.id.tvClueTotal)
                .text =
                SpannableStringUtils.Builder("总线索 ")
                    .append(StringUtls.stringToInt(itemData.optDetailInfo("totalClueCount")).toString())
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.clib_color_fd6e19))
                    .setFontSize(22).setBold().append("组")
                    .create()
            view.findViewById<TextView>(R.id.tvCustomerTotal)
                .text =
                SpannableStringUtils.Builder("总来人 ")
                    .append(StringUtls.stringToInt(itemData.optDetailInfo("visitorCount")).toString())
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.clib_color_fd6e19))
                    .setFontSize(22).setBold().append("组")
                    .create()
            // The handler continues only when Utils.isFastDoubleClick() returns true. It opens
            // details under the key "totalClueCount" only if the count is above zero, so a zero
            // count does nothing.
            view.findViewById<RelativeLayout>(R.id.rlCustomerClue).setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                if (StringUtls.stringToInt(itemData.optDetailInfo("totalClueCount")) > 0) {
                    penetrateClickListener.invoke(itemData, "totalClueCount")
                }
            }
            view.findViewById<RelativeLayout>(R.id.rlCustomerComer).setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                if (StringUtls.stringToInt(itemData.optDetailInfo("visitorCount")) > 0) {
                    penetrateClickListener.invoke(itemData, "visitorCount")
                }
            }
            // Returning false lets the inner grid keep handling the touch. On every ACTION_UP,
            // including the end of a scroll, the parent block's click runs, so a tap on the grid
            // acts like a tap on its block.
            view.findViewById<RecyclerView>(R.id.rvClue).setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    view.findViewById<RelativeLayout>(R.id.rlCustomerClue).performClick()
                }
                false
            }
            view.findViewById<RecyclerView>(R.id.rvComer).setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    view.findViewById<RelativeLayout>(R.id.rlCustomerComer).performClick()
                }
                false
            }
            // The adapter is set only when the block is shown. If it is hidden, a recycled view
            // keeps whatever adapter an earlier bind left on rvClue.
            if (itemData.isShowClue) {
                // Two-column grid. The item callback repeats the same above-zero check as the
                // block's own click, but skips the isFastDoubleClick gate.
                val clueAdapter = CustomerStatisticsAdapter(itemData.getCustomerClueList()) {
                    if (StringUtls.stringToInt(itemData.optDetailInfo("totalClueCount")) > 0) {
                        penetrateClickListener.invoke(itemData, "totalClueCount")
                    }
                }
                view.findViewById<RecyclerView>(R.id.rvClue).layoutManager =
                    GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
                view.findViewById<RecyclerView>(R.id.rvClue).adapter = clueAdapter
            }
            if (itemData.isShowCome) {
                val comeAdapter = CustomerStatisticsAdapter(itemData.getCustomerComerList()) {
                    if (StringUtls.stringToInt(itemData.optDetailInfo("visitorCount")) > 0) {
                        penetrateClickListener.invoke(itemData, "visitorCount")
                    }

                }
                view.findViewById<RecyclerView>(R.id.rvComer).layoutManager =
                    GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
                view.findViewById<RecyclerView>(R.id.rvComer).adapter = comeAdapter
            }
        }
    }

    /**
     * The same channel list feeds two parallel vertical lists. The left ChannelChildAdapter has a
     * no-op click, and any row tapped in the right ChannelStatisticsRightAdapter sends the key
     * "getCustomerPlay". rlGoChart is hidden for every card of this kind.
     */
    private fun bindGetCustomerPlayStatistics(view: View, itemData: DailyInterface) {
        bindTitle(view, itemData)
        view.findViewById<ImageView>(R.id.ivDeleteIcon).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rlGoChart).visibility = View.GONE
        if (itemData is DailyGetCustomerPlayStatisticsResult) {
            val getCustomerStatisticsLeftAdapter =
                ChannelChildAdapter(itemData.getAllChannelList()) { }
            view.findViewById<RecyclerView>(R.id.rvGetCustomerPlay).layoutManager =
                LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.rvGetCustomerPlay).adapter =
                getCustomerStatisticsLeftAdapter
            val getCustomerStatisticsRight =
                ChannelStatisticsRightAdapter(itemData.getAllChannelList()) {
                    penetrateClickListener.invoke(itemData, "getCustomerPlay")
                }
            view.findViewById<RecyclerView>(R.id.rvGetCustomerPlayData).layoutManager =
                LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.rvGetCustomerPlayData).adapter =
                getCustomerStatisticsRight
        }
        // This button is wired even when the item is not a DailyGetCustomerPlayStatisticsResult.
        // It passes the item's own type and a null extra.
        view.findViewById<Button>(R.id.btnMoreGetCustomerPlay).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClickListener.invoke(itemData.getItemType(), itemData, null)
        }

    }

    /**
     * rlSaleSort is shown only in edit mode. With isShowAll, the full sales list is used and the
     * more button is hidden. Otherwise the home list is used, and the button shows only when
     * isShowMoreBtn() is true and the card is not being edited.
     */
    private fun bindSaleStatistics(view: View, itemData: DailyInterface) {
        bindTitle(view, itemData)
        view.findViewById<ImageView>(R.id.ivDeleteIcon).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rlSaleSort).visibility =
            if (itemData.isEdit()) View.VISIBLE else View.GONE
        if (itemData is DailySaleStatisticsResult) {
            if (itemData.isShowAll) {
                view.findViewById<Button>(R.id.btnMoreSale).visibility = View.GONE
                val saleAdapter = DailySaleStatisticsAdapter(itemData.getSalesListData()) {
                    // The row's fieldName, passed through getFitString, becomes the detail key, so
                    // each sales row opens its own detail.
                    penetrateClickListener.invoke(itemData, StringUtls.getFitString(it.fieldName))
                }
                view.findViewById<RecyclerView>(R.id.rvSale).layoutManager =
                    LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
                // scrollEnabled is read here, so a change reaches this list only when the card is
                // bound again.
                saleAdapter.arrowEnabled = scrollEnabled
                view.findViewById<RecyclerView>(R.id.rvSale).adapter = saleAdapter
            } else {
                view.findViewById<Button>(R.id.btnMoreSale).visibility = if (itemData.isShowMoreBtn() && !itemData.isEdit()) View.VISIBLE else View.GONE
                val saleHomeAdapter = DailySaleStatisticsAdapter(itemData.getHomeSalesListData()) {
                    penetrateClickListener.invoke(itemData, StringUtls.getFitString(it.fieldName))
                }
                view.findViewById<RecyclerView>(R.id.rvSale).layoutManager =
                    LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
                saleHomeAdapter.arrowEnabled = scrollEnabled
                view.findViewById<RecyclerView>(R.id.rvSale).adapter = saleHomeAdapter
            }
        }
        // The sort block and the more button call skipClickListener with the same arguments, so
        // the receiver cannot tell from the arguments which one was tapped.
        view.findViewById<RelativeLayout>(R.id.rlSaleSort).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClickListener.invoke(itemData.getItemType(), itemData, null)
        }
        view.findViewById<Button>(R.id.btnMoreSale).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClickListener.invoke(itemData.getItemType(), itemData, null)
        }
    }

    /**
     * The delete icon's visibility is set here from isEdit(), but each current caller hides it
     * again right afterwards.
     */
    private fun bindTitle(view: View, itemData: DailyInterface) {
        view.findViewById<TextView>(R.id.tvDailyTextTitle).text =
            StringUtls.getFitString(itemData.getTitleName())
        view.findViewById<ImageView>(R.id.ivDeleteIcon).visibility =
            if (itemData.isEdit()) View.VISIBLE else View.GONE
        // The icon is set only when getTitleImage() is non-null. Otherwise a recycled view keeps
        // the icon from its earlier item.
        itemData.getTitleImage()?.let {
            view.findViewById<ImageView>(R.id.ivTitleIcon)
                .setImageResource(it)
        }

    }

    /**
     * A null holder or item is skipped. Any type other than 2, 4 or 11 leaves the recycled view
     * exactly as its earlier item left it.
     */
    override fun convert(helper: BaseViewHolder?, item: DailyInterface?) {
        if (helper != null && item != null) {
            when (item.getItemType()) {
                2 -> {
                    bindCustomerStatistics(helper.itemView, item)
                }
                4 -> {
                    bindSaleStatistics(helper.itemView, item)
                }
                11 -> {
                    bindGetCustomerPlayStatistics(helper.itemView, item)
                }
            }
        }

    }

}
