/*
 * Banner holder that loads each business card photo's cardUrl into the preview image. It also
 * works out a pager height from the activity passed in. The activity is held weakly, so
 * getViewPagerHeight returns 0 when that activity is gone or was null.
 */
package com.renbevo.modulecoreestate.utils

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.lorlatra.commonlibrary.utils.DisplayUtil
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.businesscard.BusinessCardPhotoResult
import com.zhpan.bannerview.holder.ViewHolder
import java.lang.ref.WeakReference

class BusinessCardPreviewHolder constructor(activity: Activity?) :
    ViewHolder<BusinessCardPhotoResult> {
    var activityRef: WeakReference<Activity?>? = null

    init {
        activityRef = WeakReference(activity)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_preview_ai_business_card
    }


    /**
     * The height is screen height minus status bar height minus 182dp in pixels. On a 3x screen
     * that is 2400 - 80 - 546 = 1774.
     */
    fun getViewPagerHeight(): Int {
        val height = activityRef?.get()?.run {
            DisplayUtil.getScreenHeight(this) - StatusBarUtil.getStatusBarHeight(this) - DensityUtils.dp2px(
                this,
                182f
            )
        } ?: 0
        LogUtil.e("fff", "mViewPager== height${height}   ${DensityUtils.dp2px(activityRef?.get(),height.toFloat())}")
        return height
    }

    override fun onBind(itemView: View, result: BusinessCardPhotoResult?, pos: Int, size: Int) {
        GlideUtils.load(result?.cardUrl, itemView.findViewById<ImageView>(R.id.banner_image))
    }


}
