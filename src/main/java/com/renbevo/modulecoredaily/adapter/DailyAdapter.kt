/*
 * Binds the sections of a daily report into one RecyclerView list, choosing a layout for each item
 * type and filling it from the matching DailyInterface result. convert reads the item's type and
 * hands the row's view to one private binder. Most binders first call bindCommonHeader for the
 * title, icon, delete icon and chart link, then fill nested RecyclerViews with child adapters and
 * wire up clicks. Actions leave the adapter mainly through the constructor callbacks, and most
 * click handlers check Utils.isFastDoubleClick first. Expand and tab toggles write their state
 * back into the item (isShowAll, isShowMoreData, tabType), so a later rebind of the same item
 * reads that state again.
 */
package com.renbevo.modulecoredaily.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.DailySaleStatisticsAdapter
import com.lorlatra.commonlibrary.adapter.ImagePickerPreviewGridAdapter
import com.lorlatra.commonlibrary.adapter.TargetChildAdapter
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.result.TargetMsgResult
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.DailyChannelStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyCustomerStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyGetCustomerPlayStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyInterface
import com.renbevo.modulecoredaily.model.pinterface.DailyKeyCustomerResult
import com.renbevo.modulecoredaily.model.pinterface.DailyPkDataResult
import com.renbevo.modulecoredaily.model.pinterface.DailySaleStatisticsResult
import com.renbevo.modulecoredaily.model.pinterface.DailyTargetDataResult
import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult

import java.util.ArrayList
import java.util.Calendar

/**
 * Multi-type adapter over DailyInterface items. skipClick receives an item type (the row's own, or
 * 11 from the channel card's second tab), the item and an optional sub-kind. penetrateClick
 * receives a field name and an id list, either of which may be null. dateClick is optional; when
 * it is null, target date taps do nothing. Image taps bypass these callbacks and go to the item's
 * own pickNext. showGoChart and sortEnabled are read at bind time, so changing them affects only
 * rows bound afterwards.
 */
