/*
 * Shows a full-width dialog with a two-column grid of selectable tags. The adapter is built on the
 * same items list that showWithItems clears and refills, so refilling it changes the grid in
 * place. Taps toggle each item's isSelect, capped by maxCount through canSelectMore. The enter
 * button closes the dialog and hands the whole list to the caller.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.TagChooseAdapter
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.DisplayDialog
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import java.util.ArrayList

class TagChooseDialog<T : TagChooseInterface>(context: Context) :
    DisplayDialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * This list instance is shared with the adapter. Replacing the field, rather than clearing and
     * refilling it, would leave the grid showing the old list.
     */
    var items: ArrayList<T> = arrayListOf()
    /**
     * -1 means no limit; showWithItems overwrites this value.
     */
    var maxCount = 3
    var adapter: TagChooseAdapter<T>? = null

    init {
        val view = layoutInflater.inflate(R.layout.clib_dialog_choose_tag, null)
        setAlignment(DisplayDialog.ALIGN_FILL).addCustomView(view)
        adapter = TagChooseAdapter(context, items).apply {
            // The listener holds both the adapter and the dialog, so the toggle can check the
            // dialog's selection limit.
            mOnItemClickListener = (ItemClickListener(this, this@TagChooseDialog))
        }
        showView?.let { view ->
            view.findViewById<RecyclerView>(R.id.rvDialogChooseTagInfo)
                .setLayoutManager(GridLayoutManager(context, 2));
            view.findViewById<RecyclerView>(R.id.rvDialogChooseTagInfo).adapter =
                adapter
            val spaceSize = context.dp2pxAuto(12f)
            view.findViewById<RecyclerView>(R.id.rvDialogChooseTagInfo).addItemDecoration(
                SpaceItemDecoration(spaceSize, spaceSize, 2)
            )
            val tvDialogChooseTagCancel =
                view.findViewById<TextView>(R.id.tvDialogChooseTagCancel)
            bindClickToDismiss(tvDialogChooseTagCancel, null)
        }
    }

    /**
     * With limit = 3 the header reads "（最多3个）". With limit = -1 the header is empty and selection
     * is unlimited. The old items are cleared before the new list is added.
     */
    fun showWithItems(list: ArrayList<T>, limit: Int): TagChooseDialog<T> {
        maxCount = limit
        showView?.let {
            it.findViewById<TextView>(R.id.tvDialogChooseTagNum).text =
                if (maxCount == -1) "" else "（最多${maxCount}个）"
        }
        items.clear()
        items.addAll(Utils.depCopy(list))
        adapter?.notifyDataSetChanged()
        return this
    }

    class ItemClickListener<T : TagChooseInterface>(
        private val adapter: TagChooseAdapter<T>,
        private val dialog: TagChooseDialog<T>
    ) : BaseRecycleViewHolder.OnItemClickListener {
        /**
         * A selected item is always deselected. An unselected one is selected only while
         * canSelectMore allows it. With maxCount 3 and three items selected, tapping a fourth does
         * nothing.
         */
        override fun onItemClick(view: View, i: Int) {
            adapter.getDataList()!![i].let {
                when {
                    it.isSelect -> {
                        it.isSelect = false
                        adapter.notifyItemChanged(i)

                    }
                    dialog.canSelectMore() -> {
                        it.isSelect = true
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Counts the selected entries in items. With maxCount 2 and one item selected, 1 < 2 gives
     * true; with two selected, it gives false.
     */
    fun canSelectMore(): Boolean {
        return if (maxCount == -1) {
            true
        } else
            items.count {
                it.isSelect
            } < maxCount
    }

    /**
     * next receives the live items list with selected and unselected entries alike, so the caller
     * filters by isSelect. The dialog is dismissed through bindClickToDismiss.
     */
    fun setOnEnterListener(next: (ArrayList<T>) -> Unit): TagChooseDialog<T> {
        showView?.let {
            val tvDialogChooseTagEnter =
                it.findViewById<TextView>(R.id.tvDialogChooseTagEnter)
            bindClickToDismiss(tvDialogChooseTagEnter) {
                next(items)
            }
        }
        return this
    }

    fun setDialogTitle(title: String): TagChooseDialog<T> {
        showView?.let {
            it.findViewById<TextView>(R.id.tvDialogChooseTagTitle).text = title
        }
        return this
    }

}
