/*
 * Binds each SopUnCompletedPeronResult in the list to one sop_uncompleted_person_item row. The
 * adapter names the layout and the holder type, and the holder's upData copies name, jobnumber and
 * untasknum into three TextViews.
 */
package com.renbevo.modulemanager.adapter.sales

import android.content.Context
import android.view.View
import android.widget.TextView

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.SopUnCompletedPeronResult

class UncompletedPersonAdapter(context: Context, list: ArrayList<SopUnCompletedPeronResult>?)
    : BaseRecycleAdapter<SopUnCompletedPeronResult>(context, list) {
    override fun getLayoutRes(): Int {
        return R.layout.sop_uncompleted_person_item
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<SopUnCompletedPeronResult> {
        return UncompletedPersonViewHolder(view)
    }

    /**
     * Nested and not inner, so the holder keeps no reference to the adapter.
     */
    class UncompletedPersonViewHolder(view: View) : BaseRecycleViewHolder<SopUnCompletedPeronResult>(view) {

        /**
         * Writes the three fields into the views unformatted; position is not used.
         */
        override fun upData(position: Int, result: SopUnCompletedPeronResult) {
            itemView.findViewById<TextView>(R.id.tvSopPersonName).text = result.name
            itemView.findViewById<TextView>(R.id.tvSopPersonJobNumber).text = result.jobnumber
            itemView.findViewById<TextView>(R.id.tvPersonUncompletedNum).text = result.untasknum
        }

    }

}
