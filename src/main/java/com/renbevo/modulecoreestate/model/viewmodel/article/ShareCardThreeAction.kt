/*
 * Fills the "Three" style share card in the view model's view from optional task-leader data and
 * the article's address, then calls onDone. When a leader user is present, it writes the name and
 * phone, shows or collapses the location row, and sets the mini code bitmap. Without one, it hides
 * the name, phone and code views. Each step does nothing while model.view is null.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.view.CircleImageBorderView
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class ShareCardThreeAction(
    private val taskLeaderResult: TaskLeaderResult?,
    private val model: BuildingBaPingArtifactViewModel,
    private val articleDetails: ArticleDetailsResult,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {

        if (taskLeaderResult?.taskLeaderUserResp != null) {
            model.view?.findViewById<TextView>(R.id.tvShareUserNameThree)
                ?.apply { text = StringUtls.getFitString(taskLeaderResult.taskLeaderUserResp?.userName) }
            model.view?.findViewById<TextView>(R.id.tvSharePhoneThree)
                ?.apply { text = StringUtls.getFitString(taskLeaderResult.taskLeaderUserResp?.phone) }
            // Only a null address collapses the location row with GONE, which removes its space.
            // An empty address still shows the row, with empty text.
            if (articleDetails.detailedAddress == null) {
                model.view?.findViewById<LinearLayout>(R.id.llShareLocationThree)
                    ?.apply { visibility = View.GONE }
            } else {
                model.view?.findViewById<TextView>(R.id.tvShareLocationThree)
                    ?.apply { text = articleDetails.detailedAddress }
                model.view?.findViewById<LinearLayout>(R.id.llShareLocationThree)
                    ?.apply { visibility = View.VISIBLE }
            }
            model.view?.findViewById<TextView>(R.id.tvShareUserNameThree)?.visibility = View.VISIBLE
            model.view?.findViewById<TextView>(R.id.tvSharePhoneThree)?.visibility = View.VISIBLE

            model.view?.apply {
                // The bitmap is decoded from the model's base64 programCode, the same source the
                // other share card actions use.
                findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeThree)
                    ?.apply {
                        setImageBitmap(PictureUtil.base64ToBitmap(model.programCode))
                    }
            }

        } else {
            // INVISIBLE keeps these views' space, unlike the GONE used for the location row. The
            // location row itself is left as it was.
            model.view?.findViewById<TextView>(R.id.tvShareUserNameThree)?.visibility = View.INVISIBLE
            model.view?.findViewById<TextView>(R.id.tvSharePhoneThree)?.visibility = View.INVISIBLE
            model.view?.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeThree)?.visibility =
                View.INVISIBLE
        }
        // This is called once, after either branch has finished its view updates.
        onDone()
    }
}
