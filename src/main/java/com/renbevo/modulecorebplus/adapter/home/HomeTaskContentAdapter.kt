/*
 * Binds customer task rows, mixing regular rows with rows drawn from a second layout, chosen by
 * each item's itemType. Regular rows go through the base adapter to displayInfo, which fills the
 * customer fields and wires the operate button to enterNext and the row click to jumpDetail. Other
 * rows go through bindOtherItems, which offers a more or an overdue link wired to moreNext.
 * actionType and showOverdue are set from outside and apply to every row. Both are read at bind
 * time, so a change takes effect only on the next bind.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult
import java.util.ArrayList

class HomeTaskContentAdapter(
    list: ArrayList<HomeTaskContentResult>?,
    var enterNext: (String?, Int, HomeTaskContentResult) -> Unit,
    var moreNext: (String?) -> Unit,
    var jumpDetail: (String?, Int, HomeTaskContentResult) -> Unit,
) :
    VLayoutBaseAdapter<HomeTaskContentResult>(list) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_task_content
    }

    /**
     * Shared by all rows, this value picks the operate label and is passed to every callback.
     */
    var actionType: String? = null

    /**
     * Must stay non-null, because bindOtherItems dereferences it with !! when the list has only
     * one entry.
     */
    var showOverdue: Boolean? = false

    override fun displayInfo(itemView: View, position: Int, child: HomeTaskContentResult) {
        GlideUtils.loadCycleUser(
            child.headPhoto,
            itemView.findViewById<ImageView>(R.id.ivAllTaskHead),
            child.gender
        )
        // Listeners are set again on each bind, so a recycled view reports the position and item
        // it currently shows; the action runs only when Utils.isFastDoubleClick() returns true.
        itemView.findViewById<TextView>(R.id.tvAllTaskOperate).setOnClickListener() {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            enterNext.invoke(actionType, position, child)
        }
        // Unknown action types leave the button text unchanged
        var operate = when (actionType) {
            "app_upcoming_1_post" -> {
                "发送"
            }
            "app_upcoming_1_info" -> {
                "完善"
            }
            "app_upcoming_1_visit" -> {
                "跟进"
            }
            else -> null
        }
        operate?.let {
            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = it
        }

        // A null or empty level hides the view so that it takes no space.
        if(child.intentionLevel.isNullOrEmpty()){
            itemView.findViewById<TextView>(R.id.tvIntentionLevel).visibility=View.GONE
        }else{
            itemView.findViewById<TextView>(R.id.tvIntentionLevel).visibility=View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.tvIntentionLevel).text=StringUtls.getFitString(child.intentionLevel)

        itemView.findViewById<TextView>(R.id.tvAllTaskCustomerName).text =
            StringUtls.getFitString(child.customerName)
        StringUtls.getFitString(child.phone)?.let {
            itemView.findViewById<TextView>(R.id.tvAllTaskCustomerPhone).text = it
        }
        itemView.findViewById<TextView>(R.id.tvAllTaskRemarks).text =
            StringUtls.getFitString(child.remarks)
        itemView.findViewById<LinearLayout>(R.id.llItemHomeTaskContent).setOnClickListener() {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            jumpDetail.invoke(actionType, position, child)
        }
    }

    // View type 0 uses the regular item layout, any other type the footer layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType==0){
          return   super.onCreateViewHolder(parent, viewType)
        }
        // The anonymous holder has no fields; bindOtherItems looks up its views by id on each
        // bind.
        return object :
           RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(getOtherLayoutRes(), parent, false)
            ) {

        }
    }

    fun getOtherLayoutRes(): Int {
        return R.layout.bplus_item_home_task_content_other
    }

    /**
     * Requires dataList to be non-null. Each item's itemType routes it: for example, itemType 0
     * goes through the base adapter to displayInfo, and 1 goes to bindOtherItems.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList!![position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position)==0){
            super.onBindViewHolder(holder, position)
        }else{
            // If the base adapter's next callback is set, tapping anywhere on a non-zero-type row
            // passes the view, position and item to it, with no double-click check.
            getChild(position)?.let { child ->
                bindOtherItems(holder.itemView,position,child)
                next?.let { nextAction ->
                    holder.itemView.setOnClickListener(){
                        nextAction.invoke(holder.itemView,position,child)

                    }
                }
            }

        }
    }

    fun bindOtherItems(itemView: View, position: Int, child: HomeTaskContentResult) {
        // dataList.size counts every item, this row included. With more than one entry, the more
        // link shows and the overdue link hides. With one entry, the more link hides and the
        // overdue link shows only when showOverdue is true. Both links call moreNext with the
        // current actionType.
        if (dataList!!.size > 1) {
            itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherMore).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherShowOVerDue).visibility =
                View.GONE
            itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherMore)
                .setOnClickListener() {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    moreNext.invoke(actionType)
                }
        } else {
            itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherMore).visibility =
                View.GONE
            if (showOverdue!!) {
                itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherShowOVerDue).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherShowOVerDue)
                    .setOnClickListener() {
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        moreNext.invoke(actionType)
                    }
            } else {
                itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherShowOVerDue).visibility =
                    View.GONE
            }
        }
    }
}
