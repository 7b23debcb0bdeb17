/*
 * Binds key-customer cards: a consultant block, customer name and phone, a one-line summary, and a
 * horizontal tag list in a nested RecyclerView. The nested list's adapter, layout manager and
 * spacing are built the first time a card view is bound and then reused, with only the data list
 * refilled on later binds. Tapping a card hands its KeyCustomerResult to detailNext.
 */
package com.renbevo.modulecoredaily.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.KeyCustomerResult

class KeyCustomerCardAdapter(
        list: ArrayList<KeyCustomerResult>?,
        var detailNext: (KeyCustomerResult) -> Unit)
    : BaseQuickAdapter<KeyCustomerResult, BaseViewHolder>(R.layout.daily_item_child_key_customer, list) {

    /**
     * Tag spacing in pixels, recomputed from 4dp on every bind but read only when a card's tag
     * list is first set up.
     */
    var tagSpacing = 0

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, result: KeyCustomerResult?) {
        helper?.itemView?.apply {
            // A null row returns before any view is touched, so the card keeps its previous
            // content and listener.
            if (result == null) {
                return
            }

            setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                detailNext(result)
            }

            // The consultant block and avatar load only when userName is non-empty; otherwise the
            // block is hidden and no avatar is loaded.
            if (StringUtls.isNotEmpty(result.userName)) {
                findViewById<LinearLayout>(R.id.llConsultant).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvConsultantName).text = result.userName
                GlideUtils.loadCycleUser(result.avatarUrl, findViewById<ImageView>(R.id.ivCustomerIcon))
            } else {
                findViewById<LinearLayout>(R.id.llConsultant).visibility = View.GONE
            }

            findViewById<TextView>(R.id.tvItemChooseCustomerName).text = StringUtls.getFitString(result.customerName)
            findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = StringUtls.getFitString(result.customerPhone)

            // The summary line takes the first case that applies: the latest follow-up, prefixed
            // with lastFollowUpTime formatted as MM-dd; then customerFeature; otherwise the line
            // is hidden. Only lastFollowUp is checked for emptiness, not its time.
            if (StringUtls.isNotEmpty(result.lastFollowUp)) {
                findViewById<TextView>(R.id.tvItemNewCustomerContent).text = DateUtils.formatTime("MM-dd", result.lastFollowUpTime) + "：${result.lastFollowUp}"
                findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.VISIBLE
            } else if (StringUtls.isNotEmpty(result.customerFeature)) {
                findViewById<TextView>(R.id.tvItemNewCustomerContent).text = result.customerFeature
                findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.GONE
            }

            tagSpacing = context?.dp2pxAuto(4F)!!
            findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag).run {
                // Setup runs once per card view: a reused RecyclerView already has its adapter, so
                // the spacing decoration is not added a second time and gaps do not stack.
                if (adapter == null) {
                    adapter = CustomerTagAdapter(context, arrayListOf())
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    addItemDecoration(SpaceItemDecoration(tagSpacing, 0, 0))
                }

                // The existing tag list is cleared and refilled in place from getTagList, and a
                // null tag list leaves it empty; notifyDataSetChanged then redraws the tags.
                adapter?.let {
                    val adapterTag = it as CustomerTagAdapter
                    (adapterTag.dataList as ArrayList<TagInterface>?)?.let { list ->
                        list.clear()
                        result.getTagList()?.let { it1 -> list.addAll(it1) }
                    }
                    adapterTag.notifyDataSetChanged()
                }
            }
        }
    }
}
