/*
 * Binds a customer's activity records into a list with two row layouts: view type 1 uses the
 * "other" layout and view type 2 the "me" layout. For each row, convert first shows or hides the
 * day header by comparing the row's layout position with the position stored in dateIndex for the
 * item's createDate. It then branches on actionCode to choose whose name and avatar appear and how
 * the detail text is styled. Some codes make a quoted title inside the text tappable, and others
 * make the whole detail view tappable; both routes pass the bound item to itemClickListener.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.annotation.SuppressLint
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.FootPrintBean

import kotlinx.android.synthetic.main.cus_rv_customer_detail_customer_news_me.view.*
import kotlinx.android.synthetic.main.cus_rv_customer_detail_customer_news_other.view.*

class CustomerNewsAdapter(
    dateIndex: HashMap<String, Int>?,
    dataList: ArrayList<FootPrintBean>?,
    next: (FootPrintBean) -> Unit
) :
    BaseMultiItemQuickAdapter<FootPrintBean, BaseViewHolder>(dataList) {
    // Registers the two view types with their layouts; convert has branches only for types 1 and
    // 2, so a row of any other type gets nothing bound here.
    init {
        addItemType(1, R.layout.cus_rv_customer_detail_customer_news_other)
        addItemType(2, R.layout.cus_rv_customer_detail_customer_news_me)
    }

    // Maps a createDate string to the layout position that should show that date's header. It is
    // compared directly with holder.layoutPosition, so the stored numbers must be counted the same
    // way. It must be non-null whenever a row binds, because both branches dereference it with !!.
    // Assigning a new map only affects rows bound afterwards.
    var dateIndex: HashMap<String, Int>? = dateIndex
    // Receives the bound item when a clickable title span or a clickable detail view is tapped;
    // reassigning it changes the target for rows bound later, and for earlier rows whose lambdas
    // read this property at tap time.
    var itemClickListener: (FootPrintBean) -> Unit = next

    // convert is called by the base adapter for each row being bound and rewrites every text,
    // avatar and click state it touches, because row views are reused for different items. Text is
    // built by concatenation, which is what the lint suppression covers.
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, item: FootPrintBean?) {
        // If either the holder or the item is null, nothing is bound and the reused view keeps
        // whatever it showed before.
        holder?.let {
            item?.let {
                // Rows of type 1 show either the staff user or the customer, depending on the
                // action code.
                if (holder.itemViewType == 1) {
                    // The date header is shown only on the first item of its day
                    if (dateIndex!![item.createDate] != holder.layoutPosition) {
                        // A createDate missing from dateIndex yields null, which never equals a
                        // position, so the header stays hidden. If a date maps to 0, only the row
                        // at position 0 shows the header, and rows 1 and 2 with the same date hide
                        // it. Both branches set visibility so a reused view cannot keep the
                        // previous item's state.
                        holder.itemView.tvOtherCreateDateTime.visibility = View.GONE
                    } else {
                        holder.itemView.tvOtherCreateDateTime.visibility = View.VISIBLE
                    }
                    // The header text is set even when hidden, so it is already correct if a later
                    // bind makes it visible.
                    holder.itemView.tvOtherCreateDateTime.text = StringUtls.getFitString(item.createDate)
                    // The per-message time shows only hours and minutes of dynamicTime; the date
                    // part comes from the header.
                    holder.itemView.tvOtherCreatTime.text = DateUtils.formatTime("HH:mm", item.dynamicTime)
                    // Type 1 rows set the selected state on the detail view, while type 2 rows
                    // clear it, so each layout gets a fixed state on every bind.
                    holder.itemView.tvOtherMessageDetail.isSelected = true
                    // Clears any listener left by a reused view from codes 9 to 24. Without this,
                    // tapping the detail of a plain row would still call itemClickListener with
                    // the earlier item captured in that old lambda.
                    holder.itemView.tvOtherMessageDetail.setOnClickListener(null)
                    // The action code decides whose name and avatar are shown and how the detail is styled
                    when (item.actionCode) {
                        // Codes 1, 2 and 40 show the staff user's name and avatar with the content
                        // as plain text.
                        1, 2, 40 -> {
                            holder.itemView.tvOtheName.text = StringUtls.getFitString(item.userName)
                            GlideUtils.loadCycleUser(item.userAvatarUrl, holder.itemView.ivOtherHeadAvatar)
                            holder.itemView.tvOtherMessageDetail.text =
                                StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                        }

                        // Code 3 shows the content, a line break, then the link title in curly
                        // quotes. The click span is attached in the builder step that follows
                        // appending the quoted title.
                        3 -> {
                            holder.itemView.tvOtheName.text = StringUtls.getFitString(item.userName)
                            GlideUtils.loadCycleUser(item.userAvatarUrl, holder.itemView.ivOtherHeadAvatar)
                            holder.itemView.tvOtherMessageDetail.text = SpannableStringUtils.Builder(
                                "${StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)}\n"
                            )
                                .append(
                                    "“${StringUtls.getFitString(item.dynamicInfoResp?.linkTitle)}”"
                                )
                                .setClickSpan(object : ClickableSpan() {
                                    // Passes the item captured at bind time, not a lookup by
                                    // position.
                                    override fun onClick(widget: View) {
                                        itemClickListener.invoke(item)
                                    }

                                    // Keeps the default link styling but removes the underline and
                                    // forces the blue link colour from the row's context.
                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.isUnderlineText = false
                                        ds.color = ContextCompat.getColor(
                                            holder.itemView.context, R.color.clib_color_4A6DDB
                                        )
                                    }
                                })
                                .create()
                            // A ClickableSpan only receives taps when the TextView uses
                            // LinkMovementMethod; without this line the title would look like a
                            // link but do nothing.
                            holder.itemView.tvOtherMessageDetail.movementMethod =
                                LinkMovementMethod.getInstance()
                        }

                        // Codes 4 and 41 show the customer's avatar with gender and always append
                        // the phone in parentheses, even when it is empty. The detail joins
                        // linkTitle and content with no separator between them.
                        4, 41 -> {
                            GlideUtils.loadCycleUser(
                                item.customerAvatarUrl, holder.itemView.ivOtherHeadAvatar, item.gender
                            )
                            holder.itemView.tvOtheName.text =
                                StringUtls.getFitString(item.customerName) + "(" + StringUtls.getFitString(item.customerPhone) + ")"
                            holder.itemView.tvOtherMessageDetail.text =
                                StringUtls.getFitString(item.dynamicInfoResp?.linkTitle) +
                                        StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                        }

                        // Codes 5 and 6 use the customer's avatar. The phone is added only when
                        // non-empty: a name N with phone P shows "N(P)", and without a phone it
                        // shows just "N".
                        5, 6 -> {
                            GlideUtils.loadCycleUser(
                                item.customerAvatarUrl, holder.itemView.ivOtherHeadAvatar, item.gender
                            )
                            if (StringUtls.isNotEmpty(item.customerPhone)) {
                                holder.itemView.tvOtheName.text =
                                    StringUtls.getFitString(item.customerName) + "(" + StringUtls.getFitString(item.customerPhone) + ")"//用户名+手机号
                            } else {
                                holder.itemView.tvOtheName.text =
                                    "${StringUtls.getFitString(item.customerName)}"
                            }
                            // The same content, line break and clickable quoted title layout as
                            // code 3, but shown under the customer's identity.
                            holder.itemView.tvOtherMessageDetail.text = SpannableStringUtils.Builder(
                                "${StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)}\n"
                            )
                                .append(
                                    "“${StringUtls.getFitString(item.dynamicInfoResp?.linkTitle)}”"
                                )
                                .setClickSpan(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        itemClickListener.invoke(item)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.isUnderlineText = false
                                        ds.color = ContextCompat.getColor(
                                            holder.itemView.context, R.color.clib_color_4A6DDB
                                        )
                                    }
                                })
                                .create()
                            holder.itemView.tvOtherMessageDetail.movementMethod =
                                LinkMovementMethod.getInstance()
                        }

                        // Codes 7 and 8 bind exactly like 1, 2 and 40: the staff user with plain
                        // content.
                        7, 8 -> {
                            GlideUtils.loadCycleUser(item.userAvatarUrl, holder.itemView.ivOtherHeadAvatar)
                            holder.itemView.tvOtheName.text = StringUtls.getFitString(item.userName)
                            holder.itemView.tvOtherMessageDetail.text =
                                StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                        }

                        // Codes 9 to 24 use two colours, with content in blue and the title in
                        // grey. Here the whole detail view is clickable instead of a span, which
                        // is why the listener is cleared near the top of this branch.
                        9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 -> {
                            GlideUtils.loadCycleUser(item.userAvatarUrl, holder.itemView.ivOtherHeadAvatar)
                            holder.itemView.tvOtheName.text = StringUtls.getFitString(item.userName)
                            // Each colour call follows the segment it is meant for: blue after the
                            // content line and grey after the title.
                            holder.itemView.tvOtherMessageDetail.text = SpannableStringUtils.Builder(
                                "${StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)}\n"
                            )
                                .setForegroundColor(
                                    ContextCompat.getColor(holder.itemView.context, R.color.clib_color_4A6DDB)
                                )
                                .append("${StringUtls.getFitString(item.dynamicInfoResp?.linkTitle)}")
                                .setForegroundColor(
                                    ContextCompat.getColor(holder.itemView.context, R.color.clib_color_666666)
                                )
                                .create()
                            holder.itemView.tvOtherMessageDetail.setOnClickListener {
                                itemClickListener.invoke(item)
                            }
                        }

                        // These codes show the staff user with content in grey and no click
                        // handling; code 33 is absent here and handled with the customer codes
                        // below.
                        25, 26, 27, 30, 31, 32, 34, 35, 36 -> {
                            holder.itemView.tvOtheName.text = StringUtls.getFitString(item.userName)
                            GlideUtils.loadCycleUser(item.userAvatarUrl, holder.itemView.ivOtherHeadAvatar)
                            holder.itemView.tvOtherMessageDetail.text = SpannableStringUtils.Builder(
                                StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                            )
                                .setForegroundColor(
                                    ContextCompat.getColor(holder.itemView.context, R.color.clib_color_666666)
                                )
                                .create()
                        }

                        // Codes 28, 29 and 33 show the customer with the same optional-phone rule
                        // as 5 and 6, and the content in grey.
                        28, 29, 33 -> {
                            if (StringUtls.isNotEmpty(item.customerPhone)) {
                                holder.itemView.tvOtheName.text =
                                    StringUtls.getFitString(item.customerName) + "(" + StringUtls.getFitString(item.customerPhone) + ")"//用户名+手机号
                            } else {
                                holder.itemView.tvOtheName.text =
                                    "${StringUtls.getFitString(item.customerName)}"
                            }
                            GlideUtils.loadCycleUser(
                                item.customerAvatarUrl, holder.itemView.ivOtherHeadAvatar, item.gender
                            )
                            holder.itemView.tvOtherMessageDetail.text = SpannableStringUtils.Builder(
                                StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                            )
                                .setForegroundColor(
                                    ContextCompat.getColor(holder.itemView.context, R.color.clib_color_666666)
                                )
                                .create()
                        }

                        else -> {
                            // Any unlisted code falls back to the staff user with grey content, so
                            // new codes still render something.
                            holder.itemView.tvOtheName.text = StringUtls.getFitString(item.userName)
                            GlideUtils.loadCycleUser(item.userAvatarUrl, holder.itemView.ivOtherHeadAvatar)
                            holder.itemView.tvOtherMessageDetail.text = SpannableStringUtils.Builder(
                                StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                            )
                                .setForegroundColor(
                                    ContextCompat.getColor(holder.itemView.context, R.color.clib_color_666666)
                                )
                                .create()
                        }
                    }
                } else if (holder.itemViewType == 2) {
                    // The same header rule as type 1 rows, applied to the "me" layout's header
                    // view.
                    if (dateIndex!![item.createDate] != holder.layoutPosition) {
                        holder.itemView.tvMeCreateDateTime.visibility = View.GONE
                    } else {
                        holder.itemView.tvMeCreateDateTime.visibility = View.VISIBLE
                    }
                    holder.itemView.tvMeCreateDateTime.text = StringUtls.getFitString(item.createDate)
                    // The selected state and any listener from an earlier item are cleared before
                    // the code-specific binding below.
                    holder.itemView.tvMeMessageDetail.isSelected = false
                    holder.itemView.tvMeMessageDetail.setOnClickListener(null)
                    // The name, time and avatar are set to the staff user before the when block.
                    // Codes 4, 5, 6, 28, 29 and 41 then overwrite the name, and 28, 29 and 41 also
                    // overwrite the avatar, so this order lets those overrides win.
                    holder.itemView.tvMeUser.text = StringUtls.getFitString(item.userName)
                    holder.itemView.tvMeCreatTime.text = DateUtils.formatTime("HH:mm", item.dynamicTime)
                    GlideUtils.loadCycleUser(
                        item.userAvatarUrl, holder.itemView.ivMeHeadAvatar, item.gender
                    )
                    // The code groups differ from type 1 rows: 41 joins 28 and 29 here, while 33
                    // joins the grey user group.
                    when (item.actionCode) {
                        // Codes 1, 2 and 40 keep the default user identity and show the content as
                        // plain text.
                        1, 2, 40 -> {
                            holder.itemView.tvMeMessageDetail.text =
                                StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                        }

                        // Same clickable quoted-title layout as code 3 in type 1 rows, with the
                        // user identity kept.
                        3 -> {
                            holder.itemView.tvMeMessageDetail.text =
                                SpannableStringUtils.Builder(
                                    "${StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)}\n"
                                )
                                    .append(
                                        "“${StringUtls.getFitString(item.dynamicInfoResp?.linkTitle)}”"
                                    )
                                    .setClickSpan(object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            itemClickListener.invoke(item)
                                        }

                                        override fun updateDrawState(ds: TextPaint) {
                                            super.updateDrawState(ds)
                                            ds.isUnderlineText = false
                                            ds.color = ContextCompat.getColor(
                                                holder.itemView.context, R.color.clib_color_4A6DDB
                                            )
                                        }
                                    })
                                    .create()
                            // Needed for the span above to receive taps, as in type 1 rows.
                            holder.itemView.tvMeMessageDetail.movementMethod =
                                LinkMovementMethod.getInstance()
                        }

                        // Code 4 replaces the name with the customer name plus the phone in
                        // parentheses but keeps the user's avatar. The detail shows only
                        // linkTitle, without the content.
                        4 -> {
                            holder.itemView.tvMeUser.text =
                                StringUtls.getFitString(item.customerName) + "(" + StringUtls.getFitString(item.customerPhone) + ")"
                            holder.itemView.tvMeMessageDetail.text =
                                StringUtls.getFitString(item.dynamicInfoResp?.linkTitle)
                        }

                        // Only the name switches to the customer, using the optional-phone rule;
                        // the avatar stays the user's from the defaults.
                        5, 6 -> {
                            if (StringUtls.isNotEmpty(item.customerPhone)) {
                                holder.itemView.tvMeUser.text =
                                    StringUtls.getFitString(item.customerName) + "(" + StringUtls.getFitString(item.customerPhone) + ")"
                            } else {
                                holder.itemView.tvMeUser.text =
                                    "${StringUtls.getFitString(item.customerName)}"
                            }
                            // The content, a line break, then the quoted title with a click span
                            // passing this row's item.
                            holder.itemView.tvMeMessageDetail.text =
                                SpannableStringUtils.Builder(
                                    "${StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)}\n"
                                )
                                    .append(
                                        "“${StringUtls.getFitString(item.dynamicInfoResp?.linkTitle)}”"
                                    )
                                    .setClickSpan(object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            itemClickListener.invoke(item)
                                        }

                                        override fun updateDrawState(ds: TextPaint) {
                                            super.updateDrawState(ds)
                                            ds.isUnderlineText = false
                                            ds.color = ContextCompat.getColor(
                                                holder.itemView.context, R.color.clib_color_4A6DDB
                                            )
                                        }
                                    })
                                    .create()
                            // Lets the title span above handle taps.
                            holder.itemView.tvMeMessageDetail.movementMethod =
                                LinkMovementMethod.getInstance()
                        }

                        // Codes 7 and 8 show plain content under the default user identity.
                        7, 8 -> {
                            holder.itemView.tvMeMessageDetail.text =
                                StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                        }

                        // Two-tone text like type 1 rows, but the content uses the brown colour
                        // instead of blue; taps on the whole detail view pass this row's item.
                        9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 -> {
                            holder.itemView.tvMeMessageDetail.text =
                                SpannableStringUtils.Builder(
                                    "${StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)}\n"
                                )
                                    .setForegroundColor(
                                        ContextCompat.getColor(holder.itemView.context, R.color.clib_color_6d5640)
                                    )
                                    .append("${StringUtls.getFitString(item.dynamicInfoResp?.linkTitle)}")
                                    .setForegroundColor(
                                        ContextCompat.getColor(holder.itemView.context, R.color.clib_color_666666)
                                    )
                                    .create()
                            holder.itemView.tvMeMessageDetail.setOnClickListener {
                                itemClickListener.invoke(item)
                            }
                        }

                        // These codes show grey content under the default user identity with no
                        // click handling.
                        25, 26, 27, 30, 31, 32, 33, 34, 35, 36 -> {
                            holder.itemView.tvMeMessageDetail.text =
                                SpannableStringUtils.Builder(
                                    StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                                )
                                    .setForegroundColor(
                                        ContextCompat.getColor(holder.itemView.context, R.color.clib_color_666666)
                                    )
                                    .create()
                        }

                        // Codes 28, 29 and 41 switch both name and avatar to the customer,
                        // replacing the defaults set before the when block.
                        28, 29, 41 -> {
                            if (StringUtls.isNotEmpty(item.customerPhone)) {
                                holder.itemView.tvMeUser.text =
                                    StringUtls.getFitString(item.customerName) + "(" + StringUtls.getFitString(item.customerPhone) + ")"
                            } else {
                                holder.itemView.tvMeUser.text =
                                    "${StringUtls.getFitString(item.customerName)}"
                            }
                            GlideUtils.loadCycleUser(
                                item.customerAvatarUrl, holder.itemView.ivMeHeadAvatar, item.gender
                            )
                            holder.itemView.tvMeMessageDetail.text =
                                SpannableStringUtils.Builder(
                                    StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                                )
                                    .setForegroundColor(
                                        ContextCompat.getColor(holder.itemView.context, R.color.clib_color_666666)
                                    )
                                    .create()
                        }

                        else -> {
                            // Any unlisted code keeps the default user identity and shows the
                            // content in grey.
                            holder.itemView.tvMeMessageDetail.text =
                                SpannableStringUtils.Builder(
                                    StringUtls.getFitString(item.dynamicInfoResp?.dynamicContent)
                                )
                                    .setForegroundColor(
                                        ContextCompat.getColor(holder.itemView.context, R.color.clib_color_666666)
                                    )
                                    .create()
                        }
                    }
                }
            }
        }
    }
}
