/*
 * Binds a customer's activity timeline to a RecyclerView. Each row uses one of two layouts, chosen
 * by the view type its FootPrintBean reports. For each row, convert first picks the layout branch
 * and then the item's actionCode, which sets the avatar, the name line and the message text. A
 * date header appears only on the row whose position is recorded for that date in
 * dateFirstPositions. Rows are recycled, so each bind first resets the click listener and the
 * selected state, and only the report-related actions attach a listener that passes the item to
 * next.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.FootPrintBean
import java.util.ArrayList
import java.util.HashMap

/**
 * dateFirstPositions maps each createDate string to the position of the first row with that date,
 * and it must be non-null before any row is bound because convert dereferences it with !!. datas
 * becomes the adapter's backing list, and next receives the clicked item for actions 3, 5 and 6 in
 * layout 1 and action 3 in layout 2.
 */
class CusetomerNewsAdapter(
    var dateFirstPositions: HashMap<String, Int>?,
    datas: ArrayList<FootPrintBean>?,
    var next: (item: FootPrintBean) -> Unit,
) : BaseMultiItemQuickAdapter<FootPrintBean, BaseViewHolder>(datas) {
    init {
        addItemType(1, R.layout.cus_rv_customer_detail_customer_news_other)
        addItemType(2, R.layout.cus_rv_customer_detail_customer_news_me)
    }

    /**
     * 格式化停留时长
     */
    private fun formatStayDuration(stayTime: String?): String {
        return DateUtils.getFitSecondWithTime(stayTime).let {
            if (it.isEmpty()) "" else "(停留${it})"
        }
    }

    /**
     * Returns early if the holder, its itemView or the item is null. Otherwise every view lookup
     * runs inside with(itemView), so the bare findViewById, setOnClickListener and context calls
     * all refer to this row's root view.
     */
    override fun convert(holder: BaseViewHolder?, item: FootPrintBean?) {
        if (holder == null) return
        val itemView = holder.itemView ?: return
        if (item == null) return
        with(itemView) {
            when (holder.itemViewType) {
                1 -> {
                    findViewById<TextView>(R.id.tvOtherCreateDateTime).let {
                        // The header shows only when this row's layoutPosition equals the recorded
                        // first position for its date. For example, if the map holds key D to 3
                        // and rows 3, 4 and 5 share date D, only row 3 shows the header. The
                        // stored positions must be counted the same way as layoutPosition.
                        val firstPosition = dateFirstPositions!![item.createDate]
                        if (firstPosition == null || firstPosition!! != holder.layoutPosition) {
                            it.visibility = View.GONE
                        } else {
                            it.visibility = View.VISIBLE
                        }
                    }
                    // The header text is set even when the header is hidden, so a recycled row
                    // that later becomes the first row of its date already has the right text.
                    findViewById<TextView>(R.id.tvOtherCreateDateTime).text =
                        StringUtls.getFitString(item.createDate)
                    findViewById<TextView>(R.id.tvOtherCreatTime).text =
                        DateUtils.formatTime("HH:mm", item.createTime)
                    // Actions 4, 5 and 6 set this to true. Resetting it here keeps a recycled row
                    // from keeping the selected state of an earlier bind.
                    findViewById<TextView>(R.id.tvOtherMessageDetail).isSelected = false
                    // Clears any listener left by an earlier clickable action, so that rows
                    // without a report are not clickable.
                    setOnClickListener(null)
                    when (item.actionCode) {
                        // Action 2 shows the acting user's name and avatar, and the message names
                        // the building the customer came from.
                        2 -> {
                            findViewById<TextView>(R.id.tvOtheName).text =
                                StringUtls.getFitString(item.userName)
                            GlideUtils.loadCycleUser(
                                item.userAvatarUrl,
                                findViewById<ImageView>(R.id.ivOtherHeadAvatar)
                            )
                            findViewById<TextView>(R.id.tvOtherMessageDetail).text =
                                "从" + StringUtls.getFitString(item.oldBuildingName) + "加入当前案场"
                        }

                        // Action 1 uses the same user name and avatar, with a fixed message about
                        // creating the customer.
                        1 -> {
                            findViewById<TextView>(R.id.tvOtheName).text =
                                StringUtls.getFitString(item.userName)
                            GlideUtils.loadCycleUser(
                                item.userAvatarUrl,
                                findViewById<ImageView>(R.id.ivOtherHeadAvatar)
                            )
                            findViewById<TextView>(R.id.tvOtherMessageDetail).text =
                                "创建客户"
                        }

                        3 -> {
                            findViewById<TextView>(R.id.tvOtheName).text =
                                StringUtls.getFitString(item.userName)
                            GlideUtils.loadCycleUser(
                                item.userAvatarUrl,
                                findViewById<ImageView>(R.id.ivOtherHeadAvatar)
                            )
                            // Builds two lines: a fixed first line, then a quoted second line made
                            // of customer name, building name and createTime as MMdd, joined by
                            // hyphens. For example, customer A, building B and a createTime that
                            // formats as 0315 give “A-B-0315”.
                            findViewById<TextView>(R.id.tvOtherMessageDetail).text =
                                SpannableStringUtils.Builder("向客户发送置业报告\n").append(
                                    "“" + StringUtls.getFitString(item.customerName) + "-" + StringUtls.getFitString(item.buildingName) + "-" +
                                            DateUtils.formatTime("MMdd", item.createTime) + "”"
                                )
                                    .setForegroundColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.clib_color_6d5640
                                        )
                                    ).create()
                            // The row opens the related report through the next callback, which
                            // receives the whole bean.
                            setOnClickListener {
                                next.invoke(item)
                            }
                        }

                        4 -> {
                            // Actions 4 to 6 show the customer rather than a user. The avatar is
                            // loaded with no URL and with item.gender passed in.
                            GlideUtils.loadCycleUser(
                                "",
                                findViewById<ImageView>(R.id.ivOtherHeadAvatar),
                                item.gender
                            )
                            findViewById<TextView>(R.id.tvOtherMessageDetail).isSelected = true
                            // The name line combines the customer name and phone in the form
                            // name(phone).
                            findViewById<TextView>(R.id.tvOtheName).text =
                                StringUtls.getFitString(item.customerName) + "(" + StringUtls.getFitString(item.customerPhone) + ")"
                            // The visit number comes from checkInTime converted to an integer.
                            // createDate is appended as it is, without passing through
                            // getFitString.
                            findViewById<TextView>(R.id.tvOtherMessageDetail).text =
                                "第" + StringUtls.stringToInt(item.checkInTime) + "次来访 \n来访日期：" + item.createDate

                        }

                        5 -> {
                            GlideUtils.loadCycleUser(
                                "",
                                findViewById<ImageView>(R.id.ivOtherHeadAvatar),
                                item.gender
                            )
                            findViewById<TextView>(R.id.tvOtherMessageDetail).isSelected = true
                            findViewById<TextView>(R.id.tvOtheName).text =
                                StringUtls.getFitString(item.customerName) + "(" + StringUtls.getFitString(item.customerPhone) + ")"
                            findViewById<TextView>(R.id.tvOtherMessageDetail).text =
                                SpannableStringUtils.Builder("阅读了置业计划书，耗时约：" + DateUtils.formatSeconds(item.stayTime) + "\n")
                                    .append(
                                        "“" + StringUtls.getFitString(item.customerName) + "-" + StringUtls.getFitString(item.buildingName) + "-" +
                                                DateUtils.formatTime("MMdd", item.createTime) + "”"
                                    )
                                    .setForegroundColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.clib_color_4A6DDB
                                        )
                                    ).create()
                            // This row is clickable, like action 3, and passes the item to next.
                            setOnClickListener {
                                next.invoke(item)
                            }
                        }

                        6 -> {
                            GlideUtils.loadCycleUser(
                                "",
                                findViewById<ImageView>(R.id.ivOtherHeadAvatar),
                                item.gender
                            )
                            findViewById<TextView>(R.id.tvOtherMessageDetail).isSelected = true
                            findViewById<TextView>(R.id.tvOtheName).text =
                                StringUtls.getFitString(item.customerName) + "(" + StringUtls.getFitString(item.customerPhone) + ")"
                            // The text follows the same two-line pattern as action 5, with a
                            // sharing message in the first line and the same color resource.
                            findViewById<TextView>(R.id.tvOtherMessageDetail).text =
                                SpannableStringUtils.Builder("分享了置业计划书\n").append(
                                    "“" + StringUtls.getFitString(item.customerName) + "-" + StringUtls.getFitString(item.buildingName) + "-" +
                                            DateUtils.formatTime("MMdd", item.createTime) + "”"
                                ).setForegroundColor(
                                    ContextCompat.getColor(context, R.color.clib_color_4A6DDB)
                                ).create()
                            // Rows for action 6 are also clickable and forward the item to next.
                            setOnClickListener {
                                next.invoke(item)
                            }
                        }

                        7 -> {
                            GlideUtils.loadCycleUser(
                                item.userAvatarUrl,
                                findViewById<ImageView>(R.id.ivOtherHeadAvatar)
                            )
                            findViewById<TextView>(R.id.tvOtheName).text =
                                StringUtls.getFitString(item.userName)
                            // The assignment message embeds createTime as HH:mm, so the same time
                            // appears both in the time field and inside the message.
                            findViewById<TextView>(R.id.tvOtherMessageDetail).text =
                                "于" + DateUtils.formatTime(
                                    "HH:mm",
                                    item.createTime
                                ) + "分配客户" + StringUtls.getFitString(item.customerName)
                        }

                        8 -> {
                            GlideUtils.loadCycleUser(
                                item.userAvatarUrl,
                                findViewById<ImageView>(R.id.ivOtherHeadAvatar)
                            )
                            findViewById<TextView>(R.id.tvOtheName).text =
                                StringUtls.getFitString(item.userName)
                            // This is the same layout as action 7 with a different verb in the
                            // message.
                            findViewById<TextView>(R.id.tvOtherMessageDetail).text =
                                "于" + DateUtils.formatTime(
                                    "HH:mm",
                                    item.createTime
                                ) + "代接客户" + StringUtls.getFitString(item.customerName)
                        }
                    }
                }

                // In layout 2 the date header, user name, time and avatar are set once before the
                // actionCode switch, so they appear the same way for every action. Only codes 1 to
                // 3 set the message text.
                2 -> {
                    // The header follows the same first-position rule as in layout 1, so it shows
                    // only where the row's layoutPosition matches the map entry for its
                    // createDate.
                    val firstPosition = dateFirstPositions!![item.createDate]
                    if (firstPosition == null || firstPosition!! != holder.layoutPosition) {
                        findViewById<TextView>(R.id.tvMeCreateDateTime).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvMeCreateDateTime).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tvMeCreateDateTime).text =
                        StringUtls.getFitString(item.createDate)
                    // This is reset to false for consistency with layout 1, and no branch in this
                    // layout sets it back to true.
                    findViewById<TextView>(R.id.tvMeMessageDetail).isSelected = false
                    findViewById<TextView>(R.id.tvMeUser).text = StringUtls.getFitString(item.userName)
                    findViewById<TextView>(R.id.tvMeCreatTime).text =
                        DateUtils.formatTime("HH:mm", item.createTime)
                    GlideUtils.loadCycleUser(
                        item.userAvatarUrl,
                        findViewById<ImageView>(R.id.ivMeHeadAvatar)
                    )
                    // Clears the listener left from any previous use of this recycled row before
                    // action 3 may set a new one.
                    setOnClickListener(null)
                    when (item.actionCode) {
                        1 -> {
                            findViewById<TextView>(R.id.tvMeMessageDetail).text = "创建客户"
                        }

                        2 -> {
                            findViewById<TextView>(R.id.tvMeMessageDetail).text =
                                "从" + StringUtls.getFitString(item.oldBuildingName) + "加入当前案场"
                        }

                        3 -> {
                            // This builds the same quoted report label as action 3 in layout 1,
                            // with the same color resource.
                            findViewById<TextView>(R.id.tvMeMessageDetail).text =
                                SpannableStringUtils.Builder("向客户发送置业报告\n").append(
                                    "“" + StringUtls.getFitString(item.customerName) + "-" + StringUtls.getFitString(item.buildingName) + "-" +
                                            DateUtils.formatTime("MMdd", item.createTime) + "”"
                                )
                                    .setForegroundColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.clib_color_6d5640
                                        )
                                    ).create()
                            // Action 3 is the only clickable action in this layout.
                            setOnClickListener {
                                next.invoke(item)
                            }
                        }
                    }
                }
            }
        }
    }
}
