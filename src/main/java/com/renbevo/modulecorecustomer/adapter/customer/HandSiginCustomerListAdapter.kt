/*
 * Binds hand-sign customer rows in two layouts, chosen by the item type of each HandCustomerBean.
 * Type 2 is the user's own customer: it shows the avatar, highlighted name and phone, follow-up
 * content, a time line, the intention level and a horizontal tag list. Type 3 is another user's
 * customer: it shows a masked phone and an ownership notice. convert runs on every bind and reads
 * the shared searchKeyword and tagType fields, so changing them only affects rows bound
 * afterwards. A click on any row passes its bean to the next callback.
 */
package com.renbevo.modulecorecustomer.adapter.customer

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter as ChooseCustomerTagAdapter
import com.lorlatra.commonlibrary.model.result.HandCustomerBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorecustomer.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * data may be null, and BaseMultiItemQuickAdapter maps each bean's item type to a layout
 * registered in init. The next callback can receive a null bean because convert passes its
 * nullable argument straight through.
 */
class HandSiginCustomerListAdapter(context: Context, data: ArrayList<HandCustomerBean>?, next: (HandCustomerBean?) -> Unit)
    : BaseMultiItemQuickAdapter<HandCustomerBean, BaseViewHolder>(data) {

    var nextListener = next
    /**
     * Passed to HandCustomerBean.getTagList on every type 2 bind to pick which tags are shown. Its
     * default is 1.
     */
    var tagType = 1
    /**
     * Four dp converted to pixels once at construction. It is handed to SpaceItemDecoration for
     * the spacing between tags.
     */
    var itemSpacing: Int = dp2pxAuto(context, 4f)
    /**
     * Highlighted in names and phones through StringUtls.matcherSearchTitles. It is replaced only
     * by setKeyword.
     */
    var searchKeyword: String? = ""

    init {
        // 类型 2 为自己的客户，类型 3 为他人的客户
        addItemType(2, R.layout.cus_item_hand_sign_customer_me)
        // A bean whose type is neither 2 nor 3 has no layout registered here, and convert's when
        // fills nothing for it.
        addItemType(3, R.layout.cus_item_hand_sign_customer_other)
    }

    override fun convert(holder: BaseViewHolder?, b: HandCustomerBean?) {
        if (holder == null) return

        // The listener is set again on every bind, so a recycled view always reports the bean it
        // currently shows rather than an earlier one.
        holder.itemView.setOnClickListener {
            nextListener.invoke(b)
        }

        when (holder.itemViewType) {
            2 -> {
                // Inside this block, context resolves to the item view's own context, because the
                // constructor parameter is not a property.
                with(holder.itemView) {
                    // 设置头像
                    GlideUtils.loadCycleUser(b?.headPortrait, findViewById<CircleImageView>(R.id.ivItemMeCustomerIcon), b?.more?.gender)
                    // 设置客户名称
                    findViewById<TextView>(R.id.tvItemMeCustomerName).text = StringUtls.matcherSearchTitles(ContextCompat.getColor(context, R.color.clib_color_4A6DDB), StringUtls.getFitString(b?.customerName), searchKeyword)
                    // 设置客户跟进状态
                    findViewById<TextView>(R.id.tvItemMeCustomerContent).text = b?.displayContent
                    // 设置客户手机号
                    findViewById<TextView>(R.id.tvItemMeCustomerPhone).text = StringUtls.matcherSearchTitles(ContextCompat.getColor(context, R.color.clib_color_4A6DDB), StringUtls.getFitString(b?.customerPhone), searchKeyword)
                    // 客户时间
                    if (!StringUtls.isEmpty(b?.followDate)) {
                        // A non-empty followDate takes precedence. For example, a followed-up
                        // customer shows its follow date plus " 跟进客户", while one with no
                        // followDate falls back to createTime plus " 客户新增".
                        findViewById<TextView>(R.id.tvItemMeCustomerTime).text = DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", b?.followDate) + " 跟进客户"
                    } else {
                        findViewById<TextView>(R.id.tvItemMeCustomerTime).text = DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", b?.createTime) + " 客户新增"
                    }

                    //客户意向度
                    findViewById<TextView>(R.id.tvIntentionLevel).text = StringUtls.getFitString(b?.intentionLevel)
                    // The view is hidden when the level is null or empty, so a row showing no
                    // level takes no space.
                    if(b?.intentionLevel.isNullOrEmpty()){
                        findViewById<TextView>(R.id.tvIntentionLevel).visibility = View.GONE
                    }else{
                        findViewById<TextView>(R.id.tvIntentionLevel).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvIntentionLevel).text = StringUtls.getFitString(b?.intentionLevel)
                    }

                    // 设置客户标签
                    if (b != null) {
                        // Fetched once here to decide visibility; the list is fetched again when
                        // the adapter's data is refilled.
                        val tags = b.getTagList(tagType)
                        // When the tag list is null, the tag view is hidden.
                        if (tags == null) {
                            findViewById<RecyclerView>(R.id.rvItemMeCustomerTag).visibility = View.GONE
                        }
                        tags?.let {
                            // An empty tag list hides the view in the else branch below, just as a
                            // null list does.
                            if (it.size > 0) {
                                findViewById<RecyclerView>(R.id.rvItemMeCustomerTag).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.rvItemMeCustomerTag).let { tagView ->
                                    if (tagView.adapter == null) {
                                        tagView.adapter = ChooseCustomerTagAdapter(context, ArrayList<TagInterface>())
                                        tagView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                                        tagView.addItemDecoration(SpaceItemDecoration(itemSpacing, 0, 0))
                                    }
                                    // The tag adapter's own dataList is cleared and refilled in
                                    // place rather than replaced, so the existing adapter instance
                                    // keeps serving the view.
                                    val tagAdapter = tagView.adapter
                                    if (tagAdapter != null) {
                                        (tagAdapter as ChooseCustomerTagAdapter).dataList?.let { dataList ->
                                            (dataList as ArrayList<TagInterface>).apply {
                                                clear()
                                                b.getTagList(tagType)?.let { tagList -> addAll(tagList) }
                                            }
                                        }
                                        // Needed because the list was mutated directly and the
                                        // adapter is not told of the change otherwise.
                                        tagAdapter.notifyDataSetChanged()
                                    }
                                }
                            } else {
                                findViewById<RecyclerView>(R.id.rvItemMeCustomerTag).visibility = View.GONE
                            }
                        }
                    }
                }
            }
            3 -> {
                with(holder.itemView) {
                    // 设置头像
                    GlideUtils.loadCycleUser(b?.headPortrait, findViewById<ImageView>(R.id.ivItemOtherCustomerIcon), b?.more?.gender)
                    // 设置客户名称
                    findViewById<TextView>(R.id.tvItemOtherCustomerName).text = StringUtls.matcherSearchTitles(ContextCompat.getColor(context, R.color.clib_color_4A6DDB), StringUtls.getFitString(b?.customerName), searchKeyword)
                    // 设置客户手机号
                    findViewById<TextView>(R.id.tvItemOtherCustomerPhone).text = StringUtls.matcherSearchTitles(ContextCompat.getColor(context, R.color.clib_color_4A6DDB), StringUtls.strMobileMask(b?.customerPhone), searchKeyword)
                    // 设置客户归属提示
                    findViewById<TextView>(R.id.tvItemOtherRemind).text = "该客户为 ${b?.userName} 的客户，您以点击卡片联系${b?.userName}或为TA签到"
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    fun reset() {

    }

    /**
     * Does not refresh rows already shown; the caller must rebind them for the new highlighting to
     * appear.
     */
    fun setKeyword(keywords: String?) {
        this.searchKeyword = keywords
    }
}
