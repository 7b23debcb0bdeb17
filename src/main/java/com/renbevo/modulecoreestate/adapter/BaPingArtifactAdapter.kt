/*
 * Binds BaPingAndPosterInterface items into rows that show an optional building tag, text lines
 * laid out by permissionType, and a remote image. upData fills the texts and then hands the image
 * to GlideUtils.load with an ArtifactImageLoadListener. When a bitmap arrives, the listener sizes
 * ivSendImage, passes the bitmap through scaleBitmap and a rounded-corner step, sets it and calls
 * onImageLoaded. Row clicks go through onItemClick to detailOnClick. Both the height cap and the
 * crop in scaleBitmap use toAutoDp(1548), which depends on the adapter's context.
 */
package com.renbevo.modulecoreestate.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.px2dpAuto
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingAndPosterInterface

import java.util.ArrayList

@SuppressLint("SetTextI18n")
class BaPingArtifactAdapter(
    context: Context, list: ArrayList<BaPingAndPosterInterface>?,
    var detailOnClick: (data: BaPingAndPosterInterface) -> Unit,
    var onImageLoaded: (() -> Unit)? = null
) : BaseRecycleAdapter<BaPingAndPosterInterface>(context, list) {
    override fun getLayoutRes(): Int {
        return R.layout.es_item_baping_artifact
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BaPingAndPosterInterface> {
        return BaPingArtifactViewHolder(this, view)
    }

    /**
     * Both factors reduce to targetWidth / width, so the aspect ratio is kept. For example, a
     * 1080-wide bitmap scaled to 540 uses 0.5 on both axes. The region read from the source is the
     * whole bitmap.
     */
    fun scaleBitmap(bitmap: Bitmap, targetWidth: Int): Bitmap {
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val scale = targetWidth / width
        val vScale = height / width * targetWidth / height
        val matrix = Matrix()
        matrix.postScale(scale, vScale)
        val scaleBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, width.toInt(),
            height.toInt(), matrix, true
        )
        // After scaling, a bitmap taller than toAutoDp(1548) is cut to that height from the top at
        // full width, and a shorter one is returned unchanged.
        val resultBitmap = if (scaleBitmap.height > toAutoDp(1548)) {
            Bitmap.createBitmap(
                scaleBitmap,
                0, 0, scaleBitmap.width,
                toAutoDp(1548), null, true
            )
        } else scaleBitmap
        return resultBitmap
    }

    /**
     * Passes the value through px2dpAuto on the adapter's context and returns 0 when the context
     * is null, so every limit built on it becomes 0 without a context.
     */
    fun toAutoDp(px: Int): Int {
        return context?.let { it.px2dpAuto(px.toFloat()) } ?: 0
    }

    class BaPingArtifactViewHolder(
        private val adapter: BaPingArtifactAdapter,
        view: View
    ) :
        BaseRecycleViewHolder<BaPingAndPosterInterface>(view) {

        /**
         * Places the loaded bitmap itself instead of leaving that to Glide's target. It reaches
         * the row's ImageView through holder, and the sizing helpers and onImageLoaded through
         * adapter.
         */
        class ArtifactImageLoadListener(
            private val holder: BaPingArtifactViewHolder,
            private val adapter: BaPingArtifactAdapter
        ) : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The height is the view's current width times the image's aspect ratio. For
                // example, a 1000x2000 image in a 300-wide view gives 600. That is capped at
                // toAutoDp(1548), and an uncapped value is used as is.
                resource?.let {
                    val aspectRatio = resource.height.toFloat() / resource.width.toFloat()
                    val height = (aspectRatio * holder.itemView.findViewById<ImageView>(R.id.ivSendImage).width).toInt()
                    holder.itemView.findViewById<ImageView>(R.id.ivSendImage).layoutParams.height =
                        if (height > adapter.toAutoDp(1548)) adapter.toAutoDp(1548) else height
                    // The bitmap is scaled to the whole row's width, not the ImageView's, then
                    // rounded with an 8-unit radius converted by dp2pxAuto.
                    holder.itemView.findViewById<ImageView>(R.id.ivSendImage)
                        .setImageBitmap(
                            Utils.getRoundedCornerBitmap(
                                adapter.scaleBitmap(resource, holder.itemView.width),
                                dp2pxAuto(adapter.context!!, 8f).toFloat()
                            )
                        )
                    adapter.onImageLoaded?.invoke()
                    // Returning true tells Glide the resource was handled, so the target does not
                    // overwrite the rounded bitmap. A null resource also returns true and leaves
                    // the view untouched.
                    return true
                }
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide's target handle the failure, so the error image given
                // to GlideUtils.load is shown and onImageLoaded is not called.
                return false
            }

        }

        override fun upData(position: Int, child: BaPingAndPosterInterface) {
            // buildingIconColor decides whether the top-right tag shows at all. buildingNameColor
            // and the name are applied only inside that branch, and none of them is reset when the
            // tag is hidden.
            if (child.buildingIconColor != null) {
                child.buildingIconColor?.let {
                    itemView.findViewById<ImageView>(R.id.ivBuildingIcon)
                        .setColorFilter(it.toInt(), PorterDuff.Mode.SRC_ATOP)
                }
                child.buildingNameColor?.let {
                    itemView.findViewById<TextView>(R.id.tvBuildingName).setTextColor(it.toInt())
                }
                itemView.findViewById<TextView>(R.id.tvBuildingName).text = child.tuiGuangName
                itemView.findViewById<LinearLayout>(R.id.llNewBaPingTopRight).isVisible = true
            } else {
                itemView.findViewById<LinearLayout>(R.id.llNewBaPingTopRight).isVisible = false
            }
            // With "3", the lines read name, date, then counts. Otherwise the date moves to the
            // first line, the counts to the second, and tvTextThree is not written in this bind.
            if (permissionType == "3") {
                itemView.findViewById<TextView>(R.id.tvTextOne).text = child.anChangName
                itemView.findViewById<TextView>(R.id.tvTextTwo).text = DateUtils.getYearAndMonthDayDate(child.date)
                itemView.findViewById<TextView>(R.id.tvTextThree).text =
                    "推广${child.sendNumber} 丨 扫码${child.qRCodeNumber}"
            } else {
                itemView.findViewById<TextView>(R.id.tvTextOne).text = DateUtils.getYearAndMonthDayDate(child.date)
                itemView.findViewById<TextView>(R.id.tvTextTwo).text =
                    "推广${child.sendNumber} 丨 扫码${child.qRCodeNumber}"
            }
            // A new listener is made for each bind, tying the result to this holder. The same
            // mipmap is passed for both drawable arguments.
            GlideUtils.load(
                child.imageUrl,
                itemView.findViewById<ImageView>(R.id.ivSendImage),
                R.mipmap.baping_error_image,
                R.mipmap.baping_error_image,
                8,
                ArtifactImageLoadListener(this,adapter)
            )
            // Replaced on each bind so the click carries the item currently bound to this row.
            itemView.setOnClickListener {

                onItemClick(adapter, child, it)
            }
        }

        private fun onItemClick(
            adapter: BaPingArtifactAdapter,
            child: BaPingAndPosterInterface,
            it: View?
        ) {
            // detailOnClick runs only when Utils.isFastDoubleClick() returns true; a false result
            // drops the click.
            if (!Utils.isFastDoubleClick())
                return
            adapter.detailOnClick(child)
        }
    }

}