@SuppressLint("SetTextI18n")
class DailyAdapter(
    data: ArrayList<DailyInterface>?,
    /**
     * 删除回调
     */
    var deleteClick: ((DailyInterface) -> Unit),
    /**
     * 跳转到下一页回调   int类型数据 对应日报类型
     * null 表示编辑今日小结或编辑其它
     * 1 联代   2 竞品
     */
    var skipClick: (Int, DailyInterface, Int?) -> Unit,
    /**
     * 渗透回调
     */
    var penetrateClick: (DailyInterface, String?, ArrayList<String>?) -> Unit,
    /**
     * 查看图表回调
     */
    var chartClick: (DailyInterface) -> Unit,
    /**
     * 目标日期跳转回调
     */
    var dateClick: ((String, Int) -> Unit)? = null
) : BaseMultiItemQuickAdapter<DailyInterface, BaseViewHolder>(data) {

    /**
     * Stays 0 until a type 6 or type 7 item has been bound. Either binder computes it on first use.
     */
    private var drawablePadding = 0

    /**
     * 是否展示查看图表
     */
    var showGoChart = false

    /**
     * 销售统计是否启用箭头
     */
    var sortEnabled = true

    /**
     * Registers one layout for each item type. convert dispatches on the same numbers, so a type
     * added here also needs a matching branch in convert before its rows get any content.
     */
    init {
        // Type 0 is the read-only today summary, bound by bindTodaySummary; type 6 below is its
        // editable counterpart.
        addItemType(
            0,
            R.layout.daily_item_summaruze_today_summary
        )
        // Type 1 is the read-only PK card, bound by bindScanPkData; type 7 is the editable PK
        // card, bound by bindPkData.
        addItemType(1, R.layout.daily_item_summaruze_pk_data)
        addItemType(
            2,
            R.layout.daily_item_summaruze_customer_statistics
        )
        addItemType(
            3,
            R.layout.daily_item_summaruze_channel_statistics
        )
        addItemType(
            4,
            R.layout.daily_item_summaruze_sale_statistics
        )
        addItemType(5, R.layout.daily_item_summaruze_key_customer)
        // Types 6 and 7 are bound by bindEditTodaySummary and bindPkData. These binders switch
        // their buttons between add and edit modes and decide for themselves when to show the
        // delete icon.
        addItemType(6, R.layout.daily_item_edit_today_summary)
        addItemType(7, R.layout.daily_item_edit_pk_data)
        // Types 11 and 12 follow 7 with a gap. The number 11 is also what skipClick receives when
        // the channel card's more button is tapped on its customer-play tab.
        addItemType(11, R.layout.daily_item_summaruze_get_customer_play_statistics)
        addItemType(12, R.layout.daily_item_building_target)
    }

    /**
     * Binds the editable PK card (type 7). It first binds the header. For a DailyPkDataResult it
     * then sets column visibility from dailyPkConfigDetails, fills the PK list and wires the
     * expand toggle. When the home list is empty, the card shows the tip row and puts both edit
     * buttons into add mode with the add icon and add text; otherwise it shows the list title and
     * the delete icon. The two edit buttons call skipClick with sub-kinds 1 and 2, matching the
     * kinds named in the constructor docs.
     */
    private fun bindPkData(root: View, di: DailyInterface) {
        // The 12dp value is passed as both padding arguments of every setTVDrawables call in this
        // binder and in bindEditTodaySummary.
        if (drawablePadding == 0) {
            drawablePadding = dp2pxAuto(root.context, 12f)
        }
        bindCommonHeader(root, di)
        if (di is DailyPkDataResult) {
            // Each of the three column headers shows only when its flag equals exactly 1. A null
            // dailyPkConfigDetails makes the ?. chain yield null, which is not 1, so all three
            // headers are hidden.
            root.findViewById<TextView>(R.id.tvEditPkClue).setVisibility(
                if (di.dailyPkConfigDetails?.clueStatus == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            root.findViewById<TextView>(R.id.tvEditPkCome).setVisibility(
                if (di.dailyPkConfigDetails?.arrivePeopleStatus == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            root.findViewById<TextView>(R.id.tvEditPkBargain).setVisibility(
                if (di.dailyPkConfigDetails?.clinchDealStatus == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            // The list starts from the list matching di.isShowMoreData. The toggle below swaps between the home
            // list and the full list and records the choice in di.isShowMoreData.
            val pkDataAdapter = PkDataAdapter(
                if (di.isShowMoreData) di.getAllPkDataList() else di.getHomePkDataList()
            ) {}
            // The label and arrow are set from isShowMoreData at bind time, so they match the list
            // chosen for the adapter above.
            root.findViewById<TextView>(R.id.tvScanMore).setText(if (di.isShowMoreData) "收起全部" else "展开全部")
            root.findViewById<ImageView>(R.id.ivScanMore)
                .setImageResource(if (di.isShowMoreData) R.mipmap.daily_up else R.mipmap.daily_down)
            // A new LinearLayoutManager and a new adapter are installed on every bind, so a
            // recycled row shows only this item's list.
            root.findViewById<RecyclerView>(R.id.rvPkData).setLayoutManager(
                LinearLayoutManager(
                    root.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            root.findViewById<RecyclerView>(R.id.rvPkData).setAdapter(pkDataAdapter)
            // Visibility of the toggle row follows isShowMoreBtn, not the list size checked just
            // below.
            root.findViewById<RelativeLayout>(R.id.rlScanMore).setVisibility(
                if (di.isShowMoreBtn()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            // Empty versus filled is judged by the home list only. This branch also overrides the
            // delete icon visibility that bindCommonHeader set from isEdit, so here the icon shows
            // exactly when there is home PK data.
            if (di.getHomePkDataList().size > 0) {
                root.findViewById<RelativeLayout>(R.id.rlPkTip).setVisibility(View.GONE)
                root.findViewById<LinearLayout>(R.id.llPkDataListTitle)
                    .setVisibility(View.VISIBLE)
                root.findViewById<ImageView>(R.id.ivDeleteIcon).setVisibility(View.VISIBLE)
                StringUtls.setTVDrawables(
                    root.findViewById<TextView>(R.id.tvEditLianDai),
                    R.mipmap.clib_icon_edit,
                    0,
                    drawablePadding,
                    drawablePadding
                )
                StringUtls.setTVDrawables(
                    root.findViewById<TextView>(R.id.tvEditCompeting),
                    R.mipmap.clib_icon_edit,
                    0,
                    drawablePadding,
                    drawablePadding
                )
                root.findViewById<TextView>(R.id.tvEditLianDai).setText("编辑联代")
                root.findViewById<TextView>(R.id.tvEditCompeting).setText("编辑竞品")

            } else {
                root.findViewById<RelativeLayout>(R.id.rlPkTip).setVisibility(View.VISIBLE)
                root.findViewById<LinearLayout>(R.id.llPkDataListTitle).setVisibility(View.GONE)
                root.findViewById<ImageView>(R.id.ivDeleteIcon).setVisibility(View.GONE)
                StringUtls.setTVDrawables(
                    root.findViewById<TextView>(R.id.tvEditLianDai),
                    R.mipmap.clib_icon_edit_add,
                    0,
                    drawablePadding,
                    drawablePadding
                )
                StringUtls.setTVDrawables(
                    root.findViewById<TextView>(R.id.tvEditCompeting),
                    R.mipmap.clib_icon_edit_add,
                    0,
                    drawablePadding,
                    drawablePadding
                )
                root.findViewById<TextView>(R.id.tvEditLianDai).setText("添加联代")
                root.findViewById<TextView>(R.id.tvEditCompeting).setText("添加竞品")
            }

            // The tap flips di.isShowMoreData and swaps the data of the adapter created above
            // without rebuilding the row. Because the listener is reattached on every bind, it
            // always refers to the current item and the current adapter.
            root.findViewById<RelativeLayout>(R.id.rlScanMore).setOnClickListener {
                if (di.isShowMoreData) {
                    di.isShowMoreData = false
                    root.findViewById<TextView>(R.id.tvScanMore).setText("展开全部")
                    root.findViewById<ImageView>(R.id.ivScanMore)
                        .setImageResource(R.mipmap.daily_down)
                    pkDataAdapter.setNewData(di.getHomePkDataList())
                } else {
                    di.isShowMoreData = true
                    root.findViewById<TextView>(R.id.tvScanMore).setText("收起全部")
                    root.findViewById<ImageView>(R.id.ivScanMore)
                        .setImageResource(R.mipmap.daily_up)
                    pkDataAdapter.setNewData(di.getAllPkDataList())
                }

            }
        }
        // These listeners are attached even when di is not a DailyPkDataResult. Each one proceeds
        // only when Utils.isFastDoubleClick() returns true; otherwise the tap is dropped.
        root.findViewById<TextView>(R.id.tvEditLianDai).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClick.invoke(di.getItemType(), di, 1)
        }
        root.findViewById<TextView>(R.id.tvEditCompeting).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClick.invoke(di.getItemType(), di, 2)
        }
        // Passes the whole item to deleteClick. This adapter does not remove the item itself; the
        // owner of the callback decides what to do.
        root.findViewById<ImageView>(R.id.ivDeleteIcon).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            deleteClick.invoke(di)
        }
    }

    /**
     * Binds the target card (type 12) and, unlike the other binders, does not call
     * bindCommonHeader. It lays the targets out in a two-column staggered grid and labels them
     * with the month taken from di.date. It then shows or hides the manager hint and sets up its
     * button according to permissionType, the isShow gate, di.unfinishedTarget and the number of
     * days left in the current month. Every dateClick call passes a year-month string and a type.
     */
    private fun bindTargetData(root: View, di: DailyInterface) {

        if (di is DailyTargetDataResult) {

            // Today's month, year and day of month, plus the day count of this month.
            // Calendar.MONTH is 0-based, so the +1 gives 1..12. For example, on day 21 of a 30-day
            // month, monthDays - day is 9.
            var month=Calendar.getInstance().get(Calendar.MONTH)+1
            var year=Calendar.getInstance().get(Calendar.YEAR)
            var day=Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            var monthDays=DateUtils.getDayCountForYearMonth(year,month)

            // Two spans, vertical orientation; rows of unequal height are packed per column by the
            // staggered manager.
            root.findViewById<RecyclerView>(R.id.rvDailyTargetList).setLayoutManager(
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            )
            // A tap on any target child sends skipClick with the item type and no sub-kind.
            val targetChildAdapter = TargetChildAdapter(di.dailyTargetDataList) {
                skipClick.invoke(di.getItemType(), di, null)
            }
            // The child adapter gets a titlePrefix only when di.date is set. The date string is
            // parsed with DateUtils.stringToDate(date, 1) and then reduced to its month text.
            // Inside this block, the String month shadows the Int month declared above.
            val date = di.date
            if (date != null) {
                var month: String = DateUtils.getMonth(DateUtils.stringToDate(date, 1))
                targetChildAdapter.titlePrefix = month

            }
            root.findViewById<RecyclerView>(R.id.rvDailyTargetList).setAdapter(targetChildAdapter)

            // permissionType is a shared constant read at bind time. The value "2" relabels the go
            // button; the value "3" hides the manage link below and selects the second hint
            // branch.
            if(permissionType=="2"){
                root.findViewById<TextView>(R.id.tvGoToManagerTarget).text="去设定"
            }

            root.findViewById<TextView>(R.id.tvManagerTarget).setVisibility(
                if (permissionType != "3") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            // Sends di.date with type 1. Nothing happens when either di.date or dateClick is null.
            root.findViewById<TextView>(R.id.tvManagerTarget).setOnClickListener({
                di.date?.let { dateClick?.invoke(it, 1) } }       )

            // The hint block runs only when isShow accepts this fixed key. Otherwise, this code
            // leaves llManagerTargetHint as it was.
            if(isShow("0102230300")){
                // First branch: there is an unfinished target and permissionType is not "3". Only
                // the first entry of di.unfinishedTarget is reported. The message depends on how
                // that entry compares with today: same month and year gives the this-month text, a
                // different year includes the year, and another month of this year gives the
                // month-only text.
                if(di.unfinishedTarget.size!=0&&permissionType != "3"){
                    var day:TargetMsgResult=di.unfinishedTarget[0]
                    root.findViewById<LinearLayout>(R.id.llManagerTargetHint).visibility=View.VISIBLE
                    if(day.month==month&&day.year==year) {//展示本月
                        root.findViewById<TextView>(R.id.tvManagerTargetHint).text="案场${day.month}月目标还未设定，请尽快设定"
                    }else if(year!=day.year) {
                        root.findViewById<TextView>(R.id.tvManagerTargetHint).text="案场${day.year}年${day.month}月还存在未设定目标，请尽快设定"
                    }else {
                        root.findViewById<TextView>(R.id.tvManagerTargetHint).text="案场${day.month}月还存在未设定目标，请尽快设定"
                    }


                }else if(permissionType == "3"&&monthDays-day<=10){//还有10天结束
                    if(month==12){
                        root.findViewById<LinearLayout>(R.id.llManagerTargetHint).visibility=View.VISIBLE
                        root.findViewById<TextView>(R.id.tvManagerTargetHint).text="案场${year + 1}年1月目标已完成设定"
                    }else {
                        root.findViewById<LinearLayout>(R.id.llManagerTargetHint).visibility=View.VISIBLE
                        root.findViewById<TextView>(R.id.tvManagerTargetHint).text="案场${month+1}月目标已完成设定"
                    }
                } else {
                    // Neither branch applies (for example, no unfinished target and more than ten
                    // days left), so the hint is hidden.
                    root.findViewById<LinearLayout>(R.id.llManagerTargetHint).visibility=View.GONE
                }

            }
            // The go button targets the first unfinished target, using its year, its zero-padded
            // month and its own type. Without one, it targets next month with type 1: month 9
            // gives "year-10" via formatMonth(10), and month 12 gives "(year+1)-01". This listener
            // is attached whether or not the hint above is shown.
            root.findViewById<TextView>(R.id.tvGoToManagerTarget).setOnClickListener({
                if(di.unfinishedTarget.size!=0){
                    var day:TargetMsgResult=di.unfinishedTarget[0]
                dateClick?.invoke("${day.year}-"+ formatMonth(day.month),day.type)
                } else if(month==12){
                    dateClick?.invoke("${year+1}-01",1)
                }else {
                    dateClick?.invoke("${year}-"+ formatMonth(month+1),1)
                }
            })


        }

    }


    /**
     * Binds the editable today-summary card (type 6). The edit and delete listeners are attached
     * before the type check, so they exist for any item. For a DailyTodaySummaryResult, the edit
     * button is in add or edit mode depending on whether content is empty. Long text collapses to
     * five lines, images go into a three-column grid, and one more row toggles both the text and
     * the grid together.
     */
    private fun bindEditTodaySummary(root: View, di: DailyInterface) {
        if (drawablePadding == 0) {
            drawablePadding = dp2pxAuto(root.context, 12f)
        }
        bindCommonHeader(root, di)
        root.findViewById<TextView>(R.id.tvTodaySummaryEdit).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClick.invoke(di.getItemType(), di, null)
        }
        root.findViewById<ImageView>(R.id.ivDeleteIcon).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            deleteClick.invoke(di)
        }
        if (di is DailyTodaySummaryResult) {
            // These resets come before measuring. The more row starts hidden, and maxLines is
            // lifted to 1000 so the post below counts the full text of a recycled view rather than
            // a clamp left by an earlier item.
            root.findViewById<RelativeLayout>(R.id.rlEditTodayMore).visibility = View.GONE
            root.findViewById<TextView>(R.id.tvDailyTextContent).maxLines = 1000
            if (StringUtls.isNotEmpty(di.content)) {
                root.findViewById<TextView>(R.id.tvDailyTextContent).setText(di.content)
                root.findViewById<TextView>(R.id.tvDailyTextContent).visibility = View.VISIBLE
                root.findViewById<ImageView>(R.id.ivDeleteIcon).visibility = View.VISIBLE
                // lineCount is valid only after layout, so the check runs in post. In the
                // collapsed state, more than five lines are clamped to five and the more row is
                // shown. In the expanded state, 1000 lines are kept and the row still shows so the
                // text can be collapsed. Five lines or fewer leave the row as it was set, and the
                // image count may still turn it on.
                root.findViewById<TextView>(R.id.tvDailyTextContent).post {
                    if (!di.isShowAll) {
                        if (root.findViewById<TextView>(R.id.tvDailyTextContent).lineCount > 5) {
                            root.findViewById<TextView>(R.id.tvDailyTextContent).maxLines = 5
                            root.findViewById<RelativeLayout>(R.id.rlEditTodayMore).visibility =
                                View.VISIBLE
                        }
                    } else {
                        root.findViewById<TextView>(R.id.tvDailyTextContent).maxLines = 1000
                        if (root.findViewById<TextView>(R.id.tvDailyTextContent).lineCount > 5) {
                            root.findViewById<RelativeLayout>(R.id.rlEditTodayMore).visibility =
                                View.VISIBLE
                        }
                    }
                }
                root.findViewById<TextView>(R.id.tvTodaySummaryEdit).setText("编辑今日小结")
                StringUtls.setTVDrawables(
                    root.findViewById<TextView>(R.id.tvTodaySummaryEdit),
                    R.mipmap.clib_icon_edit,
                    0,
                    drawablePadding,
                    drawablePadding
                )
            } else {
                root.findViewById<TextView>(R.id.tvDailyTextContent).visibility = View.GONE
                root.findViewById<ImageView>(R.id.ivDeleteIcon).visibility = View.GONE
                root.findViewById<TextView>(R.id.tvTodaySummaryEdit).setText("添加今日小结")
                StringUtls.setTVDrawables(
                    root.findViewById<TextView>(R.id.tvTodaySummaryEdit),
                    R.mipmap.clib_icon_edit_add,
                    0,
                    drawablePadding,
                    drawablePadding
                )
            }

            // The grid is built with 3 as its last argument. The more row also appears when there
            // are more than three images, even for short text: 4 images with 2 lines of text still
            // show it.
            val imagePickerPreviewGridAdapter =
                ImagePickerPreviewGridAdapter(mContext, di.imageList, 3)
            root.findViewById<RecyclerView>(R.id.rvEditTodayPicture)
                .setLayoutManager(GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false))
            root.findViewById<RecyclerView>(R.id.rvEditTodayPicture)
                .setAdapter(imagePickerPreviewGridAdapter)
            if (di.imageList.size > 3) {
                root.findViewById<RelativeLayout>(R.id.rlEditTodayMore).visibility = View.VISIBLE
            }
            // Image taps go to the item's own pickNext with the tapped position. Nothing happens
            // when pickNext is null.
            imagePickerPreviewGridAdapter.setListener { view, position ->
                di.pickNext?.invoke(di, position)
            }
            // With no images, the grid is hidden entirely rather than left as an empty area.
            if (di.imageList.size == 0) {
                root.findViewById<RecyclerView>(R.id.rvEditTodayPicture).visibility = View.GONE
            } else {
                root.findViewById<RecyclerView>(R.id.rvEditTodayPicture).visibility = View.VISIBLE
            }

            // The tap flips di.isShowAll, changes the label and arrow, reloads the grid with 3
            // when collapsing and 9 when expanding, and sets the text clamp to 5 or 1000 to match.
            root.findViewById<RelativeLayout>(R.id.rlEditTodayMore).setOnClickListener {
                if (di.isShowAll) {
                    di.isShowAll = false
                    root.findViewById<TextView>(R.id.tvEditTodayMore).setText("展开全部")
                    root.findViewById<ImageView>(R.id.ivEditTodayMore)
                        .setImageResource(R.mipmap.daily_down)
                    imagePickerPreviewGridAdapter.setData(mContext, di.imageList, 3)
                    root.findViewById<TextView>(R.id.tvDailyTextContent).maxLines = 5
                } else {
                    di.isShowAll = true
                    root.findViewById<TextView>(R.id.tvEditTodayMore).setText("收起全部")
                    root.findViewById<ImageView>(R.id.ivEditTodayMore)
                        .setImageResource(R.mipmap.daily_up)
                    imagePickerPreviewGridAdapter.setData(mContext, di.imageList, 9)
                    root.findViewById<TextView>(R.id.tvDailyTextContent).maxLines = 1000
                }
            }
        }
    }

    /**
     * Binds the channel card (type 3). Its two tabs share one pair of side-by-side lists:
     * rvChannel on the left (ChannelChildAdapter) and rvChannelData on the right
     * (ChannelStatisticsRightAdapter), and both are always given the same list. Edit mode shows
     * the adjust row and hides the tabs and the more button. Every bind resets the card to the
     * channel tab and writes tabType = 1 into the item.
     */
    private fun bindChannelStatistics(root: View, di: DailyInterface) {
        bindCommonHeader(root, di)
        // Overrides the delete icon that bindCommonHeader shows in edit mode; this card keeps it
        // hidden.
        root.findViewById<ImageView>(R.id.ivDeleteIcon).setVisibility(View.GONE)
        root.findViewById<RelativeLayout>(R.id.rlGoChart).visibility =
            if (showGoChart) View.VISIBLE else View.GONE
        root.findViewById<RelativeLayout>(R.id.rlAdjustChannel).setVisibility(
            if (di.isEdit()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
        root.findViewById<LinearLayout>(R.id.llChannelTab).setVisibility(
            if (!di.isEdit()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
        root.findViewById<Button>(R.id.btnMoreChannel).setVisibility(
            if (di.isShowMoreBtn() && !di.isEdit()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )

        // Initial tab styling: the channel tab is selected and bold, the customer-play tab is
        // unselected and normal weight.
        root.findViewById<TextView>(R.id.tvChannelTab).setSelected(true)
        root.findViewById<TextView>(R.id.tvChannelTab).setTypeface(Typeface.DEFAULT_BOLD)

        root.findViewById<TextView>(R.id.tvCustomerPlayTab).setSelected(false)
        root.findViewById<TextView>(R.id.tvCustomerPlayTab).setTypeface(Typeface.DEFAULT)

        root.findViewById<Button>(R.id.btnMoreChannel).setText("查看全部数据")

        // These stay null when di is not a DailyChannelStatisticsResult. The tab listeners below
        // use ?., so in that case a tap only restyles the tabs.
        var leftAdapter: ChannelChildAdapter? = null
        var rightAdapter: ChannelStatisticsRightAdapter? = null
        if (di is DailyChannelStatisticsResult) {
            di.tabType = 1
            // When selfAcquisitionShow is false, the second tab is hidden and only the channel tab
            // remains.
            if (!di.selfAcquisitionShow) {
                root.findViewById<TextView>(R.id.tvCustomerPlayTab).setVisibility(View.GONE)
            }

            // Expanded: both lists get getAllChannelList, and the more button and the whole tab
            // bar are hidden. Collapsed: both lists get getHomeChannelList.
            if (di.isShowAll) {
                root.findViewById<Button>(R.id.btnMoreChannel).setVisibility(View.GONE)
                //展开全部
                root.findViewById<LinearLayout>(R.id.llChannelTab).setVisibility(View.GONE)

                leftAdapter =
                    ChannelChildAdapter(di.getAllChannelList()) {}
                root.findViewById<RecyclerView>(R.id.rvChannel).setLayoutManager(
                    LinearLayoutManager(
                        root.context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
                root.findViewById<RecyclerView>(R.id.rvChannel).setAdapter(leftAdapter)

                rightAdapter =
                    ChannelStatisticsRightAdapter(di.getAllChannelList()) {}
                root.findViewById<RecyclerView>(R.id.rvChannelData).setLayoutManager(
                    LinearLayoutManager(
                        root.context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
                root.findViewById<RecyclerView>(R.id.rvChannelData).setAdapter(rightAdapter)
            } else {
                leftAdapter =
                    ChannelChildAdapter(di.getHomeChannelList()) {}

                root.findViewById<RecyclerView>(R.id.rvChannel).setLayoutManager(
                    LinearLayoutManager(
                        root.context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
                root.findViewById<RecyclerView>(R.id.rvChannel).setAdapter(leftAdapter)

                rightAdapter =
                    ChannelStatisticsRightAdapter(di.getHomeChannelList()) {}
                root.findViewById<RecyclerView>(R.id.rvChannelData).setLayoutManager(
                    LinearLayoutManager(
                        root.context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
                root.findViewById<RecyclerView>(R.id.rvChannelData).setAdapter(rightAdapter)


            }

        }

        // The adjust row opens the next page for this item type with no sub-kind.
        root.findViewById<RelativeLayout>(R.id.rlAdjustChannel).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClick.invoke(di.getItemType(), di, null)
        }

        // The more button opens the detail page for the tab in use. When tabType is 2 it sends 11,
        // the customer-play card type; otherwise it sends the item's own type. tabType lives on
        // the item, so it reflects the last tab tapped for this row since it was bound.
        root.findViewById<Button>(R.id.btnMoreChannel).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (di is DailyChannelStatisticsResult && di.tabType == 2) {
                skipClick.invoke(11, di, null)
            } else {
                skipClick.invoke(di.getItemType(), di, null)
            }

        }
        // Back to the channel tab: restores the chart link from showGoChart, restyles the tabs,
        // restores the button text, sets tabType 1 and reloads both lists with the home channel
        // list.
        root.findViewById<TextView>(R.id.tvChannelTab).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            root.findViewById<RelativeLayout>(R.id.rlGoChart).visibility =
                if (showGoChart) View.VISIBLE else View.GONE
            root.findViewById<TextView>(R.id.tvChannelTab).setSelected(true)
            root.findViewById<TextView>(R.id.tvChannelTab).setTypeface(Typeface.DEFAULT_BOLD)

            root.findViewById<TextView>(R.id.tvCustomerPlayTab).setSelected(false)
            root.findViewById<TextView>(R.id.tvCustomerPlayTab).setTypeface(Typeface.DEFAULT)

            root.findViewById<Button>(R.id.btnMoreChannel).setText("查看全部数据")
            if (di is DailyChannelStatisticsResult) {
                di.tabType = 1
                leftAdapter?.setNewData(di.getHomeChannelList())
                rightAdapter?.setNewData(di.getHomeChannelList())
            }
        }
        // Customer-play tab: hides the chart link, restyles the tabs and sets tabType to 2 before
        // reloading both lists with getGetCustomerPlayList, so a later more-button tap sends 11.
        root.findViewById<TextView>(R.id.tvCustomerPlayTab).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            root.findViewById<RelativeLayout>(R.id.rlGoChart).visibility = View.GONE
            root.findViewById<TextView>(R.id.tvChannelTab).setSelected(false)
            root.findViewById<TextView>(R.id.tvChannelTab).setTypeface(Typeface.DEFAULT)

            root.findViewById<TextView>(R.id.tvCustomerPlayTab).setSelected(true)
            root.findViewById<TextView>(R.id.tvCustomerPlayTab).setTypeface(Typeface.DEFAULT_BOLD)

            root.findViewById<Button>(R.id.btnMoreChannel).setText("查看明细数据")
            if (di is DailyChannelStatisticsResult) {
                di.tabType = 2
                leftAdapter?.setNewData(di.getGetCustomerPlayList())
                rightAdapter?.setNewData(di.getGetCustomerPlayList())
            }
        }
    }

    /**
     * Binds the customer statistics card (type 2), which has two optional sections, clue and
     * comer. Each section has a total line and a two-column grid of counts. The section, its
     * divider and its grid follow isShowClue or isShowCome. Totals and grid cells call
     * penetrateClick only when their count parses to more than zero.
     */
    @SuppressLint("SetTextI18n")
    private fun bindCustomerStatistics(root: View, di: DailyInterface) {
        bindCommonHeader(root, di)
        root.findViewById<ImageView>(R.id.ivDeleteIcon).setVisibility(View.GONE)
        root.findViewById<RelativeLayout>(R.id.rlGoChart).setVisibility(
            if (showGoChart) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )

        if (di is DailyCustomerStatisticsResult) {
            root.findViewById<RelativeLayout>(R.id.rlCustomerClue).setVisibility(
                if (di.isShowClue) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            root.findViewById<RelativeLayout>(R.id.rlCustomerComer).setVisibility(
                if (di.isShowCome) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            root.findViewById<View>(R.id.viewComerCustomerStatistics).setVisibility(
                if (di.isShowCome) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            root.findViewById<View>(R.id.viewClueCustomerStatistics).setVisibility(
                if (di.isShowClue) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )

            // The total shows the parsed count of its detail field, bold, colored and at size 22,
            // between a fixed prefix and suffix. The same StringUtls.stringToInt conversion feeds
            // the > 0 checks in the listeners below.
            root.findViewById<TextView>(R.id.tvClueTotal).setText(
                SpannableStringUtils.Builder("总线索 ").append(
                    StringUtls.stringToInt(di.optDetailInfo("totalClueCount")).toString()
                ).setForegroundColor(ContextCompat.getColor(mContext, R.color.clib_color_fd6e19))
                    .setFontSize(22).setBold().append("组").create()
            )

            root.findViewById<TextView>(R.id.tvCustomerTotal).setText(
                SpannableStringUtils.Builder("总来人 ").append(
                    StringUtls.stringToInt(di.optDetailInfo("visitorCount")).toString()
                ).setForegroundColor(ContextCompat.getColor(mContext, R.color.clib_color_fd6e19))
                    .setFontSize(22).setBold().append("组").create()
            )

            root.findViewById<TextView>(R.id.tvClueTotal).setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // The id-list key is derived from the field name: "totalClueCount" becomes
                // "totalClueIds", and below, "visitorCount" becomes "visitorIds". A total of 0
                // ignores the tap; a total of 3 passes the field name and its ids.
                if (StringUtls.stringToInt(di.optDetailInfo("totalClueCount")) > 0) {
                    penetrateClick.invoke(
                        di,
                        "totalClueCount",
                        di.optDetailList("totalClueCount".replace("Count", "Ids"))
                    )
                }
            }

            root.findViewById<TextView>(R.id.tvCustomerTotal).setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                if (StringUtls.stringToInt(di.optDetailInfo("visitorCount")) > 0) {
                    penetrateClick.invoke(
                        di,
                        "visitorCount",
                        di.optDetailList("visitorCount".replace("Count", "Ids"))
                    )
                }
            }
            // Grid adapters are built only for sections that are shown. Cell taps pass the cell's
            // fieldName and ids; through it?., a null cell would pass nulls, but only after its
            // count has passed the > 0 check.
            if (di.isShowClue) {
                val customerStatisticsAdapter = CustomerStatisticsAdapter(di.getCustomerClueList()) {
                    if (StringUtls.stringToInt(it?.count) > 0) {
                        penetrateClick.invoke(di, it?.fieldName, it?.ids)
                    }

                }
                root.findViewById<RecyclerView>(R.id.rvClue).setLayoutManager(
                    GridLayoutManager(
                        mContext, 2, RecyclerView.VERTICAL, false
                    )
                )
                root.findViewById<RecyclerView>(R.id.rvClue).setAdapter(customerStatisticsAdapter)
            }
            if (di.isShowCome) {
                val customerComerAdapter = CustomerStatisticsAdapter(di.getCustomerComerList()) {
                    if (StringUtls.stringToInt(it?.count) > 0) {
                        penetrateClick.invoke(di, it?.fieldName, it?.ids)
                    }
                }
                root.findViewById<RecyclerView>(R.id.rvComer).setLayoutManager(
                    GridLayoutManager(
                        mContext, 2, RecyclerView.VERTICAL, false
                    )
                )
                root.findViewById<RecyclerView>(R.id.rvComer).setAdapter(customerComerAdapter)
            }
        }
    }

    /**
     * 获客来源统计
     */
    private fun bindGetCustomerPlay(root: View, di: DailyInterface) {
        // Binds the customer-play card (type 11). The chart link and delete icon are always
        // hidden, and both side lists are filled with getAllChannelList. A tap on the right list
        // calls penetrateClick with the fixed name "getCustomerPlay" and no id list. The more
        // button is handled outside the type check and follows isShowMoreBtn.
        bindCommonHeader(root, di)
        root.findViewById<ImageView>(R.id.ivDeleteIcon).setVisibility(View.GONE)
        root.findViewById<RelativeLayout>(R.id.rlGoChart).setVisibility(View.GONE)
        if (di is DailyGetCustomerPlayStatisticsResult) {

            val leftAdapter =
                ChannelChildAdapter(di.getAllChannelList()) {}
            root.findViewById<RecyclerView>(R.id.rvGetCustomerPlay).setLayoutManager(
                LinearLayoutManager(
                    root.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            root.findViewById<RecyclerView>(R.id.rvGetCustomerPlay).setAdapter(leftAdapter)

            val rightAdapter =
                ChannelStatisticsRightAdapter(di.getAllChannelList()) {
                    penetrateClick.invoke(
                        di,
                        "getCustomerPlay",
                        null
                    )
                }
            root.findViewById<RecyclerView>(R.id.rvGetCustomerPlayData).setLayoutManager(
                LinearLayoutManager(
                    root.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            root.findViewById<RecyclerView>(R.id.rvGetCustomerPlayData).setAdapter(rightAdapter)


        }
        root.findViewById<Button>(R.id.btnMoreGetCustomerPlay).setVisibility(
            if (di.isShowMoreBtn()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
        root.findViewById<Button>(R.id.btnMoreGetCustomerPlay).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClick.invoke(di.getItemType(), di, null)

        }
    }

    /**
     * Binds the key customer card (type 5). Edit mode shows the edit row and the tip. For a
     * DailyKeyCustomerResult, the more button is shown only outside edit mode and when
     * isShowMoreBtn is true. The card list always starts from getHomeCustomerList and is laid out
     * vertically.
     */
    private fun bindKeyCustomer(root: View, di: DailyInterface) {
        bindCommonHeader(root, di)
        root.findViewById<ImageView>(R.id.ivDeleteIcon).setVisibility(View.GONE)
        root.findViewById<RelativeLayout>(R.id.rlEditKeyCustomer).setVisibility(
            if (di.isEdit()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
        root.findViewById<RelativeLayout>(R.id.rlKeyCustomerTip).setVisibility(
            if (di.isEdit()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )

        if (di is DailyKeyCustomerResult) {
            root.findViewById<Button>(R.id.btnMoreKeyCustomer).setVisibility(
                if (di.isShowMoreBtn() && !di.isEdit()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            // KeyCustomerClickAction is passed as the card adapter's second argument; this binder
            // adds no per-card callback of its own.
            val keyCustomerAdapter =
                KeyCustomerCardAdapter(di.getHomeCustomerList(), KeyCustomerClickAction)

            root.findViewById<RecyclerView>(R.id.rvKeyCustomer).setLayoutManager(
                LinearLayoutManager(
                    root.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            root.findViewById<RecyclerView>(R.id.rvKeyCustomer).setAdapter(keyCustomerAdapter)
        }

        // The more button and the edit row send identical skipClick arguments (item type, item,
        // null), so the next page cannot tell which of the two was tapped.
        root.findViewById<Button>(R.id.btnMoreKeyCustomer).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClick.invoke(
                di.getItemType(),
                di,
                null
            )
        }

        root.findViewById<RelativeLayout>(R.id.rlEditKeyCustomer).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClick.invoke(
                di.getItemType(),
                di,
                null
            )
        }
    }

    /**
     * 初始化Pk数据查看
     */
    private fun bindScanPkData(root: View, di: DailyInterface) {
        // Binds the read-only PK card (type 1). The column headers follow the same
        // dailyPkConfigDetails flags as the edit card. The list always starts from
        // getHomePkDataList, and the toggle row is shown by isShowMoreBtn. A tap flips
        // di.isShowMoreData and reloads the adapter with the home or the full list; the label and
        // arrow change only on tap.
        bindCommonHeader(root, di)
        root.findViewById<ImageView>(R.id.ivDeleteIcon).setVisibility(View.GONE)
        root.findViewById<RelativeLayout>(R.id.rlGoChart).setVisibility(
            if (showGoChart) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
        root.findViewById<RelativeLayout>(R.id.rlScanPkDataMore).setVisibility(
            if (di.isShowMoreBtn()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )

        if (di is DailyPkDataResult) {
            root.findViewById<TextView>(R.id.tvPkClue).setVisibility(
                if (di.dailyPkConfigDetails?.clueStatus == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            root.findViewById<TextView>(R.id.tvPkCome).setVisibility(
                if (di.dailyPkConfigDetails?.arrivePeopleStatus == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
            root.findViewById<TextView>(R.id.tvPkBargain).setVisibility(
                if (di.dailyPkConfigDetails?.clinchDealStatus == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )

            val pkDataAdapter =
                PkDataAdapter(di.getHomePkDataList()) {}

            root.findViewById<RecyclerView>(R.id.rvScanPkData).setLayoutManager(
                LinearLayoutManager(
                    root.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            root.findViewById<RecyclerView>(R.id.rvScanPkData).setAdapter(pkDataAdapter)

            root.findViewById<RelativeLayout>(R.id.rlScanPkDataMore).setOnClickListener {
                if (di.isShowMoreData) {
                    di.isShowMoreData = false
                    root.findViewById<TextView>(R.id.tvScanPkDataMore).setText("展开全部")
                    root.findViewById<ImageView>(R.id.ivScanPkDataMore)
                        .setImageResource(R.mipmap.daily_down)
                    pkDataAdapter.setNewData(di.getHomePkDataList())
                } else {
                    di.isShowMoreData = true
                    root.findViewById<TextView>(R.id.tvScanPkDataMore).setText("收起全部")
                    root.findViewById<ImageView>(R.id.ivScanPkDataMore)
                        .setImageResource(R.mipmap.daily_up)
                    pkDataAdapter.setNewData(di.getAllPkDataList())
                }
            }
        }
    }

    /**
     * Binds the sales statistics card (type 4). Edit mode shows the sort row. For a
     * DailySaleStatisticsResult, isShowAll selects the full list with the more button hidden.
     * Otherwise it selects the home list and shows the more button only with isShowMoreBtn outside
     * edit mode. Row taps pass the row's fieldName and ids to penetrateClick.
     */
    private fun bindSaleStatistics(root: View, di: DailyInterface) {
        bindCommonHeader(root, di)
        root.findViewById<ImageView>(R.id.ivDeleteIcon).setVisibility(View.GONE)
        root.findViewById<RelativeLayout>(R.id.rlGoChart).setVisibility(
            if (showGoChart) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
        root.findViewById<RelativeLayout>(R.id.rlSaleSort).setVisibility(
            if (di.isEdit()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )

        if (di is DailySaleStatisticsResult) {
            if (di.isShowAll) {
                root.findViewById<Button>(R.id.btnMoreSale).setVisibility(View.GONE)
                val dailySaleStatisticsAdapter = DailySaleStatisticsAdapter(di.getSalesListData()) {
                    penetrateClick.invoke(
                        di,
                        it.fieldName,
                        it.ids
                    )
                }
                root.findViewById<RecyclerView>(R.id.rvSale).setLayoutManager(
                    LinearLayoutManager(
                        root.context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
                // arrowEnabled is copied from sortEnabled before the adapter is attached. Changing
                // sortEnabled later affects only rows bound after the change.
                dailySaleStatisticsAdapter.arrowEnabled = sortEnabled
                root.findViewById<RecyclerView>(R.id.rvSale).setAdapter(dailySaleStatisticsAdapter)
            } else {
                root.findViewById<Button>(R.id.btnMoreSale).setVisibility(
                    if (di.isShowMoreBtn() && !di.isEdit()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                )
                val dailySaleStatisticsAdapter =
                    DailySaleStatisticsAdapter(di.getHomeSalesListData()) {
                        penetrateClick.invoke(
                            di,
                            it.fieldName,
                            it.ids
                        )
                    }
                root.findViewById<RecyclerView>(R.id.rvSale).setLayoutManager(
                    LinearLayoutManager(
                        root.context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )
                dailySaleStatisticsAdapter.arrowEnabled = sortEnabled
                root.findViewById<RecyclerView>(R.id.rvSale)
                    .setAdapter(dailySaleStatisticsAdapter)
            }
        }

        // The sort row and the more button both send skipClick with the item type and no sub-kind.
        root.findViewById<RelativeLayout>(R.id.rlSaleSort).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClick.invoke(
                di.getItemType(),
                di,
                null
            )
        }
        root.findViewById<Button>(R.id.btnMoreSale).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            skipClick.invoke(
                di.getItemType(),
                di,
                null
            )
        }

    }

    /**
     * Shared first step for every binder except the target card. It sets the title through
     * getFitString, shows the delete icon only in edit mode, and routes rlGoChart taps to
     * chartClick. Every layout bound through it must contain tvDailyTextTitle, ivDeleteIcon,
     * ivTitleIcon and rlGoChart, since a missing view would throw when used. Binders that never
     * show the delete icon hide it after this call, so the call order matters.
     */
    private fun bindCommonHeader(root: View, di: DailyInterface) {
        root.findViewById<TextView>(R.id.tvDailyTextTitle).setText(
            StringUtls.getFitString(di.getTitleName())
        )
        root.findViewById<ImageView>(R.id.ivDeleteIcon).setVisibility(
            if (di.isEdit()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
        // The title icon is set only when getTitleImage returns a resource id; a null leaves the
        // ImageView unchanged.
        di.getTitleImage()?.let { root.findViewById<ImageView>(R.id.ivTitleIcon).setImageResource(it) }

        root.findViewById<RelativeLayout>(R.id.rlGoChart).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            chartClick.invoke(
                di
            )
        }
    }

    /**
     * Binds the read-only today-summary card (type 0). The text goes through getFitString. After
     * layout, the collapsed state clamps text longer than five lines to five and shows the more
     * row, while the expanded state lifts the clamp to 1000. More than three images also show the
     * row.
     */
    private fun bindTodaySummary(root: View, di: DailyInterface) {
        bindCommonHeader(root, di)
        if (di is DailyTodaySummaryResult) {
            root.findViewById<TextView>(R.id.tvShowDailyTextContent).setText(
                StringUtls.getFitString(
                    di.content
                )
            )
            root.findViewById<TextView>(R.id.tvShowDailyTextContent).post {
                if (!di.isShowAll) {
                    if (root.findViewById<TextView>(R.id.tvShowDailyTextContent).lineCount > 5) {
                        root.findViewById<TextView>(R.id.tvShowDailyTextContent).maxLines = 5
                        root.findViewById<RelativeLayout>(R.id.rlTodayMore).visibility =
                            View.VISIBLE
                    }

                } else {
                    root.findViewById<TextView>(R.id.tvShowDailyTextContent).maxLines = 1000
                }
            }

            // The toggle and image taps work as on the editable card: flipping di.isShowAll
            // reloads the grid with 3 or 9 and sets the text clamp to 5 or 1000, and taps go to
            // pickNext with the position.
            val imagePickerPreviewGridAdapter =
                ImagePickerPreviewGridAdapter(mContext, di.imageList, 3)
            root.findViewById<RecyclerView>(R.id.rvTodaySummaryPicture)
                .setLayoutManager(GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false))
            root.findViewById<RecyclerView>(R.id.rvTodaySummaryPicture)
                .setAdapter(imagePickerPreviewGridAdapter)
            if (di.imageList.size > 3) {
                root.findViewById<RelativeLayout>(R.id.rlTodayMore).visibility = View.VISIBLE
            }
            root.findViewById<RelativeLayout>(R.id.rlTodayMore).setOnClickListener {
                if (di.isShowAll) {
                    di.isShowAll = false
                    root.findViewById<TextView>(R.id.tvTodayMore).setText("展开全部")
                    root.findViewById<ImageView>(R.id.ivTodayMore)
                        .setImageResource(R.mipmap.daily_down)
                    imagePickerPreviewGridAdapter.setData(mContext, di.imageList, 3)
                    root.findViewById<TextView>(R.id.tvShowDailyTextContent).maxLines = 5
                } else {
                    di.isShowAll = true
                    root.findViewById<TextView>(R.id.tvTodayMore).setText("收起全部")
                    root.findViewById<ImageView>(R.id.ivTodayMore)
                        .setImageResource(R.mipmap.daily_up)
                    imagePickerPreviewGridAdapter.setData(mContext, di.imageList, 9)
                    root.findViewById<TextView>(R.id.tvShowDailyTextContent).maxLines = 1000
                }
            }
            imagePickerPreviewGridAdapter.setListener { view, position ->
                di.pickNext?.invoke(di, position)
            }
            // With an empty image list, the grid is hidden.
            if (di.imageList.size == 0) {
                root.findViewById<RecyclerView>(R.id.rvTodaySummaryPicture).visibility = View.GONE
            } else {
                root.findViewById<RecyclerView>(R.id.rvTodaySummaryPicture).visibility = View.VISIBLE
            }
        }


    }

    /**
     * Called by BaseMultiItemQuickAdapter for each row. With a holder and a non-null item, it
     * dispatches on getItemType to one binder and passes the holder's itemView. A null holder or a
     * null item binds nothing.
     */
    override fun convert(helper: BaseViewHolder?, di: DailyInterface?) {
        helper?.let {
            if (di == null) {
                return
            }
            when (di.getItemType()) {
                11 -> {
                    bindGetCustomerPlay(helper.itemView, di)
                }
                12 -> {
                    bindTargetData(helper.itemView, di)
                }
                0 -> {
                    bindTodaySummary(helper.itemView, di)
                }
                1 -> {
                    bindScanPkData(helper.itemView, di)
                }
                2 -> {
                    bindCustomerStatistics(helper.itemView, di)
                }
                3 -> {
                    bindChannelStatistics(helper.itemView, di)
                }
                4 -> {
                    bindSaleStatistics(helper.itemView, di)
                }
                5 -> {
                    bindKeyCustomer(helper.itemView, di)
                }
                6 -> {
                    bindEditTodaySummary(helper.itemView, di)
                }
                7 -> {
                    bindPkData(helper.itemView, di)
                }
            }
        }
    }

    /**
     * Zero-pads a month number to two digits for the year-month strings sent to dateClick: 3 gives
     * "03", 10 gives "10", and 12 gives "12".
     */
    fun formatMonth(month: Int): String {
        return if (month < 10) {
            "0" + month.toString()
        } else {
            month.toString()
        }
    }



}
