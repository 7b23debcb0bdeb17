/*
 * Renders a form of editable rows in one RecyclerView: each DEditInterface row's view type selects
 * one of the layouts registered in init, and convert sends it to a bind method that casts the row
 * to its concrete result class, returning early when it does not match. The bind methods copy row
 * values into views and route clicks back to callbacks stored on the row objects (chooseNext,
 * clickNext, addCertificateNext), so the owning screen handles picking and editing and then
 * refreshes this adapter. All text inputs register through the single shared EditTextBinder, which
 * links each EditText to the row's inputData. Nested lists for certificates, pay plans and choice
 * chips live in child RecyclerViews whose adapters are kept on the item view and re-pointed at the
 * current row on each bind.
 */
package com.example.modulemyorder.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.initsubsript.SuscriptCertificateCustomerResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChoiceButtonResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptMultiLineEditTextResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptPayMoneyInfoResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorlatra.commonlibrary.adapter.ImagePickerDelAdapter
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.utils.edit.EditTextBinder
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

/**
 * The list may be null and is handed straight to the base adapter; rows are the mutable model
 * objects themselves, so bind methods and their callbacks write user changes directly into them.
 */
class SubscriptAdapter(list: ArrayList<DEditInterface>?) :
    BaseMultiItemQuickAdapter<DEditInterface, BaseViewHolder>(list) {

    /**
     * One binder serves every text row; the single-line, multi-line and down-payment inputs all
     * pass their row position to it as offsetTotal.
     */
    var rvTextWatcherManager = EditTextBinder { false }
    /**
     * Each view type must be registered here with its layout, and the same constants drive the
     * dispatch in convert, so the values must stay distinct.
     */
    init {
        addItemType(TYPE_BUILD, R.layout.ord_subscript_item_build)
        addItemType(TYPE_TEXT_EDIT_SINGLE, R.layout.ord_subsript_item_text_edit_single)
        addItemType(TYPE_TEXT_EDIT_CHOOSE, R.layout.ord_subsript_item_text_edit_choose)
        addItemType(TYPE_SHOW_TEXT_DETAIL, R.layout.ord_subsript_item_show_text_detail_single)
        addItemType(TYPE_TEXT_EDIT_LINE, R.layout.ord_subscript_item_text_edit_line)
        addItemType(TYPE_POST_PHOTO, R.layout.ord_subscript_item_post_photo)
        addItemType(TYPE_CERTIFICATE_CUSTOMERS, R.layout.ord_subsript_item_certicate_customers)
        addItemType(TYPE_RETURN_MONEY_PLAN, R.layout.ord_subsript_item_return_money_plan)
        addItemType(TYPE_IDENTIFY, R.layout.ord_subscript_item_identify_type)
        addItemType(TYPE_TEXT_EDIT_MORE, R.layout.ord_subsript_item_text_edit_more)
    }

    companion object {
        const val TYPE_BUILD = 0x0101
        const val TYPE_TEXT_EDIT_SINGLE = 0x0102
        const val TYPE_TEXT_EDIT_CHOOSE = 0x0103
        const val TYPE_SHOW_TEXT_DETAIL = 0x0104
        const val TYPE_POST_PHOTO = 0x0105
        const val TYPE_TEXT_EDIT_LINE = 0x0106
        const val TYPE_CERTIFICATE_CUSTOMERS = 0x0107
        const val TYPE_RETURN_MONEY_PLAN = 0x0108
        const val TYPE_IDENTIFY = 0x0109
        const val TYPE_TEXT_EDIT_MORE = 0x1010
    }

    /**
     * Dispatches on the holder's view type rather than on the row's class; each bind method then
     * checks the row's class itself.
     */
    override fun convert(holder: BaseViewHolder?, child: DEditInterface?) {
        // A null holder, view or row leaves the recycled view showing whatever it last displayed.
        if (holder == null || holder.itemView == null || child == null) return
        when (holder.itemViewType) {
            // layoutPosition is read at bind time, and the bind methods capture it inside click
            // and focus callbacks.
            TYPE_BUILD -> bindBuildItem(holder.itemView, child, holder.layoutPosition)
            TYPE_TEXT_EDIT_SINGLE -> initSingleLineEdit(holder.itemView, child, holder.layoutPosition)
            TYPE_TEXT_EDIT_CHOOSE -> bindChooseItem(holder.itemView, child, holder.layoutPosition)
            TYPE_SHOW_TEXT_DETAIL -> bindShowTextDetail(holder.itemView, child, holder.layoutPosition)
            TYPE_POST_PHOTO -> initPostPhotoItem(holder.itemView, child, holder.layoutPosition)
            TYPE_CERTIFICATE_CUSTOMERS -> initAddCertificateInfo(
                holder.itemView,
                child,
                holder.layoutPosition
            )
            TYPE_IDENTIFY -> initSpreadOutType(holder.itemView, child, holder.layoutPosition)
            TYPE_RETURN_MONEY_PLAN -> initReturnPlanMoney(
                holder.itemView,
                child,
                holder.layoutPosition
            )
            TYPE_TEXT_EDIT_MORE->initEditInputMoreLine(holder.itemView,child, holder.layoutPosition)
        }
    }

    /**
     * Only the title is shown here; unlike the other rows, bindCommonFields is not called, so no
     * main marker is handled.
     */
    fun bindBuildItem(itemView: View, child: DEditInterface, position: Int) {
        itemView.findViewById<TextView>(R.id.tvBuildName).text = child.titleName
    }

    /**
     * The type check comes before bindCommonFields, so a row of another class leaves the whole
     * item view untouched.
     */
    fun initAddCertificateInfo(itemView: View, child: DEditInterface, position: Int) {
        if (child !is SuscriptCertificateCustomerResult) return
        bindCommonFields(itemView, child, position)
        itemView.findViewById<TextView>(R.id.tvSubscriptAddCertificateCustomer).setOnClickListener {
            // New entries are requested with null data and index -1, whereas editNext passes the
            // tapped entry and its index, which lets the callback tell adding from editing.
            child.addCertificateNext?.invoke(child, null, -1)
        }
        // The nested adapter is rebuilt whenever the item view is bound to a different child. Its
        // lambdas capture the child bound when it was built, so deletes and clicks act on that
        // child's certificates list.
        if (itemView.findViewById<RecyclerView>(R.id.rvItemCerficateCustomer).adapter == null ||
            itemView.findViewById<RecyclerView>(R.id.rvItemCerficateCustomer).tag !== child) {
            // Delete removes the entry from child.certificates, the same list the nested adapter
            // renders, and then refreshes it; editNext force-unwraps the index, so a null index
            // throws.
            val adapter = CertificateCustomerAdapter(
                child.certificates,
                delteNext = { data ->
                    child.certificates.remove(data)
                    itemView.findViewById<RecyclerView>(R.id.rvItemCerficateCustomer).adapter?.notifyDataSetChanged()
                },
                editNext = { data, index ->
                    child.addCertificateNext?.invoke(child, data, index!!)
                },

                isDeleteNext = { data, index ->
                    child.certificates.forEachIndexed { dataIndex, certificateCustomer ->
                        if (index != dataIndex)
                            // Clears the delete state of every other entry, so at most the entry
                            // at index can remain in delete state.
                            certificateCustomer.isDelete = false
                    }
                    itemView.findViewById<RecyclerView>(R.id.rvItemCerficateCustomer).adapter?.notifyDataSetChanged()
                }
            )
            itemView.findViewById<RecyclerView>(R.id.rvItemCerficateCustomer).layoutManager =
                LinearLayoutManager(itemView.context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            itemView.findViewById<RecyclerView>(R.id.rvItemCerficateCustomer).adapter = adapter
            // The tag holds the row object, and the identity check above compares against it to
            // decide whether the nested adapter still belongs to this row.
            itemView.findViewById<RecyclerView>(R.id.rvItemCerficateCustomer).tag = child
        }
        // Refreshes even when the adapter was reused, so changes made to the certificates list
        // through the callbacks appear on rebind.
        itemView.findViewById<RecyclerView>(R.id.rvItemCerficateCustomer).adapter?.notifyDataSetChanged()
    }

    /**
     * bindCommonFields runs before the type check, so any row gets its title and main marker even
     * if it is not a SuscriptChooseResult.
     */
    fun bindChooseItem(itemView: View, child: DEditInterface, position: Int) {
        bindCommonFields(itemView, child, position)
        if (child is SuscriptChooseResult) {
            itemView.findViewById<TextView>(R.id.tvSubscriptEditChooseContent)
                .setOnClickListener {
                    // The row's choseType, the captured position and the row itself go to
                    // chooseNext; the shown text only changes when the owner updates showStr and
                    // rebinds.
                    child.chooseNext?.invoke(child.choseType, position, child)
                }
            itemView.findViewById<TextView>(R.id.tvSubscriptEditChooseContent).text =
                child.showStr
        }
    }

    fun initSingleLineEdit(itemView: View, child: DEditInterface, position: Int) {
        bindCommonFields(itemView, child, position)
        if (child is SuscriptSingleLineEditTextResult) {
            itemView.findViewById<TextView>(R.id.tvSubscriptEditSignInputUnit).text =
                child.unit
            // An empty filter array replaces a null one, so a recycled EditText does not keep the
            // previous row's length or number filters.
            if (child.filters != null) {
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent)
                    .filters = child.filters
            } else {
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).filters =
                    arrayOf()
            }
            // Logs the current input value on every bind.
            LogUtil.e("BBB","showtext"+child.inputData.value)
            // A blank hintName clears the hint, so a recycled row does not keep the earlier one.
            if(!child.hintName.isNullOrBlank())
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).hint =
                    child.hintName
            else
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).hint = null
            // The watcher forwards each edit to textChangedNext, and the focus listener handles
            // thousands formatting; nextAction is left empty.
            rvTextWatcherManager.bindWithListeners(
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent),
                child.inputData, position,
                nextAction = {

                },
                textWatcher = TextChangedWatcher(child),
                focusListener = { v,  hasFocus ->

                    onSingleLineFocusChange(child,itemView,v, hasFocus)
                })
        }
    }

    /**
     * Multi-line rows get neither a text watcher nor a focus listener, so no textChangedNext call
     * or money formatting happens for them.
     */
    fun initEditInputMoreLine(itemView: View, child: DEditInterface, position: Int){
        bindCommonFields(itemView,child, position)
        if(child !is SuscriptMultiLineEditTextResult) return
        if (child.filters != null) {
            itemView.findViewById<EditText>(R.id.etDEditTextEditMoreContent)
                .filters = child.filters
        } else {
            itemView.findViewById<EditText>(R.id.etDEditTextEditMoreContent).filters =
                arrayOf()
        }
        rvTextWatcherManager.bindWithListeners(
            et = itemView.findViewById<EditText>(R.id.etDEditTextEditMoreContent),
            input = child.inputData,
            offsetTotal = position,
            nextAction = {

            },
            textWatcher = null)
    }
    /**
     * Casts the row on each action, so it must only be built for SuscriptPostPhotoChooseInterface
     * rows, as initPostPhotoItem does after its type check.
     */
    class PhotoPickerListener(private val child: DEditInterface):ImagePickerGridNoteAdapter.ItemActionListener{
        /**
         * Both actions pass 3 as the first argument to chooseNext; operateType (2 for delete, 1
         * for click) is what tells them apart, so it is set before the callback runs.
         */
        override fun onDelete(position: Int) {
            (child as SuscriptPostPhotoChooseInterface).operateType = 2
            child.chooseNext?.invoke(3,position,child)
        }

        override fun onItemClick(view: View?, position: Int) {
            (child as SuscriptPostPhotoChooseInterface).operateType = 1
            child.chooseNext?.invoke(3,position,child)
        }

    }
    /**
     * Only attached to single-line rows, since afterTextChanged casts the row to
     * SuscriptSingleLineEditTextResult.
     */
    private class TextChangedWatcher(private val child: DEditInterface) : TextWatcher {
        /**
         * Forwards the whole text after each change; the other two callbacks are intentionally
         * empty.
         */
        override fun afterTextChanged(s: Editable?) {
            (child as SuscriptSingleLineEditTextResult).textChangedNext?.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }
    /*******************
     * 拍照行绑定
     *******************/
    fun initPostPhotoItem(itemView: View, child: DEditInterface, position: Int) {
        // The time picker is hidden first; isVisibleTiemPhone later decides whether it shows, and
        // a row of another class returns with it left hidden.
        bindCommonFields(itemView, child, position)
        itemView.findViewById<LinearLayout>(R.id.llChosePostTime).visibility = View.GONE
        if (child !is SuscriptPostPhotoChooseInterface) return
        // viewType 1 shows the switch and 2 hides it; any other value leaves the visibility set by
        // the previous bind of this view.
        when (child.viewType) {
            1 -> itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).visibility = View.VISIBLE
            2 -> itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).visibility = View.GONE
        }

        itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).isSelected = child.isPostPhoto
        // Toggling flips isPostPhoto, sets choseType to 3 when on and 2 when off, and updates the
        // icon and visible section at once without rebinding the row.
        itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).setOnClickListener {
            child.isPostPhoto = !(child.isPostPhoto)

            if (child.isPostPhoto)
                child.choseType = 3
            else
                child.choseType = 2
            itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).isSelected = child.isPostPhoto
            isVisibleTiemPhone(itemView,child)
        }

        // Applies the section visibility for the current isPostPhoto on every bind, since the
        // recycled view may hold another row's state.
        isVisibleTiemPhone(itemView,child)
        itemView.findViewById<LinearLayout>(R.id.llChosePostTime).setOnClickListener {
            // The time picker reports with 2 as the first argument, distinct from the 3 used by
            // photo actions.
            child.chooseNext?.invoke(2, position, child)
        }
        itemView.findViewById<LinearLayout>(R.id.llChosePostTime)
            .findViewById<TextView>(R.id.tvSubsriptItemPhotoTime).text = child.showStr
        //图片选择器
        val picAdapter = ImagePickerDelAdapter(
            mContext,
            child.selList,
            30
        )
        // Unlike the nested lists kept by tag, a new picker adapter over child.selList is created
        // and attached on every bind.
        itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone)
            .layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).adapter = picAdapter
        picAdapter.setListener(PhotoPickerListener(child))

    }

    /**
     * Does not call bindCommonFields, so title and main marker are not set by this method.
     */
    fun initReturnPlanMoney(itemView: View, child: DEditInterface, position: Int) {
        if (child !is SuscriptPayMoneyInfoResult) return
        // The choice adapter is created once per item view, then re-pointed at this row's map and
        // method list on every bind.
        if (itemView.findViewById<RecyclerView>(R.id.rvSubscriptPayMonyeMehtod).adapter == null) {
            val adapter = ChoiceListAdapter(mContext,null)
            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPayMonyeMehtod).layoutManager =
                FlexboxLayoutManager(mContext)
            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPayMonyeMehtod).adapter = adapter
        }
        (itemView.findViewById<RecyclerView>(R.id.rvSubscriptPayMonyeMehtod).adapter as ChoiceListAdapter?)
            ?.apply {
                choiceMap = child.choosMethodeMap
                setDataList(child.returnMethods)
                // Picking a payment method clears all existing pay plans first; chooseChild then
                // calls back to refresh the whole outer list and, after it, the choice list
                // itself.
                choiceClickListener = {
                    child.payPlans.clear()
                    child.chooseChild(it){
                        this@SubscriptAdapter.notifyDataSetChanged()
                        notifyDataSetChanged()
                    }

                }
        }?.notifyDataSetChanged()

        // The down-payment input goes through the shared binder, with focus changes handled by
        // onPayMoneyFocusChange for formatting.
        rvTextWatcherManager.bindWithListeners(
            et =  itemView.findViewById<EditText>(R.id.etSubscriptEditInputDownPaymentContent),
            input = child.inputData,
            offsetTotal = position,
            nextAction = {

            },
            textWatcher = null,
            focusListener = { v, hasFocus ->

                onPayMoneyFocusChange(child,itemView,v, hasFocus)
            })
        // Filters come from the row, which onPayMoneyFocusChange swaps between focused and
        // unfocused sets.
        itemView.findViewById<EditText>(R.id.etSubscriptEditInputDownPaymentContent).filters = child.filters
        // displayCode "1" hides the pay-plan section and "2" or "3" show it; a null chooseChild or
        // any other code keeps the visibility from the previous bind.
        when (child.chooseChild?.displayCode) {
            "1" ->  itemView.findViewById<ConstraintLayout>(R.id.consPayMoneyPlan).visibility = View.GONE
            "2" ->  itemView.findViewById<ConstraintLayout>(R.id.consPayMoneyPlan).visibility = View.VISIBLE
            "3" ->  itemView.findViewById<ConstraintLayout>(R.id.consPayMoneyPlan).visibility = View.VISIBLE

        }
        itemView.findViewById<TextView>(R.id.tvSubscriptAddPayPlan).setOnClickListener {
            // Adding passes null data and index -1, in contrast with editNext, which passes the
            // plan and its index.
            child.clickNext?.invoke(child, null, -1)
        }

        if (itemView.findViewById<RecyclerView>(R.id.rvItemPayPlan).adapter == null ||
            itemView.findViewById<RecyclerView>(R.id.rvItemPayPlan).tag !== child) {
            // Deleting renumbers paybackPeriodValue from 1 in list order; removing the second of
            // three plans leaves the remaining two as "1" and "2".
            val adapter = PayPlanAdapter(
                child.payPlans,
                deleteNext = { data ->
                    child.payPlans.remove(data)
                    child.payPlans.forEachIndexed{ index,data ->
                        data.paybackPeriodValue = (index+1).toString()
                    }
                    itemView.findViewById<RecyclerView>(R.id.rvItemPayPlan).adapter?.notifyDataSetChanged()
                },
                editNext = { data, index ->
                    child.clickNext?.invoke(child, data, index)
                },

                isDeleteNext = { data, index ->

                    child.payPlans.forEachIndexed { dataIndex, paymentParkBean ->
                        if (index != dataIndex)
                            // Clears delete state on all other plans, so at most the plan at index
                            // remains in delete state.
                            paymentParkBean.isDelete = false
                    }

                    itemView.findViewById<RecyclerView>(R.id.rvItemPayPlan).adapter?.notifyDataSetChanged()
                }
            )
            itemView.findViewById<RecyclerView>(R.id.rvItemPayPlan).layoutManager =
                LinearLayoutManager(itemView.context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            itemView.findViewById<RecyclerView>(R.id.rvItemPayPlan).adapter = adapter
            // Tagging with the row lets the identity check above reuse this adapter only while the
            // view stays bound to the same row.
            itemView.findViewById<RecyclerView>(R.id.rvItemPayPlan).tag = child
        }
        // Refreshes unconditionally so plan changes made through the callbacks show on rebind.
        itemView.findViewById<RecyclerView>(R.id.rvItemPayPlan).adapter?.notifyDataSetChanged()
    }

    private fun onPayMoneyFocusChange(
        child: DEditInterface,
        itemView: View,
        v: View,
        hasFocus: Boolean
    ) {
        // On focus, separators are stripped for editing and a number filter plus a 14-character
        // limit apply; on blur only the limit stays, a blank value becomes "", and other values
        // are parsed to a double and formatted as money.
        if (child !is SuscriptPayMoneyInfoResult) return
        if (hasFocus) {
            child.filters =
                arrayOf(StringUtls.createNum2Filter(), StringUtls.createSizeFilter(14))
            child.inputData.value = StringUtls.deleteThousandsMoney(child.inputData.value)
        } else {
            child.filters =
                arrayOf(StringUtls.createSizeFilter(14))
            if (child.inputData.value.isNullOrBlank()) {
                child.inputData.value = ""
            } else {
                child.inputData.value =
                    StringUtls.matcherFormatMoney(StringUtls.stringToDouble(child.inputData.value))
            }

        }
        // Filters are reassigned before setText because an EditText also applies its filters to
        // text set in code, so the rewritten value must pass the newly chosen set.
        val etv = itemView.findViewById<EditText>(R.id.etSubscriptEditInputDownPaymentContent)
        etv.filters = child.filters
        itemView.findViewById<EditText>(R.id.etSubscriptEditInputDownPaymentContent).setText(child.inputData.value)
    }

    /**
     * Photo list and time picker are shown as alternatives: exactly one of the two is visible,
     * depending on isPostPhoto.
     */
    fun isVisibleTiemPhone(itemView: View,child:SuscriptPostPhotoChooseInterface){
        if (child.isPostPhoto) {
            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).visibility =
                View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llChosePostTime).visibility = View.GONE
        } else {
            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).visibility =
                View.GONE
            itemView.findViewById<LinearLayout>(R.id.llChosePostTime).visibility =
                View.VISIBLE
        }
    }
    /**
     * 展示文字说明
     */
    fun bindShowTextDetail(itemView: View, child: DEditInterface, position: Int) {
        // Uses the title and main-marker views without bindCommonFields; the marker is always made
        // INVISIBLE, keeping its layout space.
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text= StringUtls.getFitString(child.titleName)
        if (child is SuscriptShowTextDetailResult) {
            itemView.findViewById<TextView>(R.id.tvSubscriptShowSignInputUnit).text =
                child.unit
        }
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputMain).visibility = View.INVISIBLE
        //展示信息
        val showStr = child.displayContent
        // Shows displayContent, which may differ from the row's inputData.
        itemView.findViewById<TextView>(R.id.tvSubscriptEditSignInputContent).text = showStr
    }

    /**
     * 选择行绑定
     */
    fun initSpreadOutType(itemView: View, child: DEditInterface, position: Int) {
        // The choice adapter is created once per item view and then re-pointed at this row's map
        // and choices on every bind.
        bindCommonFields(itemView, child, position)
        if (child !is SuscriptChoiceButtonResult) return
        if (itemView.findViewById<RecyclerView>(R.id.rvItemIdentifyChoice).adapter == null) {
            val adapter = ChoiceListAdapter(mContext, null)
            itemView.findViewById<RecyclerView>(R.id.rvItemIdentifyChoice).layoutManager =
                FlexboxLayoutManager(mContext)
            itemView.findViewById<RecyclerView>(R.id.rvItemIdentifyChoice).adapter = adapter
        }
        (itemView.findViewById<RecyclerView>(R.id.rvItemIdentifyChoice).adapter as ChoiceListAdapter?)
            ?.apply {
                choiceMap = child.chooseMap
                setDataList(child.choices)
                // A choice is passed to chooseChild with the captured position, and its callback
                // refreshes only this row rather than the whole list.
                choiceClickListener = {
                    child.chooseChild(position, it){
                        this@SubscriptAdapter.notifyItemChanged(position)
                    }

                }
            }?.notifyDataSetChanged()
    }

    /**
     * The main marker uses INVISIBLE rather than GONE, so titles stay aligned whether or not a row
     * is marked main.
     */
    fun bindCommonFields(itemView: View, child: DEditInterface, position: Int) {
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text= StringUtls.getFitString(child.titleName)
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputMain).visibility =
            if (child.isMain()) View.VISIBLE else View.INVISIBLE
    }
    /**
     * Does nothing unless the row is a single-line row with isThousands set.
     */
    private fun onSingleLineFocusChange(child:DEditInterface, itemView: View, v: View, hasFocus: Boolean){
        if(child !is SuscriptSingleLineEditTextResult) return
        if (child.isThousands) {
            // On focus, separators are removed and number and 14-character filters applied; on
            // blur, a non-blank value is parsed and formatted as money and then clickNext is
            // invoked, while a blank value becomes "" with no callback.
            if (hasFocus) {
                child.filters = arrayOf(
                    StringUtls.createNum2Filter(), StringUtls.createSizeFilter(
                        14
                    )
                )
                child.inputData.value =
                    StringUtls.deleteThousandsMoney(child.inputData.value)
            } else {
                child.filters = arrayOf(StringUtls.createSizeFilter(14))
                if (child.inputData.value.isNullOrBlank()) {
                    child.inputData.value = ""
                } else {
                    child.inputData.value =
                        StringUtls.matcherFormatMoney(
                            StringUtls.stringToDouble(
                                child.inputData.value
                            )
                        )
                    child.clickNext?.invoke(child)


                }

            }
            // Filters are applied before setText for the same reason as in onPayMoneyFocusChange:
            // the written text passes through the current filters.
            itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).filters = child.filters
            itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent)
                .setText(child.inputData.value)
        }
    }
}
