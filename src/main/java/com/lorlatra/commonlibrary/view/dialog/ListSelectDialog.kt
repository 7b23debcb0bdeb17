/*
 * Shows a bottom-anchored, full-width dialog listing items in a RecyclerView, where tapping an
 * item passes its position and item to itemClickListener and then dismisses the dialog. The
 * constructor inflates the layout, gives the adapter the same dataList instance and binds three
 * cancel views. updateData refills that shared list, marks the selected index and applies
 * isVisible to the list and divider. Both public methods return the dialog for chaining.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.ListSelectAdapter
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog

class ListSelectDialog<T: ListShowInterface>(context: Context) : DisplayDialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * The adapter is built on this list in init, so it must be changed in place, as updateData
     * does, rather than reassigned, or the adapter would keep showing the old list.
     */
    var dataList = ArrayList<T>()
    private var adapter: ListSelectAdapter<T>? = null
    var isVisible = true
    var itemClickListener: ((position: Int, bean: T) -> Unit)? = null
    var cancelListener: (() -> Unit)? = null

    init {
        window?.setGravity(Gravity.BOTTOM)
        val builder = setAlignment(DisplayDialog.ALIGN_FILL)
        builder.addCustomView(
            layoutInflater.inflate(R.layout.clib_dialog_list_select, null)
        )
        adapter = ListSelectAdapter(this.context, dataList)
        showView?.run {
            // 列表
            findViewById<RecyclerView>(R.id.rvDialogListSelectInfo)?.apply {
                layoutManager = LinearLayoutManager(this@ListSelectDialog.context)
                adapter = this@ListSelectDialog.adapter
            }
        }
        showView?.run {
            // bindClickToDismiss receives the current value of cancelListener, which is still null
            // while the constructor runs; call setCancelListeners after assigning cancelListener
            // to bind it.
            findViewById<TextView>(R.id.tvDialogListSelectCancel)?.apply { bindClickToDismiss(this, cancelListener) }
        }

        showView?.run {
            findViewById<View>(R.id.vDialogListSelectCancel2)?.apply { bindClickToDismiss(this, cancelListener) }
        }

        showView?.run {
            findViewById<View>(R.id.vDialogListSelectCancel)?.apply { bindClickToDismiss(this, cancelListener) }
        }
        adapter?.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (!Utils.isFastDoubleClick()) {
                    return
                }
                // The position indexes dataList directly, which matches the rows because the
                // adapter was built on this same list.
                itemClickListener?.invoke(position, dataList[position])
                this@ListSelectDialog.dismiss()
            }
        })
    }

    fun updateData(dataList: ArrayList<T>?, index: Int): ListSelectDialog<*> {
        this.dataList.run {
            clear()
            // A null argument leaves the list empty.
            if (dataList != null) {
                addAll(dataList)
            }
        }
        adapter?.selectedPosition = index
        adapter?.notifyDataSetChanged()
        // isVisible is read here, so set it before calling updateData; false hides both the list
        // and the divider line.
        val visible = if (isVisible) View.VISIBLE else View.GONE
        showView?.run {
            findViewById<View>(R.id.vDialogListSelectLine)?.apply { this.visibility = visible }
        }

        showView?.run {
            // 列表
            findViewById<ViewGroup>(R.id.rvDialogListSelectInfo)?.apply { this.visibility = visible }
        }

        return this
    }

    fun setCancelListeners(): ListSelectDialog<*> {
        showView?.run {
            findViewById<TextView>(R.id.tvDialogListSelectCancel)?.apply { bindClickToDismiss(this, cancelListener) }
        }

        showView?.run {
            findViewById<View>(R.id.vDialogListSelectCancel2)?.apply { bindClickToDismiss(this, cancelListener) }
        }

        showView?.run {
            findViewById<View>(R.id.vDialogListSelectCancel)?.apply { bindClickToDismiss(this, cancelListener) }
        }
        return this
    }
}
