/*
 * Binds each titled group of customer fields to one list row. It sets the row title, empties the
 * row's FlowLayout, then walks the group's fields in order. Fields are dropped according to
 * displayMode, the shared permissionType and the field's requestkey. Each remaining field becomes
 * a new TextView holding a grey "label：" span followed by a styled value span, appended to the
 * FlowLayout. Picture fields get a tappable link that hands the field to scanNext, and phone
 * numbers are masked when displayMode is "5". Both properties are read during binding, so rows
 * that are already bound keep their old output until they are bound again.
 */
package com.renbevo.modulecorecustomer.adapter.customer

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.view.FlowLayout
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorecustomer.R

/**
 * Every row inflates the same layout, and list becomes the adapter's initial data; all per-field
 * views are created in code inside convert.
 */
class CustomerInfoAdapter(list: ArrayList<DEditTitleResult>?, displayMode: String?, scanNext: (DEditMultiPicturetResult) -> Unit) : BaseQuickAdapter<DEditTitleResult, BaseViewHolder>(
    R.layout.cus_fragment_rv_customer_infos, list
) {
    /**
     * Invoked from the picture links with the tapped picture field. Being a var, it can be
     * replaced later; links created earlier still call whichever function the property holds at
     * the moment of the tap.
     */
    var scanNext: (DEditMultiPicturetResult) -> Unit = scanNext
    /**
     * Only the values "1" and "5" change behaviour here: they choose which keys are filtered out,
     * "5" masks phones and hides the accessory-image link, and every other value, null included,
     * takes the default filtering.
     */
    var displayMode: String? = displayMode
    /**
     * Runs on every (re)bind of a row, so it rebuilds the whole FlowLayout each time instead of
     * updating existing children.
     */
    override fun convert(holder: BaseViewHolder?, result: DEditTitleResult?) {
        val itemView = holder?.itemView
        // With a null holder or item, nothing is cleared or added.
        if (itemView != null && result != null) {
            itemView.findViewById<TextView>(R.id.tvCustonerInfoTitle).text = result.title
            // Holders are recycled, so without this clear the views added for a previously bound
            // group would stay and the new ones would be appended after them.
            itemView.findViewById<FlowLayout>(R.id.flowlayout).removeAllViews()
            for (baseResult in result.groupList) {
                // The cast lets the loop read requestkey, title, displayContent and displayCode;
                // an element of another type makes the cast throw.
                baseResult as DBaseResult
                // Fields without a key are never shown, since every rule below matches on the key.
                if(baseResult.requestkey.isNullOrEmpty()){
                    continue
                }
                //按展示模式过滤字段
                if (displayMode != "1" && displayMode != "5") {
                    // Outside modes "1" and "5" the backup phone is hidden, so the standbyPhone
                    // branch further down only runs in those two modes.
                    if (baseResult.requestkey.equals("standbyPhone")) {
                        continue
                    }
                    // These keys are also hidden in default mode, so the accessoryImages branch
                    // and the overdueDate case of the last branch are only reached in modes "1"
                    // and "5".
                    if (baseResult.requestkey.equals("status") ||
                        baseResult.requestkey.equals("lastVisitTime") ||
                        baseResult.requestkey.equals("visitCount") ||
                        baseResult.requestkey.equals("checkInMethod") ||
                        baseResult.requestkey.equals("accessoryImages") ||
                        baseResult.requestkey.equals("overdueDate")
                    ) {
                        continue
                    }
                }else{
                    // The reverse filter: in modes "1" and "5" these two keys are hidden, so the
                    // clueSourceChannel branch below only runs in the default mode.
                    if (baseResult.requestkey.equals("clueSourceChannel") || baseResult.requestkey.equals("firstContactDate")) {
                        continue
                    }
                }

                // permissionType is a shared value from the common library, so this rule applies
                // in every display mode.
                if (permissionType == "1" && baseResult.requestkey.equals("recommender")) {
                    continue
                }
                // featurePhoto is dropped in all modes before any rendering branch is tried.
                if (baseResult.requestkey.equals("featurePhoto")) {
                    continue
                }

                // The branches form one else-if chain on the key: a field whose key matches a
                // branch but whose runtime type fails that branch's check adds no view at all and
                // never reaches the generic branch at the end.
                if(baseResult.requestkey.equals("wechat")){
                    if(baseResult is DEditInputWeChatNumResult){
                        // The label is styled grey (999999) and the WeChat ID dark (333333), both
                        // at size 13; each colour and size call applies to the text appended just
                        // before it.
                        val stringBuilder = SpannableStringUtils.Builder("微信号：")
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                            .setFontSize(13, true)
                            .append(StringUtls.getFitString(baseResult.wechat))
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))
                            .setFontSize(13, true)
                            .create()
                        val textview = TextView(itemView.context)
                        val layoutParams = ViewGroup.MarginLayoutParams( ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                        // Every field view gets a 10 dp bottom margin, converted to pixels for the
                        // current context, which spaces the lines inside the FlowLayout.
                        layoutParams.bottomMargin = dp2pxAuto(itemView.context, 10f)
                        textview.layoutParams = layoutParams
                        textview.text = stringBuilder
                        itemView.findViewById<FlowLayout>(R.id.flowlayout).addView(textview)
                    }
                }else if (baseResult.requestkey.equals("wechatPhoto")) {
                    if (baseResult is DEditMultiPicturetResult) {
                        // The label is always shown, but when selList is empty the appended link
                        // text is "", so the click span covers nothing and there is no tap target.
                        val stringBuilder = SpannableStringUtils.Builder("微信附件：")
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                            .setFontSize(13, true)
                            .append(if (baseResult.selList.size > 0) "查看图片" else "")
                            .setClickSpan(object : ClickableSpan() {
                                // Tapping the link passes the whole picture field, not just its
                                // list, to the callback.
                                override fun onClick(widget: View) {
                                    if (baseResult is DEditMultiPicturetResult) {
                                        scanNext(baseResult)
                                    }
                                }

                                // Keeps the default link paint from the superclass, including its
                                // colour, but removes the underline so the link looks like plain
                                // coloured text.
                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.isUnderlineText = false
                                }
                            })
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_4A6DDB))
                            .setFontSize(13, true)
                            .create()

                        val textview = TextView(itemView.context)
                        val layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                        layoutParams.bottomMargin = dp2pxAuto(itemView.context, 10f)
                        textview.layoutParams = layoutParams
                        textview.text = stringBuilder
                        // Without a LinkMovementMethod the TextView does not route touches to
                        // ClickableSpan, and the link would not react.
                        textview.movementMethod = LinkMovementMethod.getInstance()
                        itemView.findViewById<FlowLayout>(R.id.flowlayout).addView(textview)
                    }
                } else if(baseResult.requestkey.equals("selfCustomerEvidence")){
                    // Unlike wechatPhoto, the whole line is omitted when there are no pictures, so
                    // an empty evidence field leaves no label behind.
                    if (baseResult is DEditMultiPicturetResult &&  baseResult.selList.size > 0) {
                        val stringBuilder = SpannableStringUtils.Builder("自获客凭证：")
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                            .setFontSize(13, true)
                            .append("查看图片")
                            .setClickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    if (baseResult is DEditMultiPicturetResult) {
                                        scanNext(baseResult)
                                    }
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.isUnderlineText = false
                                }
                            })
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_4A6DDB))
                            .setFontSize(13, true)
                            .create()

                        val textview = TextView(itemView.context)
                        val layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                        layoutParams.bottomMargin = dp2pxAuto(itemView.context, 10f)
                        textview.layoutParams = layoutParams
                        textview.text = stringBuilder
                        textview.movementMethod = LinkMovementMethod.getInstance()
                        itemView.findViewById<FlowLayout>(R.id.flowlayout).addView(textview)
                    }
                }else if (baseResult.requestkey.equals("accessoryImages")) {
                    if (baseResult is DEditMultiPicturetResult) {
                        // Only reached in modes "1" and "5". In mode "5" the appended text is
                        // empty, so only the label shows; otherwise the link appears when selList
                        // is non-empty. Here the blue colour is set before the click span and both
                        // apply to the appended text.
                        val stringBuilder = SpannableStringUtils.Builder("${baseResult.title}：")
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                            .setFontSize(13, true)
                            .append(if (displayMode == "5") "" else
                                if (baseResult.selList.size > 0) "查看图片" else "")
                                .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_4A6DDB))
                                .setClickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // displayMode is read when the tap happens, not when the row
                                    // is bound, so a row bound in mode "1" stops opening pictures
                                    // if the property is later set to "5".
                                    if(displayMode != "5" && baseResult is DEditMultiPicturetResult){
                                        scanNext(baseResult)
                                    }
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.isUnderlineText = false
                                }
                            })
                            .setFontSize(13, true).create()

                        val textview = TextView(itemView.context)
                        val layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                        layoutParams.bottomMargin = dp2pxAuto(itemView.context, 10f)
                        textview.layoutParams = layoutParams
                        textview.text = stringBuilder
                        textview.movementMethod = LinkMovementMethod.getInstance()
                        itemView.findViewById<FlowLayout>(R.id.flowlayout).addView(textview)
                    }
                }else if (baseResult.requestkey.equals("customerPhone")) {

                    // The number comes from cachePhone, not displayContent: mode "5" passes it
                    // through strMobileMask, and every other mode shows it through getFitString.
                    if (baseResult is DEditInputPhoneNumResult) {
                        val stringBuilder = SpannableStringUtils.Builder("${baseResult.title}：")
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                            .setFontSize(13, true)
                            .append(if (displayMode == "5") StringUtls.strMobileMask(baseResult.cachePhone)
                            else  StringUtls.getFitString(baseResult.cachePhone))
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))
                            .setFontSize(13, true)
                            .create()


                        val textview = TextView(itemView.context)
                        val layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                        layoutParams.bottomMargin = dp2pxAuto(itemView.context, 10f)
                        textview.layoutParams = layoutParams
                        textview.text = stringBuilder
                        itemView.findViewById<FlowLayout>(R.id.flowlayout).addView(textview)
                    }
                } else if (baseResult.requestkey.equals("standbyPhone")) {

                        // No type check here, because displayContent is read from the base type.
                        // Only reached in modes "1" and "5". Mode "5" runs the value through
                        // maskPhoneNumbers, which accepts several comma-separated numbers.
                        val stringBuilder = SpannableStringUtils.Builder("${baseResult.title}：")
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                            .setFontSize(13, true)
                            .append(if (displayMode == "5") maskPhoneNumbers(baseResult.displayContent) else StringUtls.getFitString(baseResult.displayContent))
                            .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))
                            .setFontSize(13, true)
                            .create()
                        val textview = TextView(itemView.context)
                        val layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                        layoutParams.bottomMargin = dp2pxAuto(itemView.context, 10f)
                        textview.layoutParams = layoutParams
                        textview.text = stringBuilder
                        itemView.findViewById<FlowLayout>(R.id.flowlayout).addView(textview)


                }else  if (baseResult.requestkey.equals("clueSourceChannel")) {
                    // Only reached in the default mode, because modes "1" and "5" filter this key
                    // out earlier; it renders title and displayContent like the generic branch.
                    val stringBuilder = SpannableStringUtils.Builder("${baseResult.title}：")
                        .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                        .setFontSize(13, true)
                        .append(StringUtls.getFitString(baseResult.displayContent))
                        .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))
                        .setFontSize(13, true)
                        .create()
                    val textview = TextView(itemView.context)
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                    layoutParams.bottomMargin = dp2pxAuto(itemView.context, 10f)
                    textview.layoutParams = layoutParams
                    textview.text = stringBuilder
                    itemView.findViewById<FlowLayout>(R.id.flowlayout).addView(textview)
                }else if (baseResult.requestkey.equals("marketingTool") || baseResult.requestkey.equals("marketingActivity") || baseResult.requestkey.equals("plan")) {

                    // These three keys show displayCode instead of displayContent, which is the
                    // only difference from the generic branch.
                    val stringBuilder = SpannableStringUtils.Builder("${baseResult.title}：")
                        .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                        .setFontSize(13, true)
                        .append(StringUtls.getFitString(baseResult.displayCode))
                        .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))
                        .setFontSize(13, true)
                        .create()
                    val textview = TextView(itemView.context)
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                    layoutParams.bottomMargin = dp2pxAuto(itemView.context, 10f)
                    textview.layoutParams = layoutParams
                    textview.text = stringBuilder
                    itemView.findViewById<FlowLayout>(R.id.flowlayout).addView(textview)
                }else if((baseResult.requestkey.equals("overdueDate") && !StringUtls.isEmpty(baseResult.displayContent)) || !baseResult.requestkey.equals("overdueDate")){
                    val stringBuilder = SpannableStringUtils.Builder("${baseResult.title}：")
                        .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                        .setFontSize(13, true)
                        .append(StringUtls.getFitString(baseResult.displayContent))
                        .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))
                        .setFontSize(13, true)
                        .create()
                    val textview = TextView(itemView.context)
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                    layoutParams.bottomMargin = dp2pxAuto(itemView.context, 10f)
                    textview.layoutParams = layoutParams
                    textview.text = stringBuilder
                    itemView.findViewById<FlowLayout>(R.id.flowlayout).addView(textview)
                }

            }
        }
    }
    /**
     * Masks each entry of a comma-separated list separately and joins the results back with
     * commas. For example, "A,B" becomes strMobileMask("A") + "," + strMobileMask("B").
     */
    private fun maskPhoneNumbers(phoneNumbers: String?): String {
        // Null or empty input returns "", so the value span is empty and only the label appears.
        if(StringUtls.isNotEmpty(phoneNumbers)){
            // The split does not trim entries, so in "A, B" the second entry is " B", leading
            // space included, when it reaches strMobileMask.
            val maskedPhoneNumbers = phoneNumbers?.split(",")?.map { phoneNumber ->
                StringUtls.strMobileMask(phoneNumber)
            }
            // The list keeps the input order and length, and an entry that is empty between two
            // commas is still passed to strMobileMask.
            return maskedPhoneNumbers?.joinToString(",") ?: ""
        }
        return ""
    }

}
