/*
 * Renders a form-like RecyclerView of DEditInterface rows, choosing a layout and a bind method
 * from each item's type number from 0 to 20. convert routes each row to one bind method. That
 * method checks the concrete result class, fills the row's views from it, and wires click and text
 * listeners that write back into the same item or call the item's own callbacks. Most editable
 * rows call bindCommon first for the shared title and main marker, then pass their EditTexts to
 * textWatcherManager together with the row position. Several listeners change item state and then
 * call notifyDataSetChanged, so the whole list rebinds and every bind method redraws from the
 * updated items. The tag rows of types 7, 8 and 16 keep one nested DEditChooseAdapter per recycled
 * view and refill it on every bind.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.annotation.SuppressLint
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.adapter.ImagePickerDelAdapter
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.ClueChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreTipResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditConstant
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignIntervalResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditWechatUserAddPhoneNumResult
import com.lorlatra.commonlibrary.model.result.ClueChannel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.edit.EditTextBinder
import com.renbevo.flowlayout.FlowLayoutManager
import com.renbevo.flowlayout.NestedRecyclerView
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.json.GsonUtils
import java.util.ArrayList

/**
 * Multi-type adapter over a nullable list of DEditInterface rows. statusClick receives each option
 * tapped inside a type 16 row, before that row's own item records the choice; no other row calls
 * it.
 */
