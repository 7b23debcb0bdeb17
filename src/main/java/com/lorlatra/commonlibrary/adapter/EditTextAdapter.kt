package com.lorlatra.commonlibrary.adapter

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.edit.BuildItemResult
import com.lorlatra.commonlibrary.model.edit.ChooseCityResult
import com.lorlatra.commonlibrary.model.edit.ChooseMultiResult
import com.lorlatra.commonlibrary.model.edit.ChooseSingleResult
import com.lorlatra.commonlibrary.model.edit.ChooseTimeResult
import com.lorlatra.commonlibrary.model.edit.EditInterface
import com.lorlatra.commonlibrary.model.edit.NormalControlResult
import com.lorlatra.commonlibrary.model.edit.NormalResult
import com.lorlatra.commonlibrary.model.edit.NormalTwoResult
import com.lorlatra.commonlibrary.model.edit.TitleItemResult
import com.lorlatra.commonlibrary.model.edit.UserIconResult
import com.lorlatra.commonlibrary.utils.edit.EditTextBinder
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils

/**
 * Adapter for an edit form list. Each EditInterface item is drawn with the layout registered for
 * its item type, and convert routes the view to one bind method per type. User edits and taps flow
 * back out through callbacks held on the item objects (next, clickNext, showInputListener), not
 * through the adapter. A null dataList is passed straight to the base adapter.
 */
