/*
 * Binds each CustomerListResult to one row of a customer list, showing the avatar, name, phone,
 * intention level, a new-activity dot, follow-up or feature text and a horizontal strip of tags.
 * The host passes in two callbacks, detailNext for taps on the row and callNext for the call icon,
 * and each receives the item bound to that row. BaseQuickAdapter reuses row views, so every
 * optional view is set to shown or hidden on each bind. The nested tag adapter is created once per
 * row view and then refilled on every bind.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.widget.ImageView
import android.widget.TextView
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter as ChooseCustomerTagAdapter
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.customer.CustomerListResult

import java.util.ArrayList

class NewDtCustomerListAdapter(list:ArrayList<CustomerListResult>?,var callNext:((CustomerListResult)->Unit), var detailNext:((CustomerListResult)->Unit)) :
    BaseQuickAdapter<CustomerListResult, BaseViewHolder>(R.layout.cus_item_new_dt_customer,list) {

    /**
     * Tag spacing in pixels, recomputed on every bind, but read only when a row's tag RecyclerView
     * gets its decoration the first time.
     */
    var spacePx :Int = 0

    /**
     * A null holder or a null item skips the whole bind, so the reused row keeps whatever the
     * previous item left in it.
     */
    override fun convert(holder: BaseViewHolder?, result: CustomerListResult?) {
        holder?.let{
            it.itemView?.run {
                if (result != null) {
                    setOnClickListener { if (!Utils.isFastDoubleClick()) return@setOnClickListener; detailNext.invoke(result)}

                    // A null hasNewDynamic hides the dot.
                    (result.hasNewDynamic == true).run {
                        //是否有最新动态
                        if (this) findViewById<View>(R.id.viewIsHasNews).visibility = View.VISIBLE
                        else findViewById<View>(R.id.viewIsHasNews).visibility = View.GONE
                    }

                    // The call icon has its own listener, so tapping it invokes callNext instead
                    // of the row's detailNext.
                    findViewById<ImageView>(R.id.ivItemCustomerCall).setOnClickListener {
                        callNext.invoke(result)
                    }
                    GlideUtils.loadCycleUser(
                        result.headPortrait,
                        findViewById<ImageView>(R.id.ivItemChooseCustomeHead),result.gender)

                    //设置意向等级
                    if(result.intentionLevel.isNullOrEmpty()){
                        //如果意向等级为空，则隐藏textView
                        findViewById<TextView>(R.id.tvIntentionLevel).visibility=View.GONE
                    }else{
                        // The text and visibility are both set here because a reused row may have
                        // been hidden by an earlier item with no intention level.
                        findViewById<TextView>(R.id.tvIntentionLevel).text=StringUtls.getFitString(result.intentionLevel)
                        findViewById<TextView>(R.id.tvIntentionLevel).visibility=View.VISIBLE
                    }
                    //设置联系人名称
                    findViewById<TextView>(R.id.tvItemChooseCustomerName).text=StringUtls.getFitString(result.name)
                    //设置电话号码
                    findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text=StringUtls.getFitString(result.phone)

                    //设置跟进记录或客户特征
                    if (result.infoFlag != 0) {
                        // The grey colour is set again because the incomplete-info branch below
                        // turns this same TextView orange, and a reused row would keep that
                        // colour.
                        findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(
                            ContextCompat.getColor(context, R.color.clib_color_666666)
                        )
                        // A null or empty followRecord falls back to customerFeature, passed
                        // through StringUtls.getFitString.
                        if (result.followRecord.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tvItemNewCustomerContent).text = StringUtls.getFitString(result.customerFeature)
                        } else {
                            // The follow-up date, formatted with the pattern yyyy-MM-dd, is drawn
                            // in blue, and the ": record" part that follows it is drawn in grey
                            // within the same span.
                            val builder = SpannableStringUtils.Builder(DateUtils.formatTime("yyyy-MM-dd", result.followDate))
                                .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_4A6DDB))
                                .append(": " + StringUtls.getFitString(result.followRecord))
                                .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_666666))
                                .create()

                            findViewById<TextView>(R.id.tvItemNewCustomerContent).text = builder
                        }
                    } else {
                        //如果客户信息未填写完整，提示尽快完善
                        findViewById<TextView>(R.id.tvItemNewCustomerContent).text = "该客户的信息未填写完整，请尽快完善"
                        // This branch covers only infoFlag == 0: it shows a fixed Chinese prompt
                        // in orange asking for the customer's details to be completed.
                        findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.clib_color_FF824B
                            )
                        )
                    }
                    // The !! throws if the row's context is null.
                    spacePx=context?.let { dp2pxAuto(it,4f) }!!
                    //设置推荐标签
                    findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag).let {
                        // Setup runs only when a row view is first bound, so a reused row does not
                        // get a second adapter or a stacked extra SpaceItemDecoration.
                        if (it.adapter==null) {
                            it.adapter= ChooseCustomerTagAdapter(this.context,ArrayList<TagInterface>())
                            it.layoutManager=LinearLayoutManager(this.context,LinearLayoutManager.HORIZONTAL,false)
                            it.addItemDecoration(SpaceItemDecoration(spacePx,0,0))
                        }
                        // The tag adapter's own list is cleared and refilled in place, so the
                        // adapter instance is kept across binds and no new one is allocated.
                        it.adapter?.let {
                            (it as ChooseCustomerTagAdapter).dataList?.let { dataList ->
                                (dataList as ArrayList<TagInterface>).run {
                                    clear()
                                    // A null tag list leaves the strip empty rather than keeping
                                    // the previous item's tags.
                                    result.getTagList()?.let { tags -> addAll(tags) }
                                }
                            }
                            // A full refresh is needed because the backing list was changed
                            // directly rather than through per-item notifications.
                            it.notifyDataSetChanged()
                        }
                    }

                }

            }
        }
    }
}
