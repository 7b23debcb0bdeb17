/*
 * Adapter for article material rows that holds the display mode, the deleted flag and the three
 * click callbacks. It supplies only the layout and passes itself to ArticleMaterialViewHolder,
 * which reads these fields on each bind.
 */
package com.renbevo.modulecoreestate.adapter.article

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterial

/**
 * deleted is nullable, but the holder tests deleted == true, so null behaves like false.
 */
@SuppressLint("SetTextI18n")
class ArticleMaterialAdapter(var mode: Int, context: Context,
                             var deleted:Boolean? = false,
                             list: ArrayList<ArticleMaterial>?,
                             var nextArticle: (ArticleMaterial) -> Unit,
                             var nextShare: (ArticleMaterial) -> Unit,
                             var delClick: (ArticleMaterial) -> Unit) : BaseRecycleAdapter<ArticleMaterial>(context, list) {

    override fun getLayoutRes(): Int = R.layout.es_item_artitle_material_graphic

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ArticleMaterial> {
        return ArticleMaterialViewHolder(view, this)
    }
}
