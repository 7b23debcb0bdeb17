/*
 * Binds the child rows of a follow-up record, choosing one of four layouts by each item's view
 * type. Types 17 to 20 map to a follow type label, an action label, a title with text, and a photo
 * grid. Title and text are read from each FollowContent, and photos only for the grid type.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.PhotoAdapter
import com.lorlatra.commonlibrary.model.result.FollowContent
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.module_base_component.utils.dp2px
import com.renbevo.modulecorecustomer.R
import kotlinx.android.synthetic.main.cus_rv_customer_detail_follow_record_child_action.view.*
import kotlinx.android.synthetic.main.cus_rv_customer_detail_follow_record_child_follow_type.view.*
import kotlinx.android.synthetic.main.cus_rv_customer_detail_follow_record_child_image.view.*
import kotlinx.android.synthetic.main.cus_rv_customer_detail_follow_record_child_text.view.*

class FollowContentAdapter(list: ArrayList<FollowContent>) :
    BaseMultiItemQuickAdapter<FollowContent, BaseViewHolder>(list) {

    // Each view type code must be registered with a layout here; convert only binds these four
    // codes, and any other type is left unbound.
    init {
        addItemType(
            17,
            R.layout.cus_rv_customer_detail_follow_record_child_follow_type
        )
        addItemType(
            18,
            R.layout.cus_rv_customer_detail_follow_record_child_action
        )
        addItemType(
            19, R.layout.cus_rv_customer_detail_follow_record_child_text
        )
        addItemType(
            20,
            R.layout.cus_rv_customer_detail_follow_record_child_image
        )
    }

    // A null holder or null content returns early, leaving the row as it was inflated or last
    // bound.
    override fun convert(holder: BaseViewHolder?, content: FollowContent?) {
        holder?.itemView?.let {
            content ?: return
            when (holder.itemViewType) {
                // Types 17 and 18 both show only the title, each in its own layout's label.
                17 -> {
                    it.tvFollowType.text = content.title
                }

                18 -> {
                    it.tvFollowAction.text = content.title
                }

                // Text rows fill both title and body; null values simply clear the views.
                19 -> {
                    it.tvShowTitle.text = content.title
                    it.tvShowContent.text = content.content
                }

                // Every bind builds a new PhotoAdapter for the item's photos in a three-column
                // grid.
                20 -> {
                    val adapter = PhotoAdapter(content?.photos)
                    it.rvReturnVisitImages.layoutManager =
                        GridLayoutManager(it.context, 3)
                    // A recycled row keeps its decorations, so the spacing decoration of 4dp and
                    // 5dp over 3 columns is added only when none exists; adding it on each bind
                    // would stack the gaps.
                    if (it.rvReturnVisitImages.itemDecorationCount == 0)
                        it.rvReturnVisitImages.addItemDecoration(
                            SpaceItemDecoration(
                                it.context.dp2px(4f),
                                it.context.dp2px(5f),
                                3
                            )
                        )
                    it.rvReturnVisitImages.adapter = adapter
                }
            }
        };
    }
}
