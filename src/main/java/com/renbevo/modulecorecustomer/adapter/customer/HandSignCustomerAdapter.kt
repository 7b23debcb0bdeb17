/*
 * Binds a list of hand-sign customers with two row kinds: init maps view type 2 to the layout for
 * the user's own customers and type 3 to the layout for other users' customers, and convert fills
 * whichever row the base adapter passes in. Every row hands its bean to nextListener when tapped.
 * Names and phones go through matcherSearchTitles with the current keyword, so setKeywordValue
 * must run before rows are bound for the highlight to change. Type 2 rows also hold a nested
 * horizontal tag list, which is built once per row view and refilled on each bind.
 */
package com.renbevo.modulecorecustomer.adapter.customer

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.enum_.CustomerShowStatusEnum
import com.lorlatra.commonlibrary.model.result.HandCustomerBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorecustomer.R

/**
 * 类说明：待签约客户
 * ~Description:  客户列表 Adapter
 */
class HandSignCustomerAdapter(
    context: Context,
    list: ArrayList<HandCustomerBean>?,
    searchPhone: String?,
    nextListener: (HandCustomerBean?) -> Unit
) : BaseMultiItemQuickAdapter<HandCustomerBean, BaseViewHolder>(list) {

    /**
     * Spacing in pixels for the nested tag list's SpaceItemDecoration, converted once from 4dp
     * with the constructor context.
     */
    var decorationSpace: Int = dp2pxAuto(context, 4f)

    /**
     * Search text highlighted in names and phones; null or empty is passed to matcherSearchTitles
     * unchanged.
     */
    var keyword: String? = ""
    /**
     * Passed to getTagList on every bind of a type 2 row, so a change only affects rows bound
     * after it.
     */
    var tagType = 1
    /**
     * Declared without a value and assigned from the constructor parameter in the init block at
     * the end of the class.
     */
    var nextListener: (HandCustomerBean?) -> Unit
    /**
     * Compared with bean.phone in type 3 rows to decide whether a public customer's phone is shown
     * unmasked.
     */
    var searchPhone: String? = ""

    /**
     * Only stores the keyword and does not notify the adapter, so the caller must refresh the list
     * for visible rows to pick it up.
     */
    fun setKeywordValue(_key: String?) {
        keyword = _key
    }

    fun reset() {
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    /**
     * Called for each row being bound; holder or bean may be null, and the safe calls then skip
     * the work or pass null on to the string helpers.
     */
    override fun convert(holder: BaseViewHolder?, bean: HandCustomerBean?) {
        // The listener is replaced on every bind, so a recycled row view always reports the bean
        // it currently shows.
        holder?.itemView?.setOnClickListener {
            nextListener(bean)
        }
        // Only the two types registered in init are handled; any other view type gets the click
        // listener and nothing else.
        when (holder?.itemViewType) {
            3 -> {
                holder.itemView?.apply {
                    findViewById<TextView>(R.id.tvItemOtherCustomerName)
                        .text = StringUtls.matcherSearchTitles(
                        ContextCompat.getColor(
                            context,
                            R.color.clib_color_4A6DDB
                        ),
                        StringUtls.getFitString(bean?.customerName),
                        keyword
                    )

                    // 是公客
                    if (bean?.showStatus == CustomerShowStatusEnum.PublicCustomer.type &&
                        searchPhone.equals(bean.phone)
                    ) {
                        // Public customer whose phone equals searchPhone: customerPhone is shown
                        // in full, still highlighted by keyword.
                        findViewById<TextView>(R.id.tvItemOtherCustomerPhone)
                            .text = StringUtls.matcherSearchTitles(
                            ContextCompat.getColor(context, R.color.clib_color_4A6DDB),
                            StringUtls.getFitString(bean?.customerPhone),
                            keyword
                        )
                    } else {
                        // Every other case, including a null bean or a different searchPhone,
                        // shows customerPhone through strMobileMask.
                        findViewById<TextView>(R.id.tvItemOtherCustomerPhone)
                            .text = StringUtls.matcherSearchTitles(
                            ContextCompat.getColor(context, R.color.clib_color_4A6DDB),
                            StringUtls.strMobileMask(bean?.customerPhone),
                            keyword
                        )
                    }
                    // Names the owning user twice; a null userName is rendered by the string
                    // template as the text null.
                    findViewById<TextView>(R.id.tvItemOtherRemind)
                        .text = "该客户为 ${bean?.userName} 的客户，您以点击卡片联系${bean?.userName}或为TA签到"
                }
            }
            2 -> {
                holder.itemView?.apply {
                    findViewById<TextView>(R.id.tvItemMeCustomerName)
                        .text = StringUtls.matcherSearchTitles(
                        ContextCompat.getColor(context, R.color.clib_color_4A6DDB),
                        StringUtls.getFitString(bean?.customerName),
                        keyword
                    )
                    // If isNumeric or strMobileMask throws, the catch shows the unmasked phone
                    // rather than leaving the previous row's text.
                    try {
                        if (StringUtls.isNumeric(StringUtls.getFitString(bean?.customerPhone))) {
                            // A phone that isNumeric accepts is shown in full.
                            findViewById<TextView>(R.id.tvItemMeCustomerPhone)
                                .text = StringUtls.matcherSearchTitles(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_4A6DDB
                                ),
                                StringUtls.getFitString(bean?.customerPhone),
                                keyword
                            )
                        } else {
                            // Any other phone value goes through strMobileMask before
                            // highlighting.
                            findViewById<TextView>(R.id.tvItemMeCustomerPhone)
                                .text = StringUtls.matcherSearchTitles(
                                ContextCompat.getColor(
                                    context,
                                    R.color.clib_color_4A6DDB
                                ),
                                StringUtls.strMobileMask(bean?.customerPhone),
                                keyword
                            )
                        }
                    } catch (e: Exception) {
                        findViewById<TextView>(R.id.tvItemMeCustomerPhone)
                            .text = StringUtls.matcherSearchTitles(
                            ContextCompat.getColor(
                                context,
                                R.color.clib_color_4A6DDB
                            ),
                            StringUtls.getFitString(bean?.customerPhone),
                            keyword
                        )
                    }

                    // followTime wins when present; for example, an empty followTime makes the row
                    // show the formatted createTime with the suffix 客户新增 instead of 跟进客户.
                    if (!StringUtls.isEmpty(bean?.followTime)) {
                        findViewById<TextView>(R.id.tvItemMeCustomerTime)
                            .text = "${DateUtils.formatTime(
                            "yyyy-MM-dd HH:mm:ss",
                            bean?.followTime
                        )} 跟进客户"
                    } else {
                        findViewById<TextView>(R.id.tvItemMeCustomerTime)
                            .text = "${DateUtils.formatTime(
                            "yyyy-MM-dd HH:mm:ss",
                            bean?.createTime
                        )} 客户新增"
                    }
                    // Hidden first, so a recycled row never keeps tags from an earlier bean when
                    // getTagList returns null.
                    findViewById<RecyclerView>(R.id.rvItemMeCustomerTag).visibility = View.GONE
                    bean?.getTagList(tagType)?.let { tagList ->
                        if (tagList.size > 0) {
                            findViewById<RecyclerView>(R.id.rvItemMeCustomerTag).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rvItemMeCustomerTag).let {
                                // Adapter, layout manager and decoration are set only on the first
                                // bind of this row view; each addItemDecoration call adds another
                                // decoration, so repeating it would accumulate spacing.
                                if (it.adapter == null) {
                                    val context = holder.itemView.context
                                    val list = ArrayList<TagInterface>()
                                    it.adapter = CustomerTagAdapter(context, list)
                                    it.layoutManager =
                                        LinearLayoutManager(
                                            holder.itemView.context,
                                            LinearLayoutManager.HORIZONTAL,
                                            false
                                        )
                                    it.addItemDecoration(
                                        SpaceItemDecoration(
                                            decorationSpace,
                                            0,
                                            0
                                        )
                                    )
                                }

                                // The casts depend on the adapter having been created in the
                                // branch above with an ArrayList. The list is cleared and refilled
                                // from getTagList, and then the whole nested list is redrawn.
                                it.adapter?.let { adapter ->
                                    (adapter as CustomerTagAdapter).dataList?.let { dataList ->
                                        (dataList as ArrayList<TagInterface>).apply {
                                            clear()
                                            bean?.getTagList(tagType)?.let { list ->
                                                addAll(list)
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        } else {
                            findViewById<RecyclerView>(R.id.rvItemMeCustomerTag).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the two row types with their layouts, then stores the constructor's listener and
     * search phone.
     */
    init {
        addItemType(
            2,
            R.layout.cus_item_hand_sign_customer_me
        )
        addItemType(
            3,
            R.layout.cus_item_hand_sign_customer_other
        )
        this.nextListener = nextListener
        this.searchPhone = searchPhone
    }
}
