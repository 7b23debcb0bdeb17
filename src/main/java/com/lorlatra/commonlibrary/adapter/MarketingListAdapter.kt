package com.lorlatra.commonlibrary.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.model.result.ranking.ArticleRankingResultItem
import com.lorlatra.commonlibrary.model.result.ranking.BaPingRankingResultItem
import com.lorlatra.commonlibrary.model.result.ranking.BaseSearchRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.PosterRankingResultItem
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.image.GlideUtils

/**
 * Renders ranking rows in three styles chosen by type. getLayoutRes picks one layout per marketing
 * type, and upData sends each item to initBaPing, initArticle or initPoster. Each init method
 * checks the item's concrete subclass, fills the name line according to filterKey, sets the name
 * and count, then calls bindRanking to show either a top-three image or the rank number. type and
 * filterKey are mutable state read at view creation and at each bind, so set them before the list
 * binds; existing views keep the layout chosen when they were created. A row click reports the
 * current type and the item to onSelect.
 */
@SuppressLint("SetTextI18n")
class MarketingListAdapter(
    context: Context,
    dataList: ArrayList<BaseSearchRankingResult>?,
    select: (type: Int, item: BaseSearchRankingResult) -> Unit
) : BaseRecycleAdapter<BaseSearchRankingResult>(context, dataList) {

    /**
     * Keeps the same list reference that was handed to the constructor.
     */
    var dataList2: ArrayList<BaseSearchRankingResult>? = dataList

    var onSelect: (type: Int, item: BaseSearchRankingResult) -> Unit = select

    /**
     * Defaults to the 霸屏神器 type. It selects both the row layout and the init method that fills a
     * row, so it must match the subclass of the items in the list.
     */
    var type: Int? = MarketingTypeEnum.霸屏神器.type
    /**
     * Handled values are "country", "company" and "posterShare". Any other value leaves the name
     * line as it was.
     */
    var filterKey: String? = "country"

    override fun getLayoutRes(): Int {
        // A null or unknown type falls back to the 霸屏神器 layout.
        return when(type){
            MarketingTypeEnum.霸屏神器.type -> R.layout.item_marketing_baping_list
            MarketingTypeEnum.文章分享.type -> R.layout.item_marketing_article_list
            MarketingTypeEnum.海报分享.type -> R.layout.item_marketing_poster_list
            else -> R.layout.item_marketing_baping_list
        }
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BaseSearchRankingResult> {
        return object : BaseRecycleViewHolder<BaseSearchRankingResult>(view) {
            override fun upData(position: Int, child: BaseSearchRankingResult) {
                // With a null or unknown type no fields are bound, but the click listener is still
                // set. If type matches but the item is another subclass, the init method skips it.
                when(type){
                    MarketingTypeEnum.霸屏神器.type -> {
                        initBaPing(this.itemView,child)
                    }
                    MarketingTypeEnum.文章分享.type -> {
                        initArticle(this.itemView,child)
                    }
                    MarketingTypeEnum.海报分享.type -> {
                        initPoster(this.itemView,child)
                    }
                }

                this.itemView.setOnClickListener {
                    // With a null type the click does nothing.
                    type?.let { it1 -> onSelect(it1,child) }
                }

            }
        }
    }

    /**
     * 初始化文章
     */
    fun initArticle(itemView: View, child: BaseSearchRankingResult) {
        // Items of any other subclass are not bound, so a recycled row keeps its old content.
        if (child is ArticleRankingResultItem) {
            // For example, "country" gives "userName - companyName - buildingName", "company"
            // drops the company, and "posterShare" shows only userName. Unlike the other two init
            // methods, this one never changes the line's visibility.
            when(filterKey){
                "country" -> {
                    itemView.findViewById<TextView>(R.id.tvMarketingArticleListRoleName).text =
                        "${child.userName} - ${child.companyName} - ${child.buildingName}"
                }
                "company" -> {
                    itemView.findViewById<TextView>(R.id.tvMarketingArticleListRoleName).text =
                        "${child.userName} - ${child.buildingName}"
                }
                "posterShare" -> {
                    itemView.findViewById<TextView>(R.id.tvMarketingArticleListRoleName).text =
                        "${child.userName}"
                }
            }
            itemView.findViewById<TextView>(R.id.tvMarketingArticleListName).text = child.name
            itemView.findViewById<TextView>(R.id.tvMarketingArticleListNum).text = "${child.countValue}"

            val tv = itemView.findViewById<TextView>(R.id.tvMarketingArticleListRanking)
            val iv = itemView.findViewById<ImageView>(R.id.tvMarketingArticleListTopThree)
            bindRanking(tv, iv, child.rankingValue)
        }
    }

    /**
     * 初始化霸屏按榜
     */
    fun initBaPing(itemView: View, child: BaseSearchRankingResult) {
        if (child is BaPingRankingResultItem) {
            // "country" shows companyName - buildingName, and "company" shows only buildingName.
            when(filterKey){
                "country" -> {
                    itemView.findViewById<TextView>(R.id.tvMarketingBaPingListCompanyAndRoleName).text =
                        "${child.companyName} - ${child.buildingName}"
                    itemView.findViewById<TextView>(R.id.tvMarketingBaPingListCompanyAndRoleName).visibility = View.VISIBLE
                }
                "company" -> {
                    itemView.findViewById<TextView>(R.id.tvMarketingBaPingListCompanyAndRoleName).text =
                        "${child.buildingName}"
                    itemView.findViewById<TextView>(R.id.tvMarketingBaPingListCompanyAndRoleName).visibility = View.VISIBLE
                }
                "posterShare" -> {
                    // This branch hides the view. The country and company branches set the text
                    // and make the view visible again.
                    itemView.findViewById<TextView>(R.id.tvMarketingBaPingListCompanyAndRoleName).visibility = View.GONE
                }
            }
            itemView.findViewById<TextView>(R.id.tvMarketingBaPingListName).text = child.name
            itemView.findViewById<TextView>(R.id.tvMarketingBaPingListNum).text = "${child.countValue}"
            val tv = itemView.findViewById<TextView>(R.id.tvMarketingBaPingListRanking)
            val iv = itemView.findViewById<ImageView>(R.id.tvMarketingBaPingListTopThree)
            bindRanking(tv, iv, child.rankingValue)
        }

    }

    /**
     * 初始化海报按榜
     */
    fun initPoster(itemView: View, child: BaseSearchRankingResult?) {
        // child is nullable here, and the is-check rejects null as well as other subclasses.
        if (child is PosterRankingResultItem) {
            when(filterKey){
                "country" -> {
                    itemView.findViewById<TextView>(R.id.tvMarketingPosterListCompanyAndRoleName).text =
                        "${child.companyName} - ${child.buildingName}"
                    itemView.findViewById<TextView>(R.id.tvMarketingPosterListCompanyAndRoleName).visibility = View.VISIBLE
                }
                "company" -> {
                    itemView.findViewById<TextView>(R.id.tvMarketingPosterListCompanyAndRoleName).text =
                        "${child.buildingName}"
                    itemView.findViewById<TextView>(R.id.tvMarketingPosterListCompanyAndRoleName).visibility = View.VISIBLE
                }
                "posterShare" -> {
                    itemView.findViewById<TextView>(R.id.tvMarketingPosterListCompanyAndRoleName).visibility = View.GONE
                }
            }
            // The poster image is loaded from originalUrl before the text fields are filled.
            GlideUtils.load(child.originalUrl, itemView.findViewById(R.id.ivMarketingPoster))
            itemView.findViewById<TextView>(R.id.tvMarketingPosterListName).text = child.name
            itemView.findViewById<TextView>(R.id.tvMarketingPosterListNum).text = "${child.countValue}"
            val tv = itemView.findViewById<TextView>(R.id.tvMarketingPosterListRanking)
            val iv = itemView.findViewById<ImageView>(R.id.tvMarketingPosterListTopThree)
            bindRanking(tv, iv, child.rankingValue)
        }
    }

    /**
     * Ranks 1 to 3 show a medal image and hide the number. Any other value, including null, shows
     * the number and hides the image. For example, 2 shows clib_marketing_list_two, 7 shows "7",
     * and null shows "null".
     */
    fun bindRanking(tv: TextView, iv: ImageView, integer: Int?) {
        when (integer) {
            1 -> {
                iv.visibility = View.VISIBLE
                tv.visibility = View.GONE
                GlideUtils.load(null, iv, R.mipmap.clib_marketing_list_one)
            }
            2 -> {
                iv.visibility = View.VISIBLE
                tv.visibility = View.GONE
                GlideUtils.load(null, iv, R.mipmap.clib_marketing_list_two)
            }
            3 -> {
                iv.visibility = View.VISIBLE
                tv.visibility = View.GONE
                GlideUtils.load(null, iv, R.mipmap.clib_marketing_list_three)
            }
            else -> {
                // Each branch sets both visibilities, so a recycled row that moves between a
                // top-three rank and a plain rank never shows both views.
                tv.visibility = View.VISIBLE
                iv.visibility = View.GONE
                tv.text = "$integer"
            }
        }
    }

}
