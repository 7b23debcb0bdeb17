/*
 * Fills one article material row from an ArticleMaterial, using the adapter's deleted flag and
 * mode to choose which views appear and what the middle and bottom lines say. Deleted rows hide
 * the middle line, the share button and the operation area, and show only the deletion date.
 * Otherwise modes 1 to 4 decide whether the delete button and middle line show. Row, share and
 * delete taps go to the adapter's callbacks, each gated by Utils.isFastDoubleClick.
 */
package com.renbevo.modulecoreestate.adapter.article

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterial

class ArticleMaterialViewHolder(view: View, private val adapter: ArticleMaterialAdapter) : BaseRecycleViewHolder<ArticleMaterial>(view) {
    override fun upData(position: Int, child: ArticleMaterial) {
        itemView.findViewById<TextView>(R.id.tvArticleTop).text = StringUtls.getFitString(child.title)

        GlideUtils.loadLimitBuild(StringUtls.getFitString(child.image), itemView.findViewById<ImageView>(R.id.ivBuildingCover), 75)

        // Only a true flag takes this branch. The bottom line reads 于, then the deleteDate text,
        // then 删除.
        if (adapter.deleted == true) {
            itemView.findViewById<TextView>(R.id.tvArticleMiddle).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvShare).visibility =View.GONE
            itemView.findViewById<LinearLayout>(R.id.llOperation).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvArticleBottom).text = StringBuilder("于")
                .append(StringUtls.getFitString(child.deleteDate))
                .append("删除")
        } else {
            // A reused view may have been bound as deleted, which hid this area, so it is made
            // visible again here.
            itemView.findViewById<LinearLayout>(R.id.llOperation).visibility = View.VISIBLE
            // The branches below set the delete button, middle line and bottom line. A mode
            // outside 1 to 4 sets none of them.
            when (adapter.mode) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.esArticleDel).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvArticleMiddle).visibility = View.GONE
                    // A null shareCount prints as 0, so the bottom line becomes "0阅读 " followed by
                    // createDate.
                    itemView.findViewById<TextView>(R.id.tvArticleBottom).text = StringBuilder()
                        .append(child.shareCount ?: 0).append("阅读 ").append(child.createDate)
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.esArticleDel).visibility = View.GONE
                    // The middle line shows "分享人：" plus getShareUserString only when that result
                    // is non-null; otherwise it is hidden.
                    if (null != child.getShareUserString()) {
                        itemView.findViewById<TextView>(R.id.tvArticleMiddle).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvArticleMiddle).text ="分享人：${child.getShareUserString()}"
                    } else {
                        itemView.findViewById<TextView>(R.id.tvArticleMiddle).visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvArticleBottom).text = StringBuilder()
                    .append(child.shareCount?:0).append("阅读 ").append(child.createDate)
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.esArticleDel).visibility = View.VISIBLE
                    // Mode 3 keeps the delete button and uses the last promoted site name as the
                    // middle line, hiding it when the name is null.
                    if (null != child.lastShareBuildingName) {
                        itemView.findViewById<TextView>(R.id.tvArticleMiddle).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvArticleMiddle).text = "上次推广案场：${child.lastShareBuildingName}"
                    } else {
                        itemView.findViewById<TextView>(R.id.tvArticleMiddle).visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvArticleBottom).text = StringBuilder().append(child.shareCount?:0).append("阅读 ").append(child.createDate)
                }
                4->{
                    itemView.findViewById<TextView>(R.id.esArticleDel).visibility = View.GONE
                    if (null != child.getShareUserString()) {
                        itemView.findViewById<TextView>(R.id.tvArticleMiddle).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvArticleMiddle).text = "分享人：${child.getShareUserString()}"
                    } else {
                        itemView.findViewById<TextView>(R.id.tvArticleMiddle).visibility = View.GONE
                    }
                    // Mode 4 puts the building name and a space first. For example, buildingName
                    // "A" and shareCount 12 give "A 12阅读 " followed by createDate. A null building
                    // name leaves just a leading space.
                    itemView.findViewById<TextView>(R.id.tvArticleBottom).text = StringBuilder()
                        .append(child.buildingName?:"").append(' ').append(child.shareCount?:"0")
                        .append("阅读 ").append(child.createDate)
                }
            }
        }

        // Each callback runs only when Utils.isFastDoubleClick() returns true. Listeners are
        // reassigned on every bind so they pass the current child.
        itemView.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                adapter.nextArticle.invoke(child)
            }
        }
        itemView.findViewById<TextView>(R.id.tvShare).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                adapter.nextShare.invoke(child)
            }
        }
        // This listener is set in every mode, including those where the delete button is GONE.
        itemView.findViewById<TextView>(R.id.esArticleDel).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                adapter.delClick.invoke(child)
            }
        }
    }

}
