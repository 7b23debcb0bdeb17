/*
 * Binds payment receipt records into a list through a quick-adapter base class, filling status,
 * number, amount, dates and names from each PaymentDetailBean. The review-time and remark rows are
 * shown only when their text is non-blank. After that, the status string picks an icon and a text
 * color, and it can override the remark row: the rejected status forces it visible and the other
 * known statuses hide it. Each known status also sets the bottom margin of llBasiceInfo through
 * setViewMargins, to 8dp for rejected and 16dp otherwise, keeping its current left, top and right
 * margins.
 */
package com.example.modulemyorder.adapter

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.PaymentDetailBean
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import kotlinx.android.synthetic.main.ord_item_payment_detail.view.*

class PaymentDetailAdapter(list: ArrayList<PaymentDetailBean>?) : BaseQuickAdapter<PaymentDetailBean, BaseViewHolder>(R.layout.ord_item_payment_detail, list) {
    // If either helper or item is null, nothing is bound and the view keeps its previous contents.
    override fun convert(helper: BaseViewHolder?, item: PaymentDetailBean?) {
        helper?.itemView?.run {
            if (item != null) {
                tvReceiptRecordStatus.text = item.receiptRecordStatusStr
                tvReceiptNumber.text = item.receiptNumber
                // The amount string is turned into a number by stringToDouble, formatted by
                // matcherFormatMoney, and then suffixed with 元.
                tvUniversalMoney.text = StringUtls.matcherFormatMoney(StringUtls.stringToDouble(item.universalMoney)) + "元"
                tvUniversalTime.text = DateUtils.formatTime("yyyy-MM-dd", item.universalTime)
                // tvOperatorName is set only in the else branch; when reviewTime is blank its old
                // text stays, but its row is hidden.
                if (item.reviewTime.isNullOrBlank()) {
                    llReviewTime.visibility = View.GONE
                } else {
                    llReviewTime.visibility = View.VISIBLE
                    tvReviewTime.text = DateUtils.formatTime("yyyy-MM-dd", item.reviewTime)
                    tvOperatorName.text = item.operatorName
                }
                // This visibility is only provisional: each known status in the switch below sets
                // llRemark again, so the status decides last.
                if (item.remark.isNullOrBlank()) {
                    llRemark.visibility = View.GONE
                } else {
                    llRemark.visibility = View.VISIBLE
                    tvRemark.text = "审核建议：${item.remark}"
                }

                tvReceiptName.text = StringUtls.getFitString(item.receiptName)

                // Blank or unrecognised status strings skip the switch, so the icon, color and
                // margin stay as the recycled view last had them.
                if (!item.receiptRecordStatusStr.isNullOrBlank()) {
                    when (item.receiptRecordStatusStr) {
                        // 审核类型状态(待确认、已入账、已驳回、已作废)

                        "待确认" -> {
                            tvReceiptRecordStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_status_sub, 0, 0, 0)
                            tvReceiptRecordStatus.setTextColor(ContextCompat.getColor(mContext, R.color.clib_color_f2863a))
                            llRemark.visibility = View.GONE

                            // Left, top and right are read back from the current params so that
                            // only the bottom margin changes; if the params are not margin params,
                            // they fall back to 0, and setViewMargins then does nothing.
                            llBasiceInfo?.let {
                                setViewMargins(
                                        it,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                                        dp2pxAuto(it.context, 16f)
                                )
                            }
                        }
                        "已入账" -> {
                            tvReceiptRecordStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_status_finish, 0, 0, 0)
                            tvReceiptRecordStatus.setTextColor(ContextCompat.getColor(mContext, R.color.clib_color_4A6DDB))
                            llRemark.visibility = View.GONE

                            llBasiceInfo?.let {
                                setViewMargins(
                                        it,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                                        dp2pxAuto(it.context, 16f)
                                )
                            }
                        }
                        "已驳回" -> {
                            tvReceiptRecordStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_status_refu, 0, 0, 0)
                            tvReceiptRecordStatus.setTextColor(ContextCompat.getColor(mContext, R.color.clib_color_e0593d))
                            // Rejected is the only status that forces the remark row visible, even
                            // when remark is blank; orEmpty() then shows the label followed by an
                            // empty text instead of "null".
                            llRemark.visibility = View.VISIBLE
                            tvRemark.text = "审核建议：${item.remark.orEmpty()}"

                            llBasiceInfo?.let {
                                // The rejected layout uses 8dp below the basic-info block,
                                // compared with 16dp for the other statuses, presumably because
                                // the remark row sits directly beneath it.
                                setViewMargins(
                                        it,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                                        dp2pxAuto(it.context, 8f)
                                )
                            }
                        }
                        "已作废" -> {
                            tvReceiptRecordStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_status_cancel, 0, 0, 0)
                            tvReceiptRecordStatus.setTextColor(ContextCompat.getColor(mContext, R.color.clib_color_999999))
                            llRemark.visibility = View.GONE

                            llBasiceInfo?.let {
                                setViewMargins(
                                        it,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                                        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                                        dp2pxAuto(it.context, 16f)
                                )
                            }
                        }
                    }
                }

            }
        }
    }

    // Changes margins only when the view already has MarginLayoutParams; otherwise the call does
    // nothing. The params object is changed in place.
    fun setViewMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = view.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(left, top, right, bottom)
            // Changing the params in place does not by itself trigger a new layout pass, so
            // requestLayout is needed for the new margins to show.
            view.requestLayout()
        }
    }

}
