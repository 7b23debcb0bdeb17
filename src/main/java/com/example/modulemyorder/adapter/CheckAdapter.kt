/*
 * Renders a form of editable rows, choosing one of three layouts by each item's view type: a
 * single-line input, a multi-line input with a character counter, or a photo section with an
 * on/off switch. convert passes each row to its bind method, and every bind method starts with
 * bindTitle for the shared title and main-field marker. Both text row kinds are attached through
 * the one shared textWatcherManager, each with a watcher that forwards changes to callbacks on the
 * item. The photo row sends switch-off time picks, photo clicks and deletions to the item's
 * chooseNext callback, so the hosting screen does the choosing.
 */
package com.example.modulemyorder.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.initsubsript.SuscriptMultiLineEditTextResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.lorlatra.commonlibrary.adapter.ImagePickerDelAdapter
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.utils.edit.EditTextBinder
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

/**
 * Each item's own type value picks the layout registered in init; convert binds nothing for a row
 * whose type matches none of the three constants.
 */
class CheckAdapter(list: ArrayList<DEditInterface>?) : BaseMultiItemQuickAdapter<DEditInterface, BaseViewHolder>(list) {
    companion object{
        const val TYPE_SINGLE_LINE=0x00102
        const val TYPE_MULTI_LINE=0x01010
        const val TYPE_POST_PHOTO=0x00105
    }
    /**
     * These type-to-layout pairs must match the constants convert switches on, or a row gets a
     * layout its bind method cannot find views in.
     */
    init {
        addItemType(TYPE_SINGLE_LINE,R.layout.ord_check_item_text_edit_single)
        addItemType(TYPE_POST_PHOTO,R.layout.ord_check_dialog_item_post_photo)
        addItemType(TYPE_MULTI_LINE,R.layout.ord_check_dialog_item_text_edit_more)
    }
    /**
     * Shared by both text row kinds; every bind call hands it the EditText, the item's inputData
     * and the row's layout position.
     */
    var textWatcherManager = EditTextBinder { false }
    /**
     * A null holder, item view or item skips binding, leaving the recycled view as it was.
     */
    override fun convert(holder: BaseViewHolder?, dei: DEditInterface?) {
        holder?.let { vh ->
            vh.itemView?.let { view ->
                dei?.let { child ->
                    when (vh.itemViewType) {
                        TYPE_MULTI_LINE -> {
                            bindMultiLineItem(view,child,vh.layoutPosition)

                        }
                        TYPE_POST_PHOTO->{
                            bindPostPhotoItem(view,child,vh.layoutPosition)
                        }
                        TYPE_SINGLE_LINE -> {
                            bindSingleLineItem(view,child,vh.layoutPosition)
                        }

                    }

                }
            }
        }
    }

