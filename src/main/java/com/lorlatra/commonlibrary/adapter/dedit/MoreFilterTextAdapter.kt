/*
 * Multi-type list adapter for filter form rows: type 0 rows show a title, type 8 rows show an
 * input header plus a nested flow list of selectable options, and type 10 rows only inflate a line
 * layout. convert dispatches on the item type, and bindChooseMore calls bindInput first for the
 * shared header. Option taps go through the item's chooseChild, whose callback redraws this row
 * and notifies the item's status listener.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxItemDecoration
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.utils.edit.EditTextBinder
import com.renbevo.commonlibrary.R
import com.renbevo.flowlayout.FlowLayoutManager
import com.renbevo.flowlayout.NestedRecyclerView
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import java.util.ArrayList

class MoreFilterTextAdapter(dataList: ArrayList<DEditInterface>?) :
    BaseMultiItemQuickAdapter<DEditInterface, BaseViewHolder>(dataList) {
    /**
     * Built in init from MoreFilterRvTextWatcherManager, whose flag always returns false.
     */
    var rvTextWatcherManager: EditTextBinder

    init {
        addItemType(0, R.layout.clib_item_d_edit_text_title)
        addItemType(8, R.layout.clib_item_d_edit_text_edit_more_tile)
        addItemType(10, R.layout.clib_item_d_edit_text_edit_line)
        rvTextWatcherManager = EditTextBinder(MoreFilterRvTextWatcherManager)
    }


    private fun createItemDecoration(): FlexboxItemDecoration {
        return FlexboxItemDecoration(mContext).apply {
            setDrawable(
                ContextCompat.getDrawable(mContext, R.drawable.clib_line_d_edit_item_decoration)
            )
        }
    }

    override fun convert(holder: BaseViewHolder?, item: DEditInterface?) {
        // A null holder or item skips binding, so the recycled view keeps its old contents.
        if (holder == null || item == null) {
            return
        }
        when (item.getItemType()) {
            0 -> {
                bindTitle(holder.itemView, item, holder.layoutPosition)
            }

            8 -> {
                bindChooseMore(holder.itemView, item, holder.layoutPosition)
            }
        }
    }

    fun bindChooseMore(itemView: View, child: DEditInterface, position: Int) {
        bindInput(itemView, child, position)
        if (child is DEditChooseMoreResult) {
            itemView.findViewById<TextView>(R.id.tvDEditTextEditMoreTileTip).text =
                ""
            // A recycled row keeps its nested adapter, so the flow layout manager and
            // DEditChooseAdapter are attached only on the first bind.
            if (itemView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo).adapter == null) {
                itemView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo)
                    .layoutManager = FlowLayoutManager()
                itemView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo)
                    .adapter = DEditChooseAdapter(mContext, null)
            }
            itemView.findViewById<NestedRecyclerView>(R.id.rvDEditTextEditMoreTileInfo)
                .adapter?.apply {
                    (this as DEditChooseAdapter).apply {
                        // Each bind swaps in this item's list, selection map and listener, so the
                        // reused nested adapter never shows a previous row's data.
                        setDataList(child.selList)
                        selectedMap = child.chooseMap
                        onSelectListener = {
                            child.chooseChild(it) {
                                // position is the layout position captured at bind time; when
                                // chooseChild runs this callback, the outer row is redrawn
                                // (rebinding the nested list) and the status listener is told.
                                this@MoreFilterTextAdapter.notifyItemChanged(position)
                                child.statusListener?.onInputStatus()
                            }
                        }
                        notifyDataSetChanged()
                    }
                }
        }
    }

    fun bindTitle(itemView: View, child: DEditInterface, position: Int) {
        itemView.findViewById<TextView>(R.id.tvItemDEditTextTitleName)
            .setText(StringUtls.getFitString(child.titleName))
        // Only DEditTitleResult items get their tip text and edit visibility filled, through the
        // getEditStatus lambda.
        if (child is DEditTitleResult) {
            child.getEditStatus { tipName: String, visibility: Int ->
                itemView.findViewById<TextView>(R.id.tvItemDEditTextTitleTip).text = tipName
                itemView.findViewById<TextView>(R.id.tvItemDEditTextTitleEdit).visibility =
                    visibility
            }
        }
        itemView.findViewById<TextView>(R.id.tvItemDEditTextTitleEdit).setOnClickListener {
            // The edit status changes only when Utils.isFastDoubleClick returns true; a null
            // editStatusInterface skips it.
            if (Utils.isFastDoubleClick()) {
                child.editStatusInterface?.changeEditStatus(true)

            }
        }
    }

    fun bindInput(itemView: View, child: DEditInterface, position: Int) {
        itemView.findViewById<TextView>(R.id.tvDEditTextEditInputTitle)
            .setText(StringUtls.getFitString(child.titleName))
        // The main marker becomes INVISIBLE, not GONE, when isMain is false, so the header keeps
        // its width.
        itemView.findViewById<TextView>(R.id.tvDEditTextEditInputMain)
            .setVisibility(if (child.isMain) View.VISIBLE else View.INVISIBLE)
    }

}
