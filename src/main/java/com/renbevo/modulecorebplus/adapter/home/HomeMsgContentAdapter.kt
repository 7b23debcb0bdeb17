/*
 * Binds each HomeMsgItemResult as one vlayout linear row. A nested vertical RecyclerView shows the
 * item's msgList through HomeMsgPreviewAdapter. A TextView is shown only when readFlag is "1", and
 * an empty-state text is toggled by the list size. Both a tap inside the nested list and a tap on
 * the row container call the jumpDetail property.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeMsgItemResult

import java.util.ArrayList

class HomeMsgContentAdapter(list: ArrayList<HomeMsgItemResult>?, jumpDetail: () -> Unit) :
        VLayoutBaseAdapter<HomeMsgItemResult>(list) {
    /**
     * Held as a var, and both click paths read it when the click happens, so assigning a new
     * callback later takes effect without rebinding the rows.
     */
    var jumpDetail: () -> Unit = jumpDetail

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_msg_content
    }

    override fun displayInfo(itemView: View, i: Int, child: HomeMsgItemResult) {
        // A new layout manager and a new HomeMsgPreviewAdapter are set on every bind, so a recycled row
        // shows this item's msgList and not the previous one's.
        itemView.findViewById<RecyclerView>(R.id.rvHomeMsg).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        itemView.findViewById<RecyclerView>(R.id.rvHomeMsg).adapter =
                HomeMsgPreviewAdapter(itemView.context, child.msgList, object : () -> Unit {
                    override fun invoke() {
                        LogUtil.e("BBB", "点击效果")
                        jumpDetail.invoke()
                    }
                })
        // Any readFlag other than "1", including null, hides this view.
        itemView.findViewById<TextView>(R.id.tvAllTaskCustomerName).visibility = when (child.readFlag) {
            "1" -> View.VISIBLE
            else -> {
                View.GONE
            }
        }

       // When msgList is null the block is skipped, so tvNoMessage keeps whatever visibility the
       // layout or an earlier bind left on this recycled view.
       child.msgList?.let {
           if (it.size>0){
               itemView.findViewById<TextView>(R.id.tvNoMessage).visibility = View.GONE
           }else{
               itemView.findViewById<TextView>(R.id.tvNoMessage).visibility = View.VISIBLE
           }
       }

        // Unlike the nested list's callback, which always calls jumpDetail, this path calls it
        // only when Utils.isFastDoubleClick() returns true.
        itemView.findViewById<LinearLayout>(R.id.llItemHomeMsgContent).setOnClickListener {
            LogUtil.e("BBB", "点击效果")
            if (Utils.isFastDoubleClick()) {
                jumpDetail.invoke()
            }
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