class EditTextAdapter(dataList: ArrayList<EditInterface>?) :
    BaseMultiItemQuickAdapter<EditInterface, BaseViewHolder>(dataList) {

    /**
     * Shared by every text-entry binder. Each EditText is handed to this binder with the item's
     * listener and the row position, so one binder instance covers all rows. Reassigning it after
     * rows are bound leaves the earlier bindings with the old instance.
     */
    var rvTextWatcherManager: EditTextBinder =
        EditTextBinder { false }

    /**
     * Maps each item type number to its layout. The number an item reports must match one of these
     * keys, or the base adapter has no layout for it.
     */
    init {
        addItemType(
            1,
            R.layout.clib_item_edit_build
        )
        addItemType(
            2,
            R.layout.clib_item_edit_title
        )
        addItemType(
            3,
            R.layout.clib_item_edit_icon
        )
        addItemType(
            4,
            R.layout.clib_item_edit_edit
        )
        addItemType(
            5,
            R.layout.clib_item_edit_sel
        )
        addItemType(
            6,
            R.layout.clib_item_edit_edit_d
        )
        addItemType(
            7,
            R.layout.clib_item_edit_title_n
        )
        // Type 8 has no branch in convert, so its layout is shown as inflated, with no data bound.
        addItemType(
            8,
            R.layout.clib_item_edit_line
        )
        addItemType(
            9,
            R.layout.clib_item_edit_edit_control
        )
    }


    /**
     * Called for each visible row, including recycled views. The binders set or reset view state
     * so that a reused view does not show its previous row's values where they are rebound.
     */
    override fun convert(holder: BaseViewHolder?, item: EditInterface?) {
        if (holder != null) {
            // layoutPosition is the position as currently laid out. It is handed only to the
            // binders that attach text watchers, as the position argument of EditTextBinder.bind.
            val adapterPosition = holder.layoutPosition
            val view = holder.itemView
            // Dispatch goes by the holder's view type, not by the item's class. Each binder then
            // checks the class itself and skips the data part when it does not match, so only the
            // title is set.
            when (holder.itemViewType) {
                1 -> {
                    bindBuildItem(view, item)
                }
                2 -> {
                    bindTitle(view, item)
                }
                3 -> {
                    bindUserIcon(view, item)
                }
                4 -> {
                    bindNormalEdit(view, item,adapterPosition)
                }
                5 -> {
                    bindChoose(view, item)
                }
                6 -> {
                    bindTwoEdit(view, item,adapterPosition)
                }
                7 -> {
                    bindTitleN(view, item)
                }
                9 -> {
                    bindNormalControl(view, item,adapterPosition)
                }
            }
        }
    }

    private fun bindTitleN(view: View, item: EditInterface?) {
        val tvItemEditTitleNName = view.findViewById<TextView>(R.id.tvItemEditTitleNName)
        // Kotlin's toString on a null receiver returns the text "null". A null item or null
        // displayTitle therefore shows that word rather than an empty label.
        tvItemEditTitleNName.text = item?.displayTitle.toString()
    }

    /**
     * Shared by four item classes that each expose hint, showStr and next. Each branch repeats the
     * same binding because the classes are checked one by one.
     */
    private fun bindChoose(view: View, item: EditInterface?) {
        val tvItemEditSelName = view.findViewById<TextView>(R.id.tvItemEditSelName)
        tvItemEditSelName.text = item?.displayTitle.toString()
        item?.let {
            val ivItemEditSelMust = view.findViewById<ImageView>(R.id.ivItemEditSelMust)
            // INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not
            // the field is required.
            ivItemEditSelMust.visibility = if (it.isMain) View.VISIBLE else View.INVISIBLE
            if (item is ChooseMultiResult) {
                val tvItemEditSelContent = view.findViewById<TextView>(R.id.tvItemEditSelContent)
                tvItemEditSelContent.hint = item.hint.toString()
                tvItemEditSelContent.text = item.showStr
                view.setOnClickListener {
                    // The tap goes on to next only when Utils.isFastDoubleClick() returns true.
                    // The same guard is used by every click handler in this adapter.
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // The item itself is passed back to the caller's callback. The row shows a
                    // changed showStr only once it is bound again.
                    item.next?.invoke(item)
                }
            } else if (item is ChooseSingleResult) {
                val tvItemEditSelContent = view.findViewById<TextView>(R.id.tvItemEditSelContent)
                tvItemEditSelContent.hint = item.hint.toString()
                tvItemEditSelContent.text = item.showStr
                view.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    item.next?.invoke(item)
                }
            } else if (item is ChooseTimeResult) {
                val tvItemEditSelContent = view.findViewById<TextView>(R.id.tvItemEditSelContent)
                tvItemEditSelContent.hint = item.hint.toString()
                tvItemEditSelContent.text = item.showStr
                view.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    item.next?.invoke(item)
                }
            } else if (item is ChooseCityResult) {
                val tvItemEditSelContent = view.findViewById<TextView>(R.id.tvItemEditSelContent)
                tvItemEditSelContent.hint = item.hint.toString()
                tvItemEditSelContent.text = item.showStr
                view.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    item.next?.invoke(item)
                }
            } else {
                // Any other item class gets its click listener cleared, since a recycled view may
                // still carry one from a chooser row.
                view.setOnClickListener(null)
            }

        }

    }

    /**
     * Binds a row with two inputs that share one hint and one unit label. Each side has its own
     * filters and its own listener, but both are bound under the same row position.
     */
    private fun bindTwoEdit(view: View, item: EditInterface?,rawPos: Int) {
        val tvItemEditDName = view.findViewById<TextView>(R.id.tvItemEditEditDName)
        tvItemEditDName.text = item?.displayTitle.toString()
        item?.let {
            if (it is NormalTwoResult) {
                val tvItemEditDInput = view.findViewById<EditText>(R.id.tvItemEditEditDInput)
                tvItemEditDInput.hint = it.hint
                val tvItemEditDInput2 = view.findViewById<EditText>(R.id.tvItemEditEditDInput2)
                tvItemEditDInput2.hint = it.hint
                view.findViewById<TextView>(R.id.tvTwoEditUnit).text = it.unit
                // Filters are set on every bind, even when null, so the rules from a previously
                // bound row are replaced.
                setEditFilters(tvItemEditDInput, it.filterLeft)
                setEditFilters(tvItemEditDInput2, it.filterRight)
                // With no listener, this input gets no new binding in this call.
                it.showInputListener?.let { listener ->
                    rvTextWatcherManager.bind(tvItemEditDInput, listener,rawPos) {
                    }
                }
                it.otherShowInputListener?.let { listener ->
                    rvTextWatcherManager.bind(tvItemEditDInput2, listener,rawPos) {
                    }
                }
            }
        }
    }

    /**
     * Works like a normal edit row but adds optional add and delete buttons, both wired to the
     * item's single next callback.
     */
    private fun bindNormalControl(view: View, item: EditInterface?,rawPos: Int) {
        val tvItemEditDName = view.findViewById<TextView>(R.id.tvItemEditEditControlName)
        tvItemEditDName.text = item?.displayTitle.toString()
        item?.let {
            if (it is NormalControlResult) {
                // GONE here, unlike the chooser row, so the required marker takes no space when it
                // is hidden.
                if (it.isMain)
                    view.findViewById<ImageView>(R.id.ivControlMust).visibility = View.VISIBLE
                else
                    view.findViewById<ImageView>(R.id.ivControlMust).visibility = View.GONE
                val tvItemEditInput = view.findViewById<EditText>(R.id.tvItemEditEditControlInput)
                setEditFilters(tvItemEditInput, it.filters)
                tvItemEditInput.hint = it.hint.toString()
                it.showInputListener?.let {listener ->
                    rvTextWatcherManager.bind(tvItemEditInput, listener,rawPos) {
                    }
                }
                // Visibility is set in both branches, so a recycled view never shows a button the
                // item does not ask for.
                if (it.showAddBtn) {
                    view.findViewById<ImageView>(R.id.ivItemEditEditControlAdd).visibility = View.VISIBLE
                    // next receives true from the add button and false from the delete button,
                    // together with the item.
                    view.findViewById<ImageView>(R.id.ivItemEditEditControlAdd).setOnClickListener {
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        (item as NormalControlResult).next?.invoke(true, item)
                    }
                } else {
                    view.findViewById<ImageView>(R.id.ivItemEditEditControlAdd).visibility = View.GONE
                }
                // Mirrors the add button: it is hidden with GONE when showDelBtn is false, and its
                // earlier click listener stays attached but cannot be tapped.
                if (it.showDelBtn) {
                    view.findViewById<ImageView>(R.id.ivItemEditEditControlDel).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.ivItemEditEditControlDel).setOnClickListener {
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        (item as NormalControlResult).next?.invoke(false, item)
                    }
                } else {
                    view.findViewById<ImageView>(R.id.ivItemEditEditControlDel).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Loads the avatar from path through GlideUtils, with a size argument of 70. Tapping anywhere
     * on the row passes the item to its next callback.
     */
    private fun bindUserIcon(view: View, item: EditInterface?) {
        val tvItemEditDName = view.findViewById<TextView>(R.id.tvItemEditIconName)
        tvItemEditDName.text = item?.displayTitle.toString()
        item?.let {
            if (it is UserIconResult) {
                val ivItemEditDIcon = view.findViewById<ImageView>(R.id.ivItemEditIconImg)
                GlideUtils.loadLimitCycleUser(it.path, ivItemEditDIcon, 70)
                view.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    (item as UserIconResult).next?.invoke(item)
                }
            }
        }
    }

    private fun bindBuildItem(view: View, item: EditInterface?) {
        item?.let {
            if (it is BuildItemResult) {
                view.findViewById<TextView>(R.id.tvItemEditBuildName).text = it.displayTitle.toString()
                // An icon value of 0 means no drawable is set. A non-zero value is read as a
                // drawable resource id and placed to the left of the name.
                if (it.icon != 0) {
                    view.findViewById<TextView>(R.id.tvItemEditBuildName).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(view.context, it.icon), null, null, null)
                }
            }
        }
    }

    /**
     * Standard single-input row. The required marker, filters, unit label and hint are set first,
     * and then the listener is bound to the input.
     */
    private fun bindNormalEdit(view: View, item: EditInterface?,rawPos: Int) {
        val tvItemEditDName = view.findViewById<TextView>(R.id.tvItemEditEditName)
        tvItemEditDName.text = item?.displayTitle.toString()
        item?.let {
            if (it is NormalResult) {
                if (it.isMain)
                    view.findViewById<ImageView>(R.id.ivMust).visibility = View.VISIBLE
                else
                    view.findViewById<ImageView>(R.id.ivMust).visibility = View.GONE
                LogUtil.w("123", "111111111111111")
                val tvItemEditInput = view.findViewById<EditText>(R.id.tvItemEditEditInput)
                setEditFilters(tvItemEditInput, it.filters)
                view.findViewById<TextView>(R.id.tvUnit).text = it.unit
                tvItemEditInput.hint = it.hint.toString()
                // Inside this let, it refers to the listener, not the NormalResult. Its getText
                // value is only logged before the binding.
                it.showInputListener?.let {
                    LogUtil.w("123", "2222----" + it.getText())
                    rvTextWatcherManager.bind(tvItemEditInput, it,rawPos) {

                    }
                }
            }
        }
    }

    /**
     * Section title row. A click listener is attached for every TitleItemResult, but a tap does
     * something only when clickNext is set.
     */
    private fun bindTitle(view: View, item: EditInterface?) {
        val tvItemEditTitleName = view.findViewById<TextView>(R.id.tvItemEditTitleName)
        tvItemEditTitleName.text = item?.displayTitle.toString()
        item?.let {
            if (it is TitleItemResult) {
                view.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    (item as TitleItemResult).clickNext?.invoke(item)
                }
                // A missing clickNext hides the arrow but keeps its space. Otherwise isSelect sets
                // the arrow's selected state before it is shown.
                if (it.clickNext == null) {
                    view.findViewById<ImageView>(R.id.ivItemEditTitleArrow).visibility = View.INVISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.ivItemEditTitleArrow).isSelected = it.isSelect
                    view.findViewById<ImageView>(R.id.ivItemEditTitleArrow).visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Replaces the EditText's whole filter array. A null argument becomes an empty array, which
     * removes every filter, for example a length limit left by the previous row bound to this
     * view.
     */
    fun setEditFilters(et: EditText, languageFilter: Array<InputFilter>?) {
        if (languageFilter != null) {
            et.filters = languageFilter
        } else {
            val languageFilter = arrayOfNulls<InputFilter>(0)
            et.filters = languageFilter
        }
    }

}