    /**
     * Filters and hint are always written, falling back to an empty array or null, because a
     * recycled view would otherwise keep the previous row's filters and hint.
     */
    fun bindSingleLineItem(itemView:View,child:DEditInterface,pos:Int){
        bindTitle(itemView,child,pos)
        if (child is SuscriptSingleLineEditTextResult){
            itemView.findViewById<TextView>(R.id.tvSubscriptEditSignInputUnit).text=child.unit
            if (child.filters!=null){
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).filters=child.filters
            }else{
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).filters= arrayOf()
            }
            LogUtil.e("BBB","showtext" + child.inputData.value)
            if (!child.hintName.isNullOrBlank()){
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).hint=child.hintName
            }else{
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).hint=null
            }
            // For thousands fields the focus listener switches formats. On focus gain it allows
            // numeric input up to 14 characters and strips separators. On focus loss it keeps only
            // the size limit, turns a blank value into "" and reformats any other value through a
            // double.
            textWatcherManager.bindWithListeners(
                itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent),
                child.inputData,
                pos,{},
                TextChangeWatcher(child)

            ) { v, hasFocus ->
                // Thousands separators are removed while editing and restored when focus leaves
                if (child.isThousands){
                    if (hasFocus){
                        child.filters= arrayOf(StringUtls.createNum2Filter(),StringUtls.createSizeFilter(14))
                        child.inputData.value=StringUtls.deleteThousandsMoney(child.inputData.value)

                    }else{
                        child.filters= arrayOf(StringUtls.createSizeFilter(14))
                        if (child.inputData.value.isNullOrBlank()){
                            child.inputData.value=""
                        }else{
                            child.inputData.value=StringUtls.matcherFormatMoney(StringUtls.stringToDouble(child.inputData.value))

                        }

                    }
                    // Filters are set before setText because TextView runs setText through its
                    // input filters, so the new text must pass the filters just chosen.
                    itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).filters=child.filters
                    itemView.findViewById<EditText>(R.id.etSubscriptEditSignInputContent).setText(child.inputData.value)
                }

            }

        }
    }

    /**
     * Filters are always reset, as in the single-line row, so recycled views drop earlier limits.
     */
    fun bindMultiLineItem(itemView:View,child:DEditInterface,pos:Int){
        bindTitle(itemView,child,pos)
        if (child is SuscriptMultiLineEditTextResult){
            if (child.filters!=null){
                itemView.findViewById<EditText>(R.id.etDEditTextEditMoreContent).filters=child.filters
            }else{
                itemView.findViewById<EditText>(R.id.etDEditTextEditMoreContent).filters= arrayOf()
            }

            textWatcherManager.bindWithListeners(
                itemView.findViewById<EditText>(R.id.etDEditTextEditMoreContent),
                child.inputData,
                pos,{},
                MoreLineTextWatcher(itemView,child)
            )
            // Sets the counter when the row binds; MoreLineTextWatcher keeps it current after
            // that. For example, "abc" with inputSize 200 shows 3/200, and a null value shows
            // 0/200.
            itemView.findViewById<TextView>(R.id.tvDEditTextEditMoreNum).text= "${child.inputData.value?.length ?: 0}/${child.inputSize}"


        }

    }

    /**
     * The time row is hidden first so that a recycled view shows no time picker for an item that
     * is not a SuscriptPostPhotoChooseInterface.
     */
    fun bindPostPhotoItem(itemView:View,child:DEditInterface,pos:Int){
        bindTitle(itemView,child,pos)
        itemView.findViewById<LinearLayout>(R.id.llChosePostTime).visibility=View.GONE
        if (child is SuscriptPostPhotoChooseInterface){
            // viewType 1 shows the switch and 2 hides it; any other value leaves whatever
            // visibility the recycled view had.
            when(child.viewType){
                1->itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).visibility=View.VISIBLE
                2-> itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).visibility=View.GONE

            }
            itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).isSelected=child.isPostPhoto
            // Each tap flips isPostPhoto, sets choseType to 3 when on and 2 when off, and then
            // refreshes the switch and which section is visible.
            itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).setOnClickListener {
                child.isPostPhoto = child.isPostPhoto.not()
                if (child.isPostPhoto){
                    child.choseType= 3
                }else{
                    child.choseType=2
                }
                itemView.findViewById<ImageView>(R.id.ivSubscriptSwitch).isSelected=child.isPostPhoto
                isVisibleTiemPhone(itemView,child)

            }
            isVisibleTiemPhone(itemView,child)
            // The time row reports taps as code 2 with the row position; the host is expected to
            // update showStr.
            itemView.findViewById<LinearLayout>(R.id.llChosePostTime).setOnClickListener {
                child.chooseNext?.invoke(2,pos,child)
            }
            itemView.findViewById<LinearLayout>(R.id.llChosePostTime).findViewById<TextView>(R.id.tvSubsriptItemPhotoTime).text=child.showStr


            // A new picker adapter is built on every bind over the item's selList, and its
            // listener forwards clicks and deletions to chooseNext.
            val dp = ImagePickerDelAdapter(mContext,child.selList,30)
            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).adapter=dp
            dp.setListener(PostPhotoPickerListener(child))
        }
    }

   /**
    * Used by every row type; INVISIBLE rather than GONE keeps the marker's space, so the title
    * does not move between main and other fields.
    */
   fun bindTitle(itemView:View,child:DEditInterface,pos:Int){
        itemView.findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text=StringUtls.getFitString(child.titleName)
       itemView.findViewById<TextView>(R.id.tvSubscriptEditInputMain).visibility=when(child.isMain()){
           true->View.VISIBLE
           false->View.INVISIBLE
       }

    }
    /**
     * Exactly one of the two sections is shown: the photo list when isPostPhoto is true, otherwise
     * the time row.
     */
    fun isVisibleTiemPhone(itemView:View,child:SuscriptPostPhotoChooseInterface){
        when(child.isPostPhoto){
            true->{itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).visibility=View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.llChosePostTime).visibility=View.GONE
            }
            false->{itemView.findViewById<RecyclerView>(R.id.rvSubscriptPostPhone).visibility=View.GONE
                itemView.findViewById<LinearLayout>(R.id.llChosePostTime).visibility=View.VISIBLE}
        }
    }
    /**
     * The cast holds because this watcher is only created inside bindSingleLineItem after the type
     * check; each change is passed on as the full text.
     */
    class TextChangeWatcher(val child:DEditInterface): TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            (child as SuscriptSingleLineEditTextResult).textChangedNext?.invoke("${s}")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
    /**
     * The count is read from the item's inputData rather than from s, and statusListener is told
     * of each change.
     */
    class MoreLineTextWatcher(val itemView:View,val child:DEditInterface):TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            itemView.findViewById<TextView>(R.id.tvDEditTextEditMoreNum).text = "${(child as SuscriptMultiLineEditTextResult).inputData.value?.length ?: 0}/${child.inputSize}"
            child.statusListener?.onInputStatus()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
    /**
     * Both actions report code 3 with the photo position, so the host can only tell them apart by
     * operateType: 2 for delete, 1 for click.
     */
    class PostPhotoPickerListener(val child:DEditInterface): ImagePickerGridNoteAdapter.ItemActionListener {
        override fun onDelete(position: Int) {
                (child as SuscriptPostPhotoChooseInterface).apply {
                    operateType = 2
                    chooseNext?.invoke(3,position,child)
            }

        }

        override fun onItemClick(view: View?, position: Int) {
            (child as SuscriptPostPhotoChooseInterface).apply {
                operateType = 1
                chooseNext?.invoke(3,position,child)
            }
        }

    }
}
