/*
 * Shows an auto-scrolling image banner inside a vlayout page, with each HomeBannerResultList
 * element filling one row. On first bind the banner gets an image adapter, an indicator, a
 * lifecycle observer and a 5000 loop time. On later binds only its data is replaced. Taps are
 * mapped back to the tapped HomeBannerResult and handed to the clickNext callback from the caller.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.adapter.HomeBannerAdapter as ImageNetAdapter
import com.lorlatra.commonlibrary.model.result.HomeBannerResult
import com.lorlatra.commonlibrary.model.result.HomeBannerResultList
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecorebplus.R
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener


import java.util.ArrayList

// Banner is generic (data, adapter): the layout's banner view is looked up typed as this adapter uses it.
private val View.banner: Banner<HomeBannerResult, ImageNetAdapter>
    get() = findViewById(R.id.banner)

class HomeBannerAdapter(context: Context, list: ArrayList<HomeBannerResultList>?, lifecycleOwner: LifecycleOwner?, clickNext: (HomeBannerResult) -> Unit)
    : VLayoutBaseAdapter<HomeBannerResultList>(list) {

    // Handed to the banner on its first bind so that the banner observes this owner's lifecycle.
    var lifecycleOwner: LifecycleOwner? = null
    var clickListener: (HomeBannerResult) -> Unit

    init {
        this.lifecycleOwner = lifecycleOwner
        this.clickListener = clickNext
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_home_item_banner
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun displayInfo(itemView: View, position: Int, child: HomeBannerResultList) {
        val layoutParams = itemView.banner.layoutParams
        // The height follows the width at a 686:168 ratio. For example, a width of 1080 gives 1080
        // * 168 / 686 ≈ 264. The height is applied once the banner has been laid out, so that its
        // width is known.
        itemView.banner.post {
            layoutParams.height = (itemView.banner.width * 168f / 686f).toInt()
            itemView.banner.layoutParams = layoutParams
        }
        // Reads the width and height before the posted resize has run, so it logs the values as
        // they were before this bind's change.
        LogUtil.e("fff", "itemView.banner=" + itemView.banner.width + "   " + layoutParams.height)
        itemView.banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        // Replaced on each bind so the tapped position is looked up in the current child's list
        // and not in one from an earlier bind.
        itemView.banner.setOnBannerListener(OnBannerListener<HomeBannerResult> { _, position -> clickListener(child.list.get(position)) })
        itemView.banner.let {
            var bannerAdapter = it.adapter
            // A null adapter marks a banner view that was never set up. Setup, including start,
            // happens once per banner view, and a reused view only swaps its data.
            if (bannerAdapter == null) {
                val bannerResultAdapter = ImageNetAdapter(child.list)
                it.setAdapter(bannerResultAdapter)
                it.addBannerLifecycleObserver(lifecycleOwner)
                it.setIndicator(RectangleIndicator(itemView.context))
                it.setLoopTime(5000)
                it.start()
            } else {
                bannerAdapter.setDatas(child.list)
            }
        }
    }
}