@SuppressLint("ClickableViewAccessibility")
class DEditTextAdapter(
    list: ArrayList<DEditInterface>?,
    var statusClick: ((ListShowInterface) -> Unit)
) :
    BaseMultiItemQuickAdapter<DEditInterface, BaseViewHolder>(list) {

    /**
     * 关键词过滤
     */
    var pKeyword: String? = null

    /**
     * Maps each item type number to its row layout. An item's getItemType must return one of these
     * keys for the base adapter to inflate a matching layout, and convert chooses the bind method
     * from the same numbers, so a new kind of row needs both an entry here and a branch in
     * convert.
     */
    init {
        // <editor-fold defaultstate="collapsed" desc="注册列表的layout和name">
        /**
         * 注册列表的layout和name
         */
        addItemType(0, R.layout.clib_item_d_edit_text_title)
        addItemType(1, R.layout.clib_item_d_edit_text_show_sign)
        addItemType(2, R.layout.clib_item_d_edit_text_show_more)
        addItemType(3, R.layout.clib_item_d_edit_text_edit_sign)
        addItemType(4, R.layout.clib_item_d_edit_text_edit_more)
        addItemType(5, R.layout.clib_item_d_edit_text_edit_interval)
        addItemType(6, R.layout.clib_item_d_edit_text_edit_choose)
        addItemType(7, R.layout.clib_item_d_edit_text_edit_sign_tile)
        addItemType(8, R.layout.clib_item_d_edit_text_edit_more_tile)
        addItemType(9, R.layout.clib_item_d_edit_text_edit_save)
        // Type 10 has a layout but no branch in convert, so rows of this type show the inflated
        // layout with nothing bound to it.
        addItemType(10, R.layout.clib_item_d_edit_text_edit_line)
        addItemType(11, R.layout.clib_item_d_edit_text_edit_more_tile_link)
        addItemType(12, R.layout.clib_item_d_edit_picture_multi)
        addItemType(
            14,
            R.layout.clib_item_d_edit_text_edit_phone_number
        )
        // Type 13 is bound by bindPhoneNumber, which takes input for a new number. Type 14 uses
        // the edit-phone layout but is bound by bindPhoneNumberShow, which displays an existing
        // number.
        addItemType(13, R.layout.clib_item_d_edit_text_creat_phone_number)
        addItemType(
            15,
            R.layout.clib_item_d_edit_text_more_link_picture_multi
        )
        addItemType(16, R.layout.clib_item_d_edit_text_edit_more_tip)
        addItemType(
            17,
            R.layout.clib_item_d_edit_choose_more_and_picture_multi
        )
        addItemType(
            18,
            R.layout.clib_creat_customer_wechat_andphone
        )
        addItemType(
            19,
            R.layout.clib_edit_customer_wechat
        )
        addItemType(
            20,
            R.layout.clib_wechat_user_add_phone
        )
        // </editor-fold>
    }

    /**
     * 输入框文本监听管理
     */
    var textWatcherManager = EditTextBinder(DEditRvTextWatcherManager)

    /**
     * 数据绑定
     */
    override fun convert(holder: BaseViewHolder?, item: DEditInterface?) {
        // The base adapter declares both parameters nullable; if either is null the row is left
        // unbound instead of throwing.
        if (holder != null && item != null) {
            // Dispatch uses only the item's type number. Each bind method then checks the concrete
            // result class itself and skips most of its work when the item is of another class.
            when (item.getItemType()) {
                // holder.layoutPosition is the row's position in the latest layout pass. The bind
                // methods pass it on as the row index to textWatcherManager, to the action objects
                // and to the item callbacks.
                0 -> bindTitle(holder.itemView, item, holder.layoutPosition)
                1 -> bindShowSign(holder.itemView, item, holder.layoutPosition)
                2 -> bindShowMore(holder.itemView, item, holder.layoutPosition)
                3 -> bindInputSign(holder.itemView, item, holder.layoutPosition)
                4 -> bindInputMore(holder.itemView, item, holder.layoutPosition)
                5 -> bindInputInterval(holder.itemView, item, holder.layoutPosition)
                6 -> bindChoose(holder.itemView, item, holder.layoutPosition)
                7 -> bindChooseSign(holder.itemView, item, holder.layoutPosition)
                8 -> bindChooseMore(holder.itemView, item, holder.layoutPosition)
                9 -> bindSave(holder.itemView, item, holder.layoutPosition)
                11 -> bindLinkContent(holder.itemView, item, holder.layoutPosition)
                12 -> bindMultiPicture(holder.itemView, item, holder.layoutPosition)
                13 -> bindPhoneNumber(holder.itemView, item, holder.layoutPosition)
                14 -> bindPhoneNumberShow(holder.itemView, item, holder.layoutPosition)
                15 -> bindLinkContentAndPickPicture(holder.itemView, item, holder.layoutPosition)
                16 -> bindChooseMoreTip(holder.itemView, item, holder.layoutPosition)
                17 -> bindChooseMoreAndPickPicture(holder.itemView, item, holder.layoutPosition)
                18 -> bindPhoneOrWeChat(holder.itemView, item, holder.layoutPosition)
                19 -> bindWeChatEdit(holder.itemView, item, holder.layoutPosition)
                20 -> bindAddPhone(holder.itemView, item, holder.layoutPosition)
                else -> {
                }
            }
        }
    }

    /**
     * Flexbox 分割线
     */
    private fun createItemDecoration(): FlexboxItemDecoration {
        // Builds a flexbox divider drawn with the shared item-decoration drawable; each call
        // returns a new decoration instance.
        val decoration = FlexboxItemDecoration(mContext)
        decoration.setDrawable(
            ContextCompat.getDrawable(mContext, R.drawable.clib_line_d_edit_item_decoration)
        )
        return decoration
    }

    /**
     * 绑定通用方法
     */
    fun bindCommon(baseView: View, item: DEditInterface, position: Int) {
        // Shared header for most editable rows. The title goes through StringUtls.getFitString
        // before it is shown.
        baseView.findViewById<TextView>(R.id.tvDEditTextEditInputTitle).text =
            StringUtls.getFitString(item.titleName)
        // INVISIBLE rather than GONE keeps the main marker's space in the layout whether or not
        // the item is main.
        val visible = if (item.isMain) View.VISIBLE else View.INVISIBLE
        baseView.findViewById<TextView>(R.id.tvDEditTextEditInputMain).visibility = visible

    }


    /**
     * 创建号码 输入手机号
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindPhoneNumber(baseView: View, item: DEditInterface, position: Int) {
        // The row has two modes chosen by isCompletion. When it is true, one EditText takes the
        // full number; when it is false, two short fields and a tip are shown. Each bind sets the
        // visibility of every view involved, because a recycled row may arrive still drawn in the
        // other mode.
        bindCommon(baseView, item, position)
        if (item is DEditInputPhoneNumResult) {
            if (item.isCompletion) {// 显示完整号码
                baseView.findViewById<EditText>(R.id.etDEditTextPhoneNumberContent).visibility =
                    View.VISIBLE
                baseView.findViewById<LinearLayout>(R.id.llEditShortPhoneNum).visibility = View.GONE
                baseView.findViewById<RelativeLayout>(R.id.rlPhoneCreateTip).visibility = View.GONE
                baseView.findViewById<ImageView>(R.id.ivPhoneNumberSwitch)
                    .setImageResource(if (item.isCompletion) R.mipmap.clib_phone_num_completion_btn else R.mipmap.clib_phone_numshort_btn)
                // isNotVisited can hide the mode switch only in full mode. In short mode the
                // switch is set visible, so after an isNotVisited row switches to full mode, the
                // switch is no longer shown on it.
                if (item.isNotVisited) {
                    baseView.findViewById<ImageView>(R.id.ivPhoneNumberSwitch).visibility =
                        View.GONE
                } else {
                    baseView.findViewById<ImageView>(R.id.ivPhoneNumberSwitch).visibility =
                        View.VISIBLE

                }
                // The toggle runs only when Utils.isFastDoubleClick() returns true. It raises
                // DEditConstant.IS_CLICKING, moves focus to the row container, flips isCompletion
                // and refreshes the whole list, so convert redraws this row in the other mode.
                baseView.findViewById<ImageView>(R.id.ivPhoneNumberSwitch)
                    .setOnClickListener { view ->
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        DEditConstant.IS_CLICKING.set(true)
                        requestFouce(baseView)
                        item.isCompletion = !item.isCompletion
                        notifyDataSetChanged()
                    }
                // Full mode binds only etDEditTextPhoneNumberContent to item.inputData, with
                // PhoneNumberFullInputNoOp and a PhoneNumTextWatcher that receives the item
                // itself.
                textWatcherManager.bindWithListeners(
                    baseView.findViewById(R.id.etDEditTextPhoneNumberContent),
                    item.inputData,
                    position,
                    PhoneNumberFullInputNoOp,
                    PhoneNumTextWatcher(item)
                )
            } else {
                // The short mode uses the same switch icon choice and toggle handler as full mode,
                // but it sets the switch visible regardless of isNotVisited.
                baseView.findViewById<ImageView>(R.id.ivPhoneNumberSwitch).visibility = View.VISIBLE
                baseView.findViewById<EditText>(R.id.etDEditTextPhoneNumberContent).visibility =
                    View.GONE
                baseView.findViewById<LinearLayout>(R.id.llEditShortPhoneNum).visibility =
                    View.VISIBLE
                baseView.findViewById<RelativeLayout>(R.id.rlPhoneCreateTip).visibility =
                    View.VISIBLE
                // 切换按钮选中状态
                baseView.findViewById<ImageView>(R.id.ivPhoneNumberSwitch)
                    .setImageResource(if (item.isCompletion) R.mipmap.clib_phone_num_completion_btn else R.mipmap.clib_phone_numshort_btn)
                // The short-mode toggle is identical: it runs on the same click check, flips
                // isCompletion and rebinds everything.
                baseView.findViewById<ImageView>(R.id.ivPhoneNumberSwitch)
                    .setOnClickListener { view ->
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        DEditConstant.IS_CLICKING.set(true)
                        requestFouce(baseView)
                        item.isCompletion = !item.isCompletion
                        notifyDataSetChanged()
                    }

                // 第一个输入框
                textWatcherManager.bindWithListeners(
                    baseView.findViewById(R.id.etDEditTextShortOneContent),
                    item.inputDataOne,
                    position,
                    PhoneNumberShortOneInputNoOp,
                    ShortCodeFocusWatcher(baseView)
                )
                // 第二个输入框
                textWatcherManager.bindWithListeners(
                    baseView.findViewById(R.id.etDEditTextShortTwoContent),
                    item.inputDataTwo,
                    position,
                    PhoneNumberShortTwoInputNoOp,
                    PhoneNumStatusTextWatcher(item)
                )
            }
        }
    }

    /**
     * Gives focus to the passed view. Callers pass either the whole row or one EditText just
     * before they fire a callback or refresh the list.
     */
    fun requestFouce(view: View) {
        view.isFocusable = true //这个和下面的这个命令必须要设置了，才能得到焦点
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    /**
     * 处理原有选项 的状态绘制
     */
    fun bindPhoneNumberShow(baseView: View, item: DEditInterface, position: Int) {
        // Display counterpart of the phone row. The number text is filled from displayContent on
        // every bind. The completion button and its tip appear only while isCompletion is false.
        // Tapping the button hands the item to its clickCopyBtn callback and changes no state
        // here.
        bindCommon(baseView, item, position)
        if (item is DEditInputPhoneNumResult) {
            baseView.findViewById<TextView>(R.id.tvDEditTextPhoneNumberContent).text =
                StringUtls.getFitString(item.displayContent)
            // 点击修改
            if (item.isCompletion) {
                baseView.findViewById<TextView>(R.id.tvDEditTextEditCompletion).visibility =
                    View.GONE
                baseView.findViewById<RelativeLayout>(R.id.rlPhoneEditTip).visibility = View.GONE
            } else {
                baseView.findViewById<TextView>(R.id.tvDEditTextEditCompletion).visibility =
                    View.VISIBLE
                baseView.findViewById<RelativeLayout>(R.id.rlPhoneEditTip).visibility = View.VISIBLE
                // The listener is set only in the false branch. When isCompletion is true the
                // button is GONE, so any listener it still holds from before cannot be tapped.
                baseView.findViewById<TextView>(R.id.tvDEditTextEditCompletion)
                    .setOnClickListener { view ->
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        requestFouce(baseView)

                        //处理补全逻辑
                        item.clickCopyBtn?.invoke(item)
                    }
            }
        }
    }

    /**
     * 可以点击处理 title 的绘制
     */
    fun bindTitle(baseView: View, item: DEditInterface, position: Int) {

        // The title text is set for every item, but only a DEditTitleResult gets, through
        // getEditStatus, a DEditTitleTipUpdater bound to this row view.
        baseView.findViewById<TextView>(R.id.tvItemDEditTextTitleName).text =
            StringUtls.getFitString(item.titleName)
        if (item is DEditTitleResult) {
            // 添加标题栏接口实现状态修改
            item.getEditStatus(DEditTitleTipUpdater(baseView))
        }

        // 点击修改
        baseView.findViewById<TextView>(R.id.tvItemDEditTextTitleEdit).setOnClickListener {
            // Tapping edit asks the item's editStatusInterface to enter edit mode with true;
            // bindSave's button later sends false through the group's statusListener. Nothing
            // happens if the interface is null or the click check fails.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            item.editStatusInterface?.changeEditStatus(true)
        }
    }

    /**
     * 查看 Show 类型
     */
    fun bindShowSign(baseView: View, item: DEditInterface, position: Int) {
        // Read-only single-value row. It skips bindCommon and shows titleName directly.
        baseView.findViewById<TextView>(R.id.tvDEditTextShowSignTitle).text = item.titleName
        val contentText = item.displayContent
        // ifEmpty replaces only the empty string, so a whitespace-only displayContent is shown as
        // it is instead of the placeholder.
        baseView.findViewById<TextView>(R.id.tvDEditTextShowSignContent).text =
            contentText.ifEmpty { "未填写" }
        // The copy button shows only when isShowCopyBtn is true. Its handler passes
        // displayContent, not the placeholder, to Utils.copy.
        baseView.findViewById<TextView>(R.id.tvDEditTextShowSignCopy).visibility =
            if (item.isShowCopyBtn) View.VISIBLE else View.GONE
        // 复制微信号
        baseView.findViewById<TextView>(R.id.tvDEditTextShowSignCopy).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // If Utils.isWeixinAvilible reports WeChat present, the value goes to Utils.copy and
            // then Utils.goToWx is called; otherwise only a toast is shown.
            if (Utils.isWeixinAvilible(mContext)) {
                Utils.copy(mContext, item.displayContent)
                Utils.goToWx(mContext)
            } else {
                Utils.ToastMessage(mContext, "请检查微信是否安装", null)
            }
        }
    }


    /**
     * 查看 Show 类型
     */
    fun bindShowMore(baseView: View, item: DEditInterface, position: Int) {
        // Read-only multi-line value row. For a DEditInputMoreResult the counter shows length over
        // limit; for example, 12 characters with inputSize 200 shows "12/200". Other items clear
        // the counter, so a recycled row shows no stale count.
        baseView.findViewById<TextView>(R.id.tvDEditTextShowMoreTitle).text = item.titleName
        val contentText = item.displayContent
        baseView.findViewById<TextView>(R.id.tvDEditTextShowMoreContent).text = contentText
        if (item is DEditInputMoreResult) {
            baseView.findViewById<TextView>(R.id.tvDEditTextShowMoreNum).text =
                "${contentText.length}/${item.inputSize}"
        } else {
            baseView.findViewById<TextView>(R.id.tvDEditTextShowMoreNum).text = ""
        }
    }

    /**
     * 编辑 Input 类型
     */
    fun bindInputMore(baseView: View, item: DEditInterface, position: Int) {
        // Multi-line input row. The filters are reassigned on every bind, to item.filters or to an
        // empty array, because a recycled EditText would otherwise keep the input filters of the
        // row it showed before.
        bindCommon(baseView, item, position)
        if (item is DEditInputMoreResult) {
            if (item.filters != null) {
                baseView.findViewById<EditText>(R.id.etDEditTextEditMoreContent).filters =
                    item.filters
            } else {
                baseView.findViewById<EditText>(R.id.etDEditTextEditMoreContent).filters =
                    arrayOf()
            }
            baseView.findViewById<EditText>(R.id.etDEditTextEditMoreContent).hint = item.hintName
            // The EditText, item.inputData and the position go to textWatcherManager with
            // InputMoreNoOp and a MoreCountTextWatcher that receives both the row view and the
            // item.
            textWatcherManager.bindWithListeners(
                baseView.findViewById(R.id.etDEditTextEditMoreContent),
                item.inputData,
                position,
                InputMoreNoOp,
                MoreCountTextWatcher(baseView, item)
            )
            // The counter is computed here from the stored value at bind time, and a null value
            // counts as 0. For example, an empty field with inputSize 500 reads "0/500".
            baseView.findViewById<TextView>(R.id.tvDEditTextEditMoreNum).text =
                "${item.inputData.value?.length ?: 0}/${item.inputSize}"
        }
    }

    /**
     * 编辑 Input 类型
     */
    @SuppressLint("SetTextI18n")
    fun bindInputSign(baseView: View, item: DEditInterface, position: Int) {
        // Single-line input row. When showBtn is true, an icon button replaces the unit label.
        // Type 0 picks the add icon and any other type the delete icon, and a tap hands the item
        // to clickCopyBtn.
        bindCommon(baseView, item, position)
        if (item is DEditInputSignResult) {
            if (item.showBtn) {
                // 打开复制按钮
                baseView.findViewById<ImageView>(R.id.ivDEditTextEditSignInputCopy).visibility =
                    View.VISIBLE
                baseView.findViewById<TextView>(R.id.etDEditTextEditSignInputUnit).visibility =
                    View.GONE
                baseView.findViewById<ImageView>(R.id.ivDEditTextEditSignInputCopy)
                    .setImageResource(if (item.type == 0) R.mipmap.clib_icon_phone_add else R.mipmap.clib_icon_phone_del)
                baseView.findViewById<ImageView>(R.id.ivDEditTextEditSignInputCopy)
                    .setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    requestFouce(baseView)

                    //处理补全逻辑
                    item.clickCopyBtn?.invoke(item)
                }
            } else {
                baseView.findViewById<TextView>(R.id.etDEditTextEditSignInputUnit).visibility =
                    View.VISIBLE
                baseView.findViewById<ImageView>(R.id.ivDEditTextEditSignInputCopy).visibility =
                    View.GONE
            }

            baseView.findViewById<EditText>(R.id.etDEditTextEditSignInputContent).hint =
                item.hintName
            // Filters are reset here as in bindInputMore, so a recycled field never keeps another
            // row's filters.
            if (item.filters != null) {
                baseView.findViewById<EditText>(R.id.etDEditTextEditSignInputContent).filters =
                    item.filters
            } else {
                baseView.findViewById<EditText>(R.id.etDEditTextEditSignInputContent).filters =
                    arrayOf()
            }
            // The tip block follows isDisplayTip on every bind, so no earlier row's tip state
            // carries over.
            if (item.isDisplayTip) {
                baseView.findViewById<RelativeLayout>(R.id.rlDEditTextEditSignTip).visibility =
                    View.VISIBLE
            } else {
                baseView.findViewById<RelativeLayout>(R.id.rlDEditTextEditSignTip).visibility =
                    View.GONE
            }
            // The field binds inputData with InputSignNoOp and an EditStatusWatcher built on the
            // item. The unit text is written afterwards even when the button hides the unit label.
            textWatcherManager.bindWithListeners(
                baseView.findViewById(R.id.etDEditTextEditSignInputContent),
                item.inputData,
                position,
                InputSignNoOp,
                EditStatusWatcher(item)
            )
            baseView.findViewById<TextView>(R.id.etDEditTextEditSignInputUnit).text =
                StringUtls.getFitString(item.unit)

        }
    }

    /**
     * 编辑 Interval 类型
     */
    fun bindInputInterval(baseView: View, item: DEditInterface, position: Int) {
        // Range row. The left and right fields share hintName and filters. The left field is bound
        // to inputData with SignIntervalTextWatcher and the right one to inputData2 with
        // SignIntervalStatusWatcher, both under the same position.
        bindCommon(baseView, item, position)
        if (item is DEditInputSignIntervalResult) {
            baseView.findViewById<EditText>(R.id.etDEditTextEditIntervalInputLeft).hint =
                item.hintName
            baseView.findViewById<EditText>(R.id.etDEditTextEditIntervalInputRight).hint =
                item.hintName
            if (item.filters != null) {
                baseView.findViewById<EditText>(R.id.etDEditTextEditIntervalInputLeft).filters =
                    item.filters
                baseView.findViewById<EditText>(R.id.etDEditTextEditIntervalInputRight).filters =
                    item.filters
            } else {
                baseView.findViewById<EditText>(R.id.etDEditTextEditIntervalInputLeft).filters =
                    arrayOf()
                baseView.findViewById<EditText>(R.id.etDEditTextEditIntervalInputRight).filters =
                    arrayOf()
            }
            textWatcherManager.bindWithListeners(
                baseView.findViewById(R.id.etDEditTextEditIntervalInputLeft),
                item.inputData,
                position,
                IntervalNoopAction,
                SignIntervalTextWatcher(item)
            )
            textWatcherManager.bindWithListeners(
                baseView.findViewById(R.id.etDEditTextEditIntervalInputRight),
                item.inputData2,
                position,
                IntervalNoopAltAction,
                SignIntervalStatusWatcher(item)
            )
            // The unit goes to etDEditTextEditSignInputUnit, so this layout needs a TextView with
            // that id; otherwise findViewById returns null and the assignment throws.
            baseView.findViewById<TextView>(R.id.etDEditTextEditSignInputUnit).text =
                StringUtls.getFitString(item.unit)
        }
    }

    /**
     * 单选 选择
     */
    fun bindChoose(baseView: View, item: DEditInterface, position: Int) {
        // Single-choice row. The hint is set before the type check, so every item gets it; the
        // text and click handling apply only to a DEditChooseResult.
        bindCommon(baseView, item, position)
        LogUtil.w("123", "DEditChooseResult2222")
        baseView.findViewById<TextView>(R.id.tvDEditTextEditChooseContent).hint = item.hintName
        if (item is DEditChooseResult) {
            baseView.findViewById<TextView>(R.id.tvDEditTextEditChooseContent).text =
                item.displayContent
            // When isCanClick is true, a tap focuses the row and calls chooseNext with the item.
            // When it is false the listener is removed, because a recycled view could still hold
            // one from an earlier clickable row.
            if (item.isCanClick) {
                baseView.findViewById<TextView>(R.id.tvDEditTextEditChooseContent)
                    .setOnClickListener {
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        requestFouce(baseView)
                        LogUtil.w("123", "DEditChooseResult111")
                        item.chooseNext?.invoke(item)
                    }
            } else {
                baseView.findViewById<TextView>(R.id.tvDEditTextEditChooseContent)
                    .setOnClickListener(null)
            }
        }
    }

    /**
     * 标签多选 选择 编辑模式
     */
    fun bindChooseMore(baseView: View, item: DEditInterface, position: Int) {
        // Tag row in edit mode. A limitSize of 1 labels the row as single choice; any other value
        // labels it multiple choice.
        bindCommon(baseView, item, position)
        if (item is DEditChooseMoreResult) { //处理多标签显示 limitSize  1为单选
            baseView.findViewById<TextView>(R.id.tvDEditTextEditMoreTileTip).text =
                if (item.limitSize == 1) "(单选)" else "(多选)"

            // The nested list gets its FlowLayoutManager and DEditChooseAdapter only when it has
            // no adapter yet. A recycled row therefore keeps its adapter, and only the data below
            // is replaced. Focus is switched off on the nested list, so it cannot take focus from
            // the row.
            if (baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo).adapter == null) {
                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo).layoutManager =
                    FlowLayoutManager()
                val chooseAdapter = DEditChooseAdapter(mContext, null)
                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo).adapter =
                    chooseAdapter

                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo)
                    .isFocusable = false
                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo)
                    .isFocusableInTouchMode = false
            }

            // 多标签多选返回
            val adapter =
                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo).adapter
            // Each bind refills the nested adapter. It sets selList as the options, the item's
            // chooseMap as the selection map, and a new select listener tied to the current
            // position.
            if (adapter != null) {
                val chooseAdapter = adapter as DEditChooseAdapter
                chooseAdapter.setDataList(item.selList)
                chooseAdapter.selectedMap = item.chooseMap
                LogUtil.e("BBB","choosmap size12 "+item.requestkey+item.chooseMap.size)
                // A tap focuses the row, hides the keyboard, and then calls item.chooseChild with
                // the child and a ChooseMoreStatusAction that holds this adapter, the position and
                // the item.
                chooseAdapter.onSelectListener = { child ->
                    requestFouce(baseView)
                    KeyBoardUtil.hideKeyboard(baseView)
                    item.chooseChild(child, ChooseMoreStatusAction(this, position, item))
                }
                // Only a row whose requestkey is "status" is filtered, with filterType "status"
                // and pKeyword as extraFilter. Every other row clears both, so a recycled nested
                // adapter does not keep the status filter.
                if (item.requestkey == "status") {
                    chooseAdapter.filterType = item.requestkey
                    chooseAdapter.extraFilter = pKeyword
                } else {

                    chooseAdapter.filterType = null
                    chooseAdapter.extraFilter = null
                }
                // notifyDataSetChanged is called only on the nested adapter; the outer list is not
                // refreshed here.
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 标签多选 选择
     */
    fun bindChooseMoreTip(baseView: View, item: DEditInterface, position: Int) {
        // Tag row with an optional tip. Unlike bindChooseMore, it takes filterType and extraFilter
        // from requestkey and pKeyword for every key, and it reports each tap to statusClick
        // before the item handles it.
        bindCommon(baseView, item, position)
        if (item is DEditChooseMoreTipResult) { //处理多标签显示 limitSize  1为单选
            baseView.findViewById<TextView>(R.id.tvDEditTextEditMoreTitleType).text =
                if (item.limitSize == 1) "(单选)" else "(多选)"

            if (baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTipTileInfo).adapter == null) {
                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTipTileInfo).layoutManager =
                    FlowLayoutManager()
                val chooseAdapter = DEditChooseAdapter(mContext, null)
                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTipTileInfo).adapter =
                    chooseAdapter
                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTipTileInfo)
                    .isFocusable = false
                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTipTileInfo)
                    .isFocusableInTouchMode = false

            }
            // The tip block follows isDispalyTip on each bind, so no tip state carries over to a
            // recycled row.
            if (item.isDispalyTip) {
                baseView.findViewById<RelativeLayout>(R.id.rlDEditTextEditMoreTip).visibility =
                    View.VISIBLE

            } else {
                baseView.findViewById<RelativeLayout>(R.id.rlDEditTextEditMoreTip).visibility =
                    View.GONE
            }

            // 多标签多选返回
            val adapter =
                baseView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTipTileInfo).adapter
            if (adapter != null) {
                val chooseAdapter = adapter as DEditChooseAdapter
                chooseAdapter.setDataList(item.selList)
                chooseAdapter.selectedMap = item.chooseMap
                chooseAdapter.filterType = item.requestkey
                chooseAdapter.extraFilter = pKeyword
                // The listener runs in this order: focus the row, report the child to statusClick,
                // hide the keyboard, then pass the child to chooseChild with a
                // ChooseMoreTipStatusAction for this adapter, the position and the item.
                chooseAdapter.onSelectListener = { child ->
                    requestFouce(baseView)
                    // 通知外部选项状态变化
                    statusClick.invoke(child)
                    KeyBoardUtil.hideKeyboard(baseView)
                    item.chooseChild(child, ChooseMoreTipStatusAction(this, position, item))
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 签名 选择项
     */
    fun bindChooseSign(baseView: View, item: DEditInterface, position: Int) {
        // Tag row laid out with FlexboxLayoutManager instead of FlowLayoutManager. Like the other
        // tag rows, its adapter is created once per recycled view, but focus on this nested list
        // is left unchanged.
        bindCommon(baseView, item, position)
        if (item is DEditChooseSignResult) {
            if (baseView.findViewById<RecyclerView>(R.id.rvDEditTextEditSignTileInfo).adapter == null) {
                val flexLayoutManager =
                    FlexboxLayoutManager(mContext)
                baseView.findViewById<RecyclerView>(R.id.rvDEditTextEditSignTileInfo).layoutManager =
                    flexLayoutManager
                baseView.findViewById<RecyclerView>(R.id.rvDEditTextEditSignTileInfo).adapter =
                    DEditChooseAdapter(mContext, null)
            }

            // 签名多选返回选择状态数据
            val adapter =
                baseView.findViewById<RecyclerView>(R.id.rvDEditTextEditSignTileInfo).adapter
            if (adapter != null) {
                val chooseAdapter = adapter as DEditChooseAdapter
                chooseAdapter.setDataList(item.selList)
                chooseAdapter.selectedMap = item.chooseMap
                // The select listener is a ChooseSignSelectListener built from the row view, the
                // item, this adapter and the position, and it is replaced on each bind.
                chooseAdapter.onSelectListener = ChooseSignSelectListener(baseView, item,this,position)
                adapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * 修改保存
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindSave(baseView: View, item: DEditInterface, position: Int) {
        // Save row. getEditStatus receives an InputSaveTipUpdater for this row view; an item of
        // any other class gets no binding at all.
        if (item is DEditSaveResult) {
            item.getEditStatus(InputSaveTipUpdater(baseView))
            // 修改或保存
            baseView.findViewById<TextView>(R.id.tvDEditTextEditSaveBtn).setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                requestFouce(baseView)
                // The button leaves edit mode by sending false through item.group.statusListener,
                // the counterpart of the true sent by a title row's edit button.
                item.group.statusListener?.changeEditStatus(false)
            }
        }
    }

    /**
     * 处理多标签
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindLinkContent(
        baseView: View,
        item: DEditInterface,
        position: Int,
    ) {
        // Clue channel row. The tab container is emptied before the new child view is added, so
        // rebinding a recycled row never stacks duplicate tab views.
        bindCommon(baseView, item, position)
        if (item is DEditLinkContentResult) {
            baseView.findViewById<LinearLayout>(R.id.llDEditTextEditMoreTileLinkTab).removeAllViews()
            LogUtil.e("BBB","json"+GsonUtils().toJson(item))
            LogUtil.e("BBB","运行几次呀"+item.selList.size)

                        // Adds one child view that holds all of selList; createLinkTabView builds
                        // that view from scratch on each bind.
                        baseView.findViewById<LinearLayout>(R.id.llDEditTextEditMoreTileLinkTab)
                            .addView(createLinkTabView(item, item.selList,position))
        }
    }

    /**
     * 处理多标签 线索品项
     */
    @SuppressLint("NotifyDataSetChanged")
    fun createLinkTabView(result:DEditLinkContentResult,allTabs: ArrayList<ChannelResult>,position: Int):View{
        // With a null parent, the root's own layout attributes from XML are not applied, and the
        // LinearLayout gives it default params when it is added. A new root is inflated on every
        // call.
        val root = mLayoutInflater.inflate(R.layout.clib_item_d_edit_text_edit_more_tile_link_child, null)
        if (root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).adapter == null) {
            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).layoutManager =
                FlowLayoutManager()
            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).adapter =
                DEditChooseAdapter(mContext, null)
        }

        //赋值
        val adapter =
            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).adapter
        // The options are allTabs and the selection map is result.chooseMap. Taps go to a
        // ChannelSelectAction that holds the root, the result and this adapter.
        if (adapter != null) {
            val tab2Adapter = adapter as DEditChooseAdapter
            tab2Adapter.setDataList(allTabs)

            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).visibility =
                View.VISIBLE
            tab2Adapter.selectedMap = result.chooseMap
            tab2Adapter.onSelectListener = ChannelSelectAction(root, result, this)
            adapter.notifyDataSetChanged()
        }

        return root
    }

    /**
     * 处理多标签 线索品项
     */
    @SuppressLint("NotifyDataSetChanged")
    fun createLinkAndPickPictureTabView(result:DEditLinkContentAndPickPictureResult,allTabs: ArrayList<ChannelResult>,position: Int):View{
        // Built the same way as createLinkTabView. In addition, the result's tip and isClueVisit
        // values go to the nested adapter as channelTip and clueVisitFlag, and a
        // ChildChannelSelectAction handles taps.
        val root = mLayoutInflater.inflate(R.layout.clib_item_d_edit_text_edit_more_tile_link_child, null)
        if (root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).adapter == null) {
            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).layoutManager =
                FlowLayoutManager()
            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).adapter =
                DEditChooseAdapter(mContext, null)
        }

        //赋值
        val adapter =
            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).adapter
        if (adapter != null) {
            val tab2Adapter = adapter as DEditChooseAdapter
            tab2Adapter.setDataList(allTabs)

            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).visibility =
                View.VISIBLE
            tab2Adapter.channelTip = result.tip
            tab2Adapter.clueVisitFlag = result.isClueVisit
            tab2Adapter.selectedMap = result.chooseMap
            tab2Adapter.onSelectListener = ChildChannelSelectAction(root, result, this)
            adapter.notifyDataSetChanged()
        }

        return root
    }


    /**
     * 处理多标签 线索品项
     */
    @SuppressLint("NotifyDataSetChanged")
    fun createLinkMoreTabView(
        result:DEditChooseMoreAndPickPictureResult,
        allTabs: ArrayList<ClueChannelResult>,
        position: Int
    ):View{
        // Variant for clue channels. It hides the first tab list of the child layout and fills the
        // second one with a ClueChannelAdapter instead of a DEditChooseAdapter.
        val root = mLayoutInflater.inflate(R.layout.clib_item_d_edit_text_edit_more_tile_link_child, null)
        root.findViewById<RecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab1).visibility = View.GONE
        if (root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).adapter==null){
            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).layoutManager =
                FlowLayoutManager()
            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).adapter =
                ClueChannelAdapter(mContext, null)
        }
        //赋值
        val adapter =
            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).adapter
        if (adapter != null) {
            val tab2Adapter = adapter as ClueChannelAdapter
            tab2Adapter.setDataList(allTabs)

            root.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileLinkChildTab2).visibility =
                View.VISIBLE
            // channelMap is the result's chooseMap, item taps go to a ClueChannelSelectAction, and
            // the more action is the result's own defaultChannelClick callback.
            tab2Adapter.channelMap = result.chooseMap
            tab2Adapter.onItemClick = ClueChannelSelectAction(root, result, this)
            tab2Adapter.onMoreClick = result.defaultChannelClick
            adapter.notifyDataSetChanged()
        }

        return root
    }

    /**
     * 多图上传
     */
    fun bindMultiPicture(baseView: View, item: DEditInterface, position: Int) {
        // Picture row. The source title is shown in brackets unless isFeaturePhoto is true; for
        // example, sourceTitle "Site" gives "(Site)".
        bindCommon(baseView, item, position)
        if (item is DEditMultiPicturetResult) {
            if (item.isFeaturePhoto) {
                baseView.findViewById<TextView>(R.id.tvSourceTitle).visibility = View.GONE
            } else {
                baseView.findViewById<TextView>(R.id.tvSourceTitle).visibility = View.VISIBLE
                baseView.findViewById<TextView>(R.id.tvSourceTitle).text = "(" + item.sourceTitle + ")"
            }
            // A new ImageUploadAdapter over item.selList and a new horizontal LinearLayoutManager
            // are set on every bind, with an ImagePickListener for the item, so the list always
            // shows the item's current selList.
            val picmageUploadAdapter = ImageUploadAdapter(mContext, item.selList, true, 30)
            baseView.findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).layoutManager = LinearLayoutManager(baseView.context, LinearLayoutManager.HORIZONTAL, false)
            baseView.findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).adapter = picmageUploadAdapter
            picmageUploadAdapter.setListener(ImagePickListener(item))
            // isVisible controls the picture block and isShowTitle controls the title bar; both
            // are set again on each bind.
            if (item.isVisible){
                baseView.findViewById<ConstraintLayout>(R.id.consPicTure).visibility=View.VISIBLE
            }else{
                baseView.findViewById<ConstraintLayout>(R.id.consPicTure).visibility=View.GONE
            }
            if (item.isShowTitle){
                baseView.findViewById<RelativeLayout>(R.id.flDEditMultiPictureTitleInputTitle).visibility=View.VISIBLE
            }else{
                baseView.findViewById<RelativeLayout>(R.id.flDEditMultiPictureTitleInputTitle).visibility=View.GONE
            }
        }
    }

    /**
     * 处理多标签 线索品项
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindLinkContentAndPickPicture(
        baseView: View,
        item: DEditInterface,
        position: Int,
    ) {
        // Clue channel row with pictures. Like bindLinkContent, it clears the tab container and
        // adds a newly built tab view, here from createLinkAndPickPictureTabView.
        bindCommon(baseView, item, position)
        if (item is DEditLinkContentAndPickPictureResult) {
            baseView.findViewById<LinearLayout>(R.id.llMoreLinkAndPickPictureTab).removeAllViews()
            LogUtil.e("BBB","json"+GsonUtils().toJson(item))
            baseView.findViewById<LinearLayout>(R.id.llMoreLinkAndPickPictureTab).addView(createLinkAndPickPictureTabView(item, item.selList,position))
            var items=item
            // isClueVisit is compared with the string "1". In this branch the channel list is
            // parsed from tip. No channels hides the second tip; one channel gives the
            // single-channel text; two or more give the multi-channel text with the joined names
            // and a trailing comma. Each text is followed by the appended detail link at font size
            // 14.
            if (items.isClueVisit=="1") {
                baseView.findViewById<RelativeLayout>(R.id.rlMoreLinkAndPickPictureTip).visibility=View.VISIBLE
                var channelList:ArrayList<ClueChannel> = ChannelJsonUtils.parseChannels(items.tip)
                var  joinChannelNames=ChannelJsonUtils.joinChannelNames(channelList)
                if (channelList.size>0) {
                    baseView.findViewById<RelativeLayout>(R.id.rlMoreLinkAndPickPictureTipTwo).visibility=View.VISIBLE
                    if (channelList.size == 1) {
                        baseView.findViewById<TextView>(R.id.tvMoreLinkAndPickPictureTipTwo).setText(
                            SpannableStringUtils.Builder("该客户为线索转到访客户，渠道：" + joinChannelNames)
                                .setForegroundColor(
                                    ContextCompat.getColor(
                                        baseView.context,
                                        R.color.clib_color_999999
                                    )
                                )
                                .append("点击查看详情").setFontSize(14, true)
                                .create()
                        )
                    } else {
                        baseView.findViewById<TextView>(R.id.tvMoreLinkAndPickPictureTipTwo)
                            .setText(
                                SpannableStringUtils.Builder("该客户为线索转到访客户，且有多个来源渠道：$joinChannelNames，")
                                    .setForegroundColor(
                                        ContextCompat.getColor(
                                            baseView.context,
                                            R.color.clib_color_999999
                                        )
                                    ).append("点击查看详情")
                                    .setFontSize(14, true).create()
                            )
                    }
                }else{
                    baseView.findViewById<RelativeLayout>(R.id.rlMoreLinkAndPickPictureTipTwo).visibility=View.GONE
                }

            }else{
                // Outside a clue visit the first tip block is still shown, and only the second one
                // is hidden.
                baseView.findViewById<RelativeLayout>(R.id.rlMoreLinkAndPickPictureTip).visibility=View.VISIBLE
                baseView.findViewById<RelativeLayout>(R.id.rlMoreLinkAndPickPictureTipTwo).visibility=View.GONE
            }
            //渠道文言
            baseView.findViewById<TextView>(R.id.tvMoreLinkAndPickPictureTipTwo).setOnClickListener {
                // Tapping the channel text calls pickChannelNext with the item, the position and
                // 2; the listener is set even when the text is hidden.
                item.pickChannelNext?.invoke(item, position, 2)
            }
            //处理单选
           val singlPicmageUploadAdapter = ImagePickerDelAdapter(mContext, items.imageList,30)
            // The picked images use an ImagePickerDelAdapter over imageList with a
            // LinkPickListener, and both are rebuilt on each bind.
            baseView.findViewById<RecyclerView>(R.id.rvPickPicture).layoutManager = LinearLayoutManager(baseView.context, LinearLayoutManager.HORIZONTAL, false)
            baseView.findViewById<RecyclerView>(R.id.rvPickPicture).adapter = singlPicmageUploadAdapter
            singlPicmageUploadAdapter.setListener(LinkPickListener(item))
            // Only an annexFlag equal to true shows the main marker; any other value hides it.
            if (items.annexFlag == true) {
                baseView.findViewById<TextView>(R.id.tvPickPictureMain).visibility=View.VISIBLE
            }else{
                baseView.findViewById<TextView>(R.id.tvPickPictureMain).visibility=View.GONE
            }
            if (items.isVisible){
                baseView.findViewById<ConstraintLayout>(R.id.consPickPicTure).visibility=View.VISIBLE
            }else{
                baseView.findViewById<ConstraintLayout>(R.id.consPickPicTure).visibility=View.GONE
            }
            //处理自取上传逻辑
            if (items.selfImageList.size>0){
                // The self-taken pictures block appears only when selfImageList has entries. Its
                // ImageUploadAdapter is built with false where the main picture row passes true,
                // and it reports through ImageUploadLinkListener.
                baseView.findViewById<ConstraintLayout>(R.id.consSelfPicture).visibility=View.VISIBLE
                val selfPicmageUploadAdapter = ImageUploadAdapter(mContext, items.selfImageList,false,30)
                baseView.findViewById<RecyclerView>(R.id.rvSelfPicture).layoutManager = LinearLayoutManager(baseView.context, LinearLayoutManager.HORIZONTAL, false)
                baseView.findViewById<RecyclerView>(R.id.rvSelfPicture).adapter = selfPicmageUploadAdapter
                selfPicmageUploadAdapter.setListener(ImageUploadLinkListener(item))
            }else{
                baseView.findViewById<ConstraintLayout>(R.id.consSelfPicture).visibility=View.GONE
            }
        }
    }

    /**
     * 标签多选 上传图片 选择 编辑模式
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindChooseMoreAndPickPicture(baseView: View, item: DEditInterface, position: Int) {
        // Multi-choice clue channel row with photos. On each bind it clears its tab container and
        // adds a tab view from createLinkMoreTabView.
        bindCommon(baseView, item, position)
        if (item is DEditChooseMoreAndPickPictureResult) {

            baseView.findViewById<LinearLayout>(R.id.llChooseMoreAndPickPictureTab).removeAllViews()
            baseView.findViewById<LinearLayout>(R.id.llChooseMoreAndPickPictureTab).addView(createLinkMoreTabView(item, item.selList,position))
            var items=item
            // The tip is made visible first and then hidden unless tip is non-empty and parses to
            // more than one channel. For example, a tip with one channel hides the block; with two
            // channels it shows the joined names followed by the detail link.
            baseView.findViewById<RelativeLayout>(R.id.rlChooseMoreAndPickPictureTip).visibility=View.VISIBLE

            if (StringUtls.isNotEmpty(items.tip)){
                var channelList:ArrayList<ClueChannel> = ChannelJsonUtils.parseChannels(items.tip)
                var  joinChannelNames=ChannelJsonUtils.joinChannelNames(channelList)
                if (channelList.size>1){

                    baseView.findViewById<TextView>(R.id.tvChooseMoreAndPickPictureTip).setText(SpannableStringUtils.Builder("该线索客户有多个来源渠道："+ joinChannelNames + "，")
                        .setForegroundColor(ContextCompat.getColor(baseView.context, R.color.clib_color_999999))
                        .append("点击查看详情").setFontSize(14, true).create())
                }else{
                    baseView.findViewById<RelativeLayout>(R.id.rlChooseMoreAndPickPictureTip).visibility=View.GONE
                }

            }else{
                baseView.findViewById<RelativeLayout>(R.id.rlChooseMoreAndPickPictureTip).visibility=View.GONE
            }

            //渠道文言
            baseView.findViewById<TextView>(R.id.tvChooseMoreAndPickPictureTip).setOnClickListener {
                // Tapping the tip calls pickChannelNext with the item, the position and 2, as in
                // the type 15 row.
                item.pickChannelNext?.invoke(item, position, 2)
            }
            //处理需要拍照的
            val picmageUploadAdapter = ImageUploadAdapter(mContext, items.imageList,item.isSelfAcquisitionEdit,30)
            // The photo list is rebuilt on each bind over imageList. isSelfAcquisitionEdit is
            // passed where the other picture rows pass a fixed true or false, and
            // isSelfAcquisition shows or hides the whole block.
            baseView.findViewById<RecyclerView>(R.id.rvClueSelfPicture).layoutManager = LinearLayoutManager(baseView.context, LinearLayoutManager.HORIZONTAL, false)
            baseView.findViewById<RecyclerView>(R.id.rvClueSelfPicture).adapter = picmageUploadAdapter
            picmageUploadAdapter.setListener(ImageUploadChooseMoreListener(item))
            if (items.isSelfAcquisition){
                baseView.findViewById<ConstraintLayout>(R.id.consClueSelfPicTure).visibility=View.VISIBLE
            }else{
                baseView.findViewById<ConstraintLayout>(R.id.consClueSelfPicTure).visibility=View.GONE
            }
        }
    }



    /**
     * Create row that takes either a phone number or a WeChat ID. bindPhoneOrWeChatSelector first
     * restores the chosen mode and the voucher state. This method then sets the click handlers and
     * binds both input fields, so both fields are bound whichever mode is visible.
     */
    fun bindPhoneOrWeChat(baseView: View, item: DEditInterface, position: Int) {
        if (item is DEditInputPhoneNumOrWeChatResult) {
            bindPhoneOrWeChatSelector(baseView,item)
            //处理下一步事件 开始
            baseView.findViewById<TextView>(R.id.tvWeChatAndPhoneAddVoucher).setOnClickListener {
                // The next-step button checks only the WeChat value. A null value, or one shorter
                // than 6 characters, shows a toast and stops; for example "wx123" (5 characters)
                // is rejected, while "wx1234" passes.
                if (!Utils.isFastDoubleClick()){
                    return@setOnClickListener
                }
                //判断不为空 需要单独判断
                if (item.inputDataWechat.value==null){
                    Utils.ToastMessage(mContext, "请正确填写微信号", null)
                    return@setOnClickListener
                }
                val weChatNum = item.inputDataWechat.value
                if (weChatNum != null && weChatNum.length <6) {
                    Utils.ToastMessage(mContext, "请正确填写微信号", null)
                    return@setOnClickListener
                } else {

                    //如果有选择凭证
                    if (item.chooseChild!=null){
                        item.pickNext?.invoke(item,-1,1,item.inputDataWechat.text)
                    }else{
                        item.pickNext?.invoke(item,-1,0,item.inputDataWechat.text)
                    }

                }

            }
            //处理选择图片事件
            baseView.findViewById<ImageView>(R.id.ivSelectVoucherHint).setOnClickListener {
                // Tapping the voucher image calls pickNext with 1 and 0 without checking the
                // WeChat value.
                item.pickNext?.invoke(item, 1, 0,item.inputDataWechat.text)
            }
            //添加输入框的事件处理
            baseView.findViewById<EditText>(R.id.etWeChatAndPhonePhoneInput).setOnClickListener {
                if (!Utils.isFastDoubleClick()){
                    return@setOnClickListener
                }
                // Tapping either input field raises DEditConstant.IS_CLICKING and moves focus to
                // that field, without refreshing the list.
                DEditConstant.IS_CLICKING.set(true)
                requestFouce(baseView.findViewById<EditText>(R.id.etWeChatAndPhonePhoneInput))
            }
            //添加输入框的事件处理
            baseView.findViewById<EditText>(R.id.etWeChatNumberInPut).setOnClickListener {
                if (!Utils.isFastDoubleClick()){
                    return@setOnClickListener
                }
                DEditConstant.IS_CLICKING.set(true)
                requestFouce(baseView.findViewById<EditText>(R.id.etWeChatNumberInPut))

            }
            //处理下一步事件 结束
            // 输入手机号
            textWatcherManager.bindWithListeners(
                baseView.findViewById(R.id.etWeChatAndPhonePhoneInput),
                item.inputDataPhone,
                position,
                PhoneOrWeChatPhoneInputNoOp,
                PhoneInputFocusWatcher(baseView)
            )
            // 输入微信号
            textWatcherManager.bindWithListeners(
                baseView.findViewById(R.id.etWeChatNumberInPut),
                item.inputDataWechat,
                position,
                PhoneOrWeChatWeChatInputNoOp,
                WeChatInputFocusWatcher(baseView)
            )
        }
    }

    /**
     * 微信号编辑事件绑定
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindWeChatEdit(baseView: View, item: DEditInterface, position: Int) {
        // Row for editing a bound WeChat ID with an optional voucher image. Every visibility and
        // image state is set from the item on each bind, and most actions go out through the
        // item's callbacks.
        if (item is DEditInputWeChatNumResult){
            // When canEdit is false, the field cannot take focus and so cannot be typed into. The
            // true branch makes it focusable again.
            if (item.canEdit) {
                baseView.findViewById<EditText>(R.id.etWeChatNumberEditInPut).isFocusable=true
                baseView.findViewById<EditText>(R.id.etWeChatNumberEditInPut).isFocusableInTouchMode=true
            }else{
                baseView.findViewById<EditText>(R.id.etWeChatNumberEditInPut).isFocusable=false
                baseView.findViewById<EditText>(R.id.etWeChatNumberEditInPut).isFocusableInTouchMode=false

            }

            //处理微信去绑定
            if (item.canUnBingDing){
                // canUnBingDing shows the unbind button. Tapping it calls removeBinding with no
                // click check.
                baseView.findViewById<TextView>(R.id.tvWeChatEditAddVoucher).visibility=View.VISIBLE
            }else{
                baseView.findViewById<TextView>(R.id.tvWeChatEditAddVoucher).visibility=View.GONE
            }

            // HideReturnsTransformationMethod shows the text unmasked and replaces any
            // transformation the layout set on the field.
            baseView.findViewById<EditText>(R.id.etWeChatNumberEditInPut).transformationMethod=
                HideReturnsTransformationMethod.getInstance()
            if (item.chooseChild!=null){
                // With a voucher, its url is loaded into the picker image and the delete icon is
                // shown. Without one, GlideUtils receives null with the add-image placeholder, and
                // the delete icon is hidden.
                GlideUtils.load(item.chooseChild?.url,baseView.findViewById<ImageView>(R.id.ivEditSelectVoucherHint))
                baseView.findViewById<ImageView>(R.id.ivDeletePhoto).visibility= View.VISIBLE
            }else{
                GlideUtils.load(null,baseView.findViewById<ImageView>(R.id.ivEditSelectVoucherHint),R.mipmap.add_featura_image)
                baseView.findViewById<ImageView>(R.id.ivDeletePhoto).visibility= View.GONE
            }
            //解绑事件
            baseView.findViewById<TextView>(R.id.tvWeChatEditAddVoucher).setOnClickListener {
                item.removeBinding?.invoke()
            }

            //处理删除图片逻辑
            baseView.findViewById<ImageView>(R.id.ivDeletePhoto).setOnClickListener {
                // Deleting clears chooseChild and refreshes the whole list, so this bind runs
                // again and switches the row to the placeholder.
                item.chooseChild=null
                notifyDataSetChanged()
            }
            //处理选择图片事件
            baseView.findViewById<ImageView>(R.id.ivEditSelectVoucherHint).setOnClickListener {
                if (!Utils.isFastDoubleClick()){
                    return@setOnClickListener
                }
                // With a voucher set, a tap calls pickNext(item, 1, 0, text) without any checks.
                // Without one, the value must be non-null and at least 6 characters long; for
                // example "abc12" shows a toast. A valid value then reaches pickNext(item, -1, 0,
                // text), because chooseChild is still null.
                if (item.chooseChild != null) {
                    item.pickNext?.invoke(item, 1, 0,item.inputDataWechat.text)
                } else {
                    if (item.chooseChild == null) {
                        if (item.inputDataWechat.value == null) {
                            Utils.ToastMessage(mContext, "请正确填写微信号", null)
                            return@setOnClickListener
                        }
                        val weChatNum = item.inputDataWechat.value
                        if (weChatNum != null && weChatNum.length < 6) {
                            Utils.ToastMessage(mContext, "请正确填写微信号", null)
                            return@setOnClickListener
                        }
                    }
                    if (item.chooseChild != null) {
                        item.pickNext?.invoke(item, -1, 1, item.inputDataWechat.text)
                    } else {
                        item.pickNext?.invoke(item, -1, 0, item.inputDataWechat.text)
                    }
                }
            }

            //处理是否可编辑选择
            baseView.findViewById<EditText>(R.id.etWeChatNumberEditInPut).setOnClickListener {

                if (!Utils.isFastDoubleClick()){
                    return@setOnClickListener
                }
                // Tapping the field raises IS_CLICKING, focuses the field and refreshes the whole
                // list, so the row is rebound right after the tap.
                DEditConstant.IS_CLICKING.set(true)
                requestFouce(baseView.findViewById<EditText>(R.id.etWeChatNumberEditInPut))
                notifyDataSetChanged()
            }
            // The field binds item.inputDataWechat with InputWeChatEditNoOp and a
            // WeChatEditFocusWatcher built on the row view.
            textWatcherManager.bindWithListeners(
                baseView.findViewById<EditText>(R.id.etWeChatNumberEditInPut),
                item.inputDataWechat,
                position,
                InputWeChatEditNoOp,
                WeChatEditFocusWatcher(baseView)
                )
        }
    }

    /**
     * 微信用户添加手机号事件绑定
     */
    fun bindAddPhone(baseView: View, item: DEditInterface, position: Int) {
        // Row where a WeChat user adds a phone number. A non-null phone is shown in black; a null
        // phone leaves the view's text and color untouched by this method.
        if (item is DEditWechatUserAddPhoneNumResult){
        if (item.phone!=null) {
            baseView.findViewById<TextView>(R.id.etWeChatUserInPutPhone).text=item.phone
            baseView.findViewById<TextView>(R.id.etWeChatUserInPutPhone).setTextColor(ContextCompat.getColor(mContext, R.color.black))
            }

        //绑定事件
        baseView.findViewById<TextView>(R.id.tvWeChatEditAddPhone).setOnClickListener {
            // Both the button and the phone text start the add flow by calling addPhoneNext with
            // true, behind the same click check.
            if (!Utils.isFastDoubleClick()){
                return@setOnClickListener
            }
            item.addPhoneNext?.invoke(true)
        }
        baseView.findViewById<TextView>(R.id.etWeChatUserInPutPhone).setOnClickListener {
            if (!Utils.isFastDoubleClick()){
                return@setOnClickListener
            }
            item.addPhoneNext?.invoke(true)
        }
            // The phone text is shown unmasked through HideReturnsTransformationMethod.
            baseView.findViewById<TextView>(R.id.etWeChatUserInPutPhone).transformationMethod=
                HideReturnsTransformationMethod.getInstance()

    }
    }


    /**
     * Restores the phone or WeChat mode and the voucher display for a type 18 row. Both selector
     * listeners are installed first. Then performClick on the stored mode runs the matching
     * listener, so the views and selectPhoneOrWechat are set exactly as by a user tap, and
     * selectWechat is invoked on every bind.
     */
    private fun bindPhoneOrWeChatSelector(baseView: View, item: DEditInterface) {
        if (item is DEditInputPhoneNumOrWeChatResult) {
            baseView.findViewById<EditText>(R.id.etWeChatNumberInPut).transformationMethod=
                HideReturnsTransformationMethod.getInstance()
            // 选择电话
            baseView.findViewById<ConstraintLayout>(R.id.clSelectPhone)?.setOnClickListener {
                // The safe calls skip any of these views that findViewById does not find. Choosing
                // phone reports false to selectWechat, sets selectPhoneOrWechat to true, and shows
                // only the phone input.
                item.selectWechat?.invoke(false)
                item.selectPhoneOrWechat = true
                baseView.findViewById<ConstraintLayout>(R.id.clSelectPhone)?.isSelected = true
                baseView.findViewById<TextView>(R.id.tvSelectPhone)?.isSelected = true
                baseView.findViewById<ConstraintLayout>(R.id.clSelectWeChat)?.isSelected = false
                baseView.findViewById<TextView>(R.id.tvSelectWeChat)?.isSelected = false
                baseView.findViewById<ConstraintLayout>(R.id.clWeChatInput)?.visibility=View.GONE
                baseView.findViewById<ConstraintLayout>(R.id.clWeChatInputHint)?.visibility=View.GONE
                baseView.findViewById<ConstraintLayout>(R.id.clPhoneInput)?.visibility=View.VISIBLE
            }
            // 选择微信
            baseView.findViewById<ConstraintLayout>(R.id.clSelectWeChat)?.setOnClickListener {
                // Choosing WeChat mirrors this: it reports true to selectWechat, sets
                // selectPhoneOrWechat to false, shows the WeChat input and its hint, and hides the
                // phone input.
                item.selectWechat?.invoke(true)
                item.selectPhoneOrWechat = false
                baseView.findViewById<ConstraintLayout>(R.id.clSelectPhone)?.isSelected = false
                baseView.findViewById<TextView>(R.id.tvSelectPhone)?.isSelected = false
                baseView.findViewById<ConstraintLayout>(R.id.clSelectWeChat)?.isSelected = true
                baseView.findViewById<TextView>(R.id.tvSelectWeChat)?.isSelected = true
                baseView.findViewById<ConstraintLayout>(R.id.clWeChatInput)?.visibility=View.VISIBLE
                baseView.findViewById<ConstraintLayout>(R.id.clWeChatInputHint)?.visibility=View.VISIBLE
                baseView.findViewById<ConstraintLayout>(R.id.clPhoneInput)?.visibility=View.GONE
            }
            // selectPhoneOrWechat true means phone mode and false means WeChat mode. The click
            // must come after both listeners are set, or it would find no listener to run.
            if (item.selectPhoneOrWechat) {
                baseView.findViewById<ConstraintLayout>(R.id.clSelectPhone)?.performClick()
            }else{
                baseView.findViewById<ConstraintLayout>(R.id.clSelectWeChat)?.performClick()
            }
            // 显示凭证提示
            baseView.findViewById<ImageView>(R.id.ivWeChatVoucherHint)?.setOnClickListener {
                // The hint dialog opens only when Utils.isFastDoubleClick() returns true. Tapping
                // outside does not dismiss it, and its close button makes the same check before
                // dismissing.
                if (Utils.isFastDoubleClick()) {
                    val baseDialog = BaseDialog.Builder(mContext)
                        .setContentView(R.layout.clib_pop_wechat_voucher_hint)
                        .setCanceledOnTouchOutside(false)
                        .create()
                    baseDialog.findViewById<ImageView>(R.id.ivPopWeChatClose).setOnClickListener {
                        if (Utils.isFastDoubleClick()) {
                            baseDialog.dismiss()
                        }
                    }
                    baseDialog.show()
                }
            }

            // With a voucher, its image is shown, the action button gets the delete text in
            // clib_color_F06051, and clib_textview2 is hidden. Without one, the image is hidden,
            // the button gets the add-voucher text in clib_color_4A6DDB, and clib_textview2 is
            // shown. The mContext!! assertion throws if the context is null.
            if (item.chooseChild!=null){
                GlideUtils.load(item.chooseChild?.url,baseView.findViewById<ImageView>(R.id.ivSelectVoucherHint))
                baseView.findViewById<ImageView>(R.id.ivSelectVoucherHint).visibility= View.VISIBLE
                baseView.findViewById<TextView>(R.id.tvWeChatAndPhoneAddVoucher).text="删除"
                baseView.findViewById<TextView>(R.id.tvWeChatAndPhoneAddVoucher).setTextColor(ContextCompat.getColor(mContext!!, R.color.clib_color_F06051))
                baseView.findViewById<TextView>(R.id.clib_textview2).visibility=View.GONE
            }else{
                baseView.findViewById<ImageView>(R.id.ivSelectVoucherHint).visibility= View.GONE
                baseView.findViewById<TextView>(R.id.tvWeChatAndPhoneAddVoucher).text="添加凭证"
                baseView.findViewById<TextView>(R.id.tvWeChatAndPhoneAddVoucher).setTextColor(ContextCompat.getColor(mContext!!, R.color.clib_color_4A6DDB))
                baseView.findViewById<TextView>(R.id.clib_textview2).visibility=View.VISIBLE
            }
        }
    }

}
