/*
 * Builds a bottom-anchored, full-width dialog that lists items in a RecyclerView, reports the
 * tapped item and then closes, with an optional title, divider and cancel callback. The init block
 * inflates the layout, creates one ListShowIconAdapter over dataList and binds three cancel views.
 * Later calls such as updateData and setDataList copy new items into that same dataList and notify
 * the adapter. The listener and visibility setters only store values, so their effect depends on
 * what reads those values later.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.ListShowIconAdapter
import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.view.DisplayDialog
import java.util.ArrayList

/**
 * 列表形式的 选择窗口
 */

class ListSelectIconRightDialog<T : ListShowIconInterface> @JvmOverloads constructor(
    context: Context,
) :
    DisplayDialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Read at tap time inside the adapter callback, so it can be set at any point before a row is
     * tapped.
     */
    private var itemClickListener: ((Int, T) -> Unit)? = null
    /**
     * The adapter holds this same list instance, so the list is only ever cleared and refilled,
     * never reassigned.
     */
    private var dataList: ArrayList<T> = arrayListOf()

    //取消回调
    private var cancelListener: (() -> Unit)? = null

    // 是否展示分隔线
    private var lineVisible: Boolean = true

    private var adapter: ListShowIconAdapter<T>? = null

    init {
        window?.setGravity(Gravity.BOTTOM)
        val displayDialog = setAlignment(DisplayDialog.ALIGN_FILL)
        layoutInflater
            .inflate(R.layout.clib_dialog_list_select_right_icon, null).run {
                displayDialog.addCustomView(this)
            }

        // The callback gets the row index: the item is looked up in dataList at that index, the
        // listener is called, and the dialog dismisses afterwards.
        adapter = ListShowIconAdapter(dataList) {
            itemClickListener?.invoke(it, dataList[it])
            dismiss()
        }

        showView?.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo)?.run {
            layoutManager = LinearLayoutManager(this@ListSelectIconRightDialog.context)
            adapter = this@ListSelectIconRightDialog.adapter
        }

        // cancelListener is still null at this point, so these bindings receive null. A listener
        // set later only takes effect once bindCancelListeners runs.
        showView?.findViewById<TextView>(R.id.tvDialogListSelectCancel)
            ?.let { bindClickToDismiss(it, cancelListener) }

        showView?.findViewById<View>(R.id.vDialogListSelectCancel2)
            ?.let { bindClickToDismiss(it, cancelListener) }

        showView?.findViewById<View>(R.id.vDialogListSelectCancel)
            ?.let { bindClickToDismiss(it, cancelListener) }

    }

    /**
     * 设置标题
     */
    fun setTitleText(title: String?): ListSelectIconRightDialog<*> {
        // A null title leaves the title row as it was. showView!! throws if no view is present.
        title?.let {
            showView!!.findViewById<LinearLayout>(R.id.llDialogListSelectTitle)
                .visibility = View.VISIBLE
            showView?.findViewById<TextView>(R.id.tvDialogListSelectTitle)?.text = it
        }
        return this
    }

    fun updateData(
        list: ArrayList<T>?,
        defSelectPosition: Int?,
    ): ListSelectIconRightDialog<*> {
        dataList.clear()

        // A null list leaves the dialog empty, and a null position keeps the adapter's previous
        // selection.
        list?.run {
            dataList.addAll(this)
        }

        defSelectPosition?.let {
            adapter?.selectedPosition = it
        }
        adapter?.notifyDataSetChanged()
        // lineVisible is read here, so setLineVisible must be called before updateData. When
        // false, the same value hides both the divider and the list itself.
        val visibility = if (lineVisible) View.VISIBLE else View.GONE
        showView?.findViewById<View>(R.id.vDialogListSelectLine)?.visibility = visibility
        showView?.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo)?.visibility = visibility
        return this
    }

    /**
     * Rebinds the three cancel views with the current cancelListener, which is needed after
     * setCancelListener because the init block bound null.
     */
    fun bindCancelListeners(): ListSelectIconRightDialog<*> {

        showView?.findViewById<TextView>(R.id.tvDialogListSelectCancel)
            ?.let { bindClickToDismiss(it, cancelListener) }

        showView?.findViewById<View>(R.id.vDialogListSelectCancel2)
            ?.let { bindClickToDismiss(it, cancelListener) }

        showView?.findViewById<View>(R.id.vDialogListSelectCancel)
            ?.let { bindClickToDismiss(it, cancelListener) }

        return this
    }

    fun getDataList(): ArrayList<T> {
        return this.dataList
    }

    fun getCancelListener(): (() -> Unit)? {
        return this.cancelListener
    }

    fun isLineVisible(): Boolean {
        return this.lineVisible
    }

    fun getItemClickListener(): ((Int, T) -> Unit)? {
        return this.itemClickListener
    }

    fun setDataList(list: ArrayList<T>) {
        // Skips the copy when the caller passes the same list returned by getDataList. Clearing it
        // first would also empty the source, leaving nothing to add back, so in that case only the
        // notify runs.
        if (list !== this.dataList) {
            this.dataList.clear()
            this.dataList.addAll(list)
        }
        adapter?.notifyDataSetChanged()
    }

    fun setCancelListener(listener: (() -> Unit)?) {
        this.cancelListener = listener
    }

    fun setLineVisible(visible: Boolean) {
        this.lineVisible = visible
    }

    fun setItemClickListener(listener: ((Int, T) -> Unit)?) {
        this.itemClickListener = listener
    }
}
