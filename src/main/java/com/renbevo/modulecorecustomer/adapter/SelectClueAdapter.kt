/*
 * Shows a list of clues, each row with a radio-style icon that follows isSelect and the text
 * "name(workNo)". A tap reports the clue's code, its position and its name to onSelect. Nothing
 * here changes isSelect, so the caller has to update the data and refresh the list before the icon
 * changes.
 */
package com.renbevo.modulecorecustomer.adapter

import android.content.Context
import android.view.View
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cuspublic.SelectClueResult
import kotlinx.android.synthetic.main.item_select_clue.view.*

class SelectClueAdapter(
        context: Context?, list: ArrayList<SelectClueResult>?,
        var onSelect: (code: String, index: Int, name: String) -> Unit
) : BaseRecycleAdapter<SelectClueResult>(context, list) {

    override fun getLayoutRes(): Int = R.layout.item_select_clue

    override fun createViewHolder(view: View): BaseRecycleViewHolder<SelectClueResult> =
            object : BaseRecycleViewHolder<SelectClueResult>(view) {
                override fun upData(i: Int, child: SelectClueResult) {

                    // Both branches load an image, so a recycled row never keeps the icon of its
                    // previous clue.
                    if (child.isSelect) GlideUtils.load(
                            null,
                            itemView.findViewById(R.id.ivSelectClue),
                            R.mipmap.select_clue
                    )
                    else GlideUtils.load(
                            null,
                            itemView.findViewById(R.id.ivSelectClue),
                            R.mipmap.radio_button_unselect
                    )

                    // Kotlin prints null fields as "null" in templates, so a clue with no work
                    // number shows as "A(null)".
                    itemView.tvClueNameAndCode.text = "${child.clueName}(${child.clueWorkNo})"
                    itemView.setOnClickListener {
                        // Null code and name are passed as empty strings to fit the non-null
                        // callback parameters, and i is the bound position.
                        onSelect(child.clueCode ?: "", i, child.clueName ?: "")
                    }
                }

            }

}
