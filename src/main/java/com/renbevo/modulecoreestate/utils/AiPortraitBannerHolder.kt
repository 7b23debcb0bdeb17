/*
 * Binds one AI portrait result to a banner page. It loads the portrait image, then shows one of
 * two states. While isCreate is true, a progress panel shows the estimated wait and the queue
 * position and the download button is hidden. Otherwise the download button shows and the panel is
 * hidden. The next callback from the constructor receives the page position when the download
 * button is tapped.
 */
package com.renbevo.modulecoreestate.utils

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.makeramen.roundedimageview.RoundedImageView
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.businesscard.AIPortraitResult
import com.zhpan.bannerview.holder.ViewHolder

/**
 * next is called with the bound page's pos, so the owner can tell which portrait to download.
 */
class AiPortraitBannerHolder(private var next: (pos: Int) -> Unit) : ViewHolder<AIPortraitResult> {

    override fun getLayoutId(): Int {
        return R.layout.item_ai_business_card
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(itemView: View, result: AIPortraitResult?, pos: Int, size: Int) {
        GlideUtils.load(result?.portraitUrl, itemView.findViewById<RoundedImageView>(R.id.banner_image))
        // Comparing with true also sends a null result to the else branch.
        if (result?.isCreate == true) {
            itemView.findViewById<RelativeLayout>(R.id.rlCreateRoot).isVisible = true
            itemView.findViewById<ImageView>(R.id.ivDownload).isVisible = false
            // 生成中
            result.queue?.run {
                // remainingTime is divided by 60 and rounded up to whole minutes, so 90 gives 1.5
                // and shows 2.
                itemView.findViewById<TextView>(R.id.tvTime).text =
                    "预计需要${remainingTime?.let { kotlin.math.ceil((it / 60f).toDouble()).toInt() }}分钟"

                // The rank counts this request itself, so the number of people ahead is rank - 1,
                // shown in orange. For example, rank 4 shows 3. A rank of 1 or less clears the
                // message.
                this.rankNum?.toInt()?.let { rank ->
                    if (rank > 1) {
                        itemView.findViewById<TextView>(R.id.tvMsg)
                            .text = SpannableStringUtils.Builder(
                            "服务火爆，正在排队，前方"
                        ).append("${rank - 1}").setForegroundColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.clib_color_FF9600
                            )
                        ).append("人").create()
                    } else {
                        itemView.findViewById<TextView>(R.id.tvMsg).text = ""
                    }
                }
            }

        } else {
            itemView.findViewById<ImageView>(R.id.ivDownload).isVisible = true
            itemView.findViewById<RelativeLayout>(R.id.rlCreateRoot).isVisible = false
        }
        // The listener is set again on every bind so the click reports the position of the current
        // page.
        itemView.findViewById<ImageView>(R.id.ivDownload)?.setOnClickListener {
            next(pos)
        }
    }


}
