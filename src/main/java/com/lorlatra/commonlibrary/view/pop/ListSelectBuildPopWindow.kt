/*
 * Full-width popup that shows a selectable list of ListShowIconInterface items. The constructor
 * creates one adapter over dataList and attaches it once. updateData later refills that same list
 * in place, so the adapter sees new contents without being replaced. Tapping a row passes its
 * position and item to selectListener, then dismisses the window. updateData and
 * setOnDismissCallback return the window for chaining.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.ListShowIconAdapter
import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.Utils

class ListSelectBuildPopWindow<T : ListShowIconInterface> (
    context: Context,
    var selectListener: (Int, T) -> Unit
    )
    : PopupWindow(context) {
    /**
     * The adapter holds this list by reference, so change its contents rather than assigning a new
     * list, or the adapter keeps showing the old one.
     */
    var dataList = ArrayList<T>()
    var adapter: ListShowIconAdapter<T>? = null

    init {
        val infalter = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = infalter.inflate(R.layout.clib_pop_list_select_build, null)

        //设置弹出窗体的背景
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        //设置弹出窗体大小
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // This class extends PopupWindow directly, not DisplayPop, so WRAP_CONTENT is kept when it
        // is shown.
        height = if (Build.VERSION.SDK_INT >= 24) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true

        // One listener routes both cancel views through onCancelClick.
        val listener = View.OnClickListener { onCancelClick(this@ListSelectBuildPopWindow) }
        contentView.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener(listener)
        contentView.findViewById<View>(R.id.vPopWindowCancel).setOnClickListener(listener)

        // The item is read from dataList at click time, so it matches the latest updateData
        // contents.
        adapter = ListShowIconAdapter(dataList) { position ->
            selectListener(position, dataList[position])
            dismiss()
        }
        contentView.findViewById<RecyclerView>(R.id.rlPopListSelectInfo).run {
            adapter = this@ListSelectBuildPopWindow.adapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * A null list leaves the window empty, and a null selectIndex keeps the previous selection;
     * for example, passing three items and index 1 sets the adapter's selectedPosition to 1 and
     * redraws all rows.
     */
    fun updateData(list: ArrayList<T>?, selectIndex: Int?)
    : ListSelectBuildPopWindow<T> {
        dataList.clear()
        list?.run { dataList.addAll(this) }
        selectIndex?.run { adapter?.selectedPosition = this }
        adapter?.notifyDataSetChanged()
        return this
    }

    /**
     * This replaces any earlier dismiss listener, and next runs on every dismissal, including the
     * one after a row is selected.
     */
    fun setOnDismissCallback(next: () -> Unit): ListSelectBuildPopWindow<T> {
        this.setOnDismissListener { next() }
        return this
    }

    /**
     * Height is in pixels or a LayoutParams constant; assigning the params back makes the
     * RecyclerView lay out again.
     */
    fun setListHeight(height: Int){
        val params = contentView.findViewById<RecyclerView>(R.id.rlPopListSelectInfo).layoutParams
        params.height = height
        contentView.findViewById<RecyclerView>(R.id.rlPopListSelectInfo).layoutParams = params
    }


    companion object{
        private fun <T : ListShowIconInterface>onCancelClick(popWindow: ListSelectBuildPopWindow<T>) {
            if (!Utils.isFastDoubleClick()) {
                return
            }
            popWindow.dismiss()
        }
    }
}
