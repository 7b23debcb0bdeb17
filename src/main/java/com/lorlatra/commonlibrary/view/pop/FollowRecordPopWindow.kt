/*
 * Full-width dropdown that lists follow-up records. The constructor inflates the layout, sets the
 * transparent_50 colour as background and wires the vPopWindowCancel2 and tvPutAway views to close
 * the window. Then showRecords fills the count title and the RecyclerView and returns the window,
 * so a show call can be chained. Because it extends DisplayPop, showAsDropDown recomputes the
 * height on API 24 and above.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.FollowRecordAdapter
import com.lorlatra.commonlibrary.model.result.FollowRecord
import com.renbevo.commonlibrary.R

class FollowRecordPopWindow(context: Context): DisplayPop() {
    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.clib_pop_follow_record, null)
        // 设置弹出窗体的背景
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        // Outside touches plus focus let a tap outside the window or the back key dismiss it.
        isOutsideTouchable = true
        isFocusable = true

        width = ViewGroup.LayoutParams.MATCH_PARENT
        // On API 24 and above WRAP_CONTENT is only a starting value, since
        // DisplayPop.showAsDropDown replaces it with the space under the anchor; older versions
        // fill the parent.
        height = if (Build.VERSION.SDK_INT >= 24) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        contentView.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener { onCancelClick(this) }
        contentView.findViewById<TextView>(R.id.tvPutAway).setOnClickListener { onPutAwayClick(this) }
    }

    var adapter :FollowRecordAdapter?= null

    /**
     * Call before showing. Each call builds a new adapter and layout manager for the given list,
     * and the title count equals list.size, so three records show 3.
     */
    fun showRecords(list: ArrayList<FollowRecord>): FollowRecordPopWindow{
        contentView.findViewById<TextView>(R.id.tvFollowsCount).text = "跟进&批注（共${list.size}条）"
        adapter = FollowRecordAdapter(list)
        contentView.findViewById<RecyclerView>(R.id.rvPopFollowUp).layoutManager =
            LinearLayoutManager(contentView.context).apply { orientation = LinearLayoutManager.VERTICAL }
        contentView.findViewById<RecyclerView>(R.id.rvPopFollowUp).adapter = adapter

        return this
    }

    /**
     * Both handlers only dismiss the window passed to them.
     */
    companion object{
        private fun onCancelClick(popWindow: FollowRecordPopWindow){
            popWindow.dismiss()
        }

        private fun onPutAwayClick(popWindow: FollowRecordPopWindow){
            popWindow.dismiss()
        }
    }

}
