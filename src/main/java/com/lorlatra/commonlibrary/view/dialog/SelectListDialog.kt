/*
 * Shows a bottom-anchored list picker built on DisplayDialog: the constructor inflates the layout,
 * attaches a ListSelectAdapter to the RecyclerView and wires the cancel views, and setData later
 * fills the list and applies the title and list visibility. A tapped item is reported through
 * itemClickListener and then closes the dialog. Set showList and title before calling setData,
 * because they are only read there.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlatra.commonlibrary.adapter.ListSelectAdapter
import com.lorlatra.commonlibrary.model.result.RepaymentPlanPeriodsResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog

/**
 * 列表选择对话框
 */
class SelectListDialog<T: ListShowInterface> : DisplayDialog {

    /**
     * Built once in the constructor around dataList, so the adapter and the dialog share that list
     * instance.
     */
    private var adapter: ListSelectAdapter<T>? = null

    /**
     * Gets the tapped position and its item; it is read when the tap happens, so it can be
     * assigned after construction.
     */
    var itemClickListener: ((Int, T) -> Unit)? = null
    var dataList: ArrayList<T> = arrayListOf()
    var cancelListener: (() -> Unit)? = null
    var showList: Boolean = true
    var title: String? = null


    /**
     * @param cancelListener 取消回调
     */
    constructor(context: Context, cancelListener: (() -> Unit)? = null) : super(
        context,
        R.style.ActionSheetDialogStyle
    ) {
        // Stored first so the three cancel bindings below get the value passed to the constructor.
        this.cancelListener = cancelListener
        window?.setGravity(Gravity.BOTTOM)
        val dialog = setAlignment(DisplayDialog.ALIGN_FILL)
        val dialogView = layoutInflater.inflate(R.layout.clib_dialog_list_select, null)
        dialog.addCustomView(dialogView)
        adapter = ListSelectAdapter(getContext(), dataList)
        showView?.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo)?.let { recycleView ->
            recycleView.layoutManager = LinearLayoutManager(getContext())
            recycleView.adapter = adapter
        }
        showView?.findViewById<TextView>(R.id.tvDialogListSelectCancel)?.let { bindClickToDismiss(it, this.cancelListener) }
        showView?.findViewById<View>(R.id.vDialogListSelectCancel2)?.let { bindClickToDismiss(it, this.cancelListener) }
        showView?.findViewById<View>(R.id.vDialogListSelectCancel)?.let { bindClickToDismiss(it, this.cancelListener) }

        // The tap is ignored unless Utils.isFastDoubleClick() returns true.
        adapter?.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                if (!Utils.isFastDoubleClick()) {
                    return
                }
                val lsi = dataList[position]
                // A RepaymentPlanPeriodsResult item fires the listener and dismisses only when
                // isChoose is exactly true; false or null leaves the dialog open and silent. Every
                // other item type always fires and dismisses.
                if(lsi  is RepaymentPlanPeriodsResult){
                    if (lsi.isChoose == true){
                        itemClickListener?.invoke(position, dataList[position])
                        dismiss()
                    }
                }else{
                    itemClickListener?.invoke(position, dataList[position])
                    dismiss()
                }
            }
        })

    }


    /**
     * Empties dataList and refills it in place, keeping the instance the adapter was built with,
     * so a null data argument leaves an empty list. For example, passing three items with
     * selectedPosition 1 shows three rows with the second one marked as selected.
     */
    fun setData(data:ArrayList<T>?,selectedPosition:Int):SelectListDialog<T>{
        this.dataList.clear()
        if(data!=null){
            this.dataList.addAll(data)
        }
        adapter?.selectedPosition = selectedPosition
        adapter?.notifyDataSetChanged()
        val isShow = if (showList) View.VISIBLE else View.GONE
        showView?.findViewById<View>(R.id.vDialogListSelectLine)?.visibility = isShow
        showView?.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo)?.visibility = isShow
            // A null or empty title hides the whole title bar instead of showing a blank one.
            if(StringUtls.isNotEmpty(title)){
                showView?.findViewById<RelativeLayout>(R.id.rlDialogListSelectTitle)?.visibility =View.VISIBLE
                showView?.findViewById<TextView>(R.id.tvDialogListSelectTitle)?.text=title
            }else{
                showView?.findViewById<RelativeLayout>(R.id.rlDialogListSelectTitle)?.visibility =View.GONE
            }
        return this
    }
    /**
     * Binds the cancel views again with the current cancelListener, so call it after reassigning
     * cancelListener, since the constructor bound the earlier value.
     */
    fun bindCancelButtons(): SelectListDialog<T> {
        showView?.findViewById<TextView>(R.id.tvDialogListSelectCancel)?.let { bindClickToDismiss(it, this.cancelListener) }
        showView?.findViewById<View>(R.id.vDialogListSelectCancel2)?.let { bindClickToDismiss(it, this.cancelListener) }
        showView?.findViewById<View>(R.id.vDialogListSelectCancel)?.let { bindClickToDismiss(it, this.cancelListener) }
        return this
    }

}
