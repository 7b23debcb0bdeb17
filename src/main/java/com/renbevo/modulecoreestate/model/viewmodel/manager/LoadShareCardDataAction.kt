/*
 * Builds the article share card by inflating one of four card layouts into the activity's decor
 * view and storing the result in the shared view model. It then loads the leader's round avatar
 * and hands the template background to GlideUtils together with a follow-up action. templateId and
 * templateName choose the layout, and the caller's callback is passed on to that follow-up action
 * rather than run here.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

/**
 * Acts as a plain no-argument function. The model is shared with the follow-up actions so they can
 * read the view it sets.
 */
class LoadShareCardDataAction(
    private val result: ArticleDetailsResult?,
    private val activity: Activity?,
    private val model: ManagerBaPingArtifactViewModel,
    private val taskLeaderResult: TaskLeaderResult?,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null templateId selects the numbered templates. Any non-null id uses the newer layout,
        // whose background comes from previewAppUrl.
        if (result?.templateId == null) {
            // Only the names "1", "2" and "3" are handled. Any other name, including null,
            // inflates nothing, and the callback is never passed on, so it never runs.
            when (result?.templateName) {
                "1" -> {
                    (activity?.window?.decorView as ViewGroup).let {
                        // Because attachToRoot is true, inflate returns the decor view itself
                        // rather than the card. So model.view holds the window root, and the id
                        // lookups below search the whole window.
                        model.view = LayoutInflater.from(it.context).inflate(R.layout.es_layout_share_article_card, it, true)
                        val avatarUrl = taskLeaderResult?.taskLeaderUserResp?.avatarUrl
                        GlideUtils.loadCycleUser(avatarUrl, model.view?.findViewById<ImageView>(R.id.ivPortraintIcon))
                        val templateImage = result.templateImage
                        GlideUtils.loadImgToBackground(activity, templateImage,
                            model.view?.findViewById<RelativeLayout>(R.id.llShareRoot),
                            ShareCardLayoutOne(taskLeaderResult, model, result, callback))
                    }
                }
                "2" -> {
                    (activity?.window?.decorView as ViewGroup).let {
                        model.view = LayoutInflater.from(it.context).inflate(R.layout.es_layout_share_article_card_two, it, true)
                        val avatarUrl = taskLeaderResult?.taskLeaderUserResp?.avatarUrl
                        GlideUtils.loadCycleUser(avatarUrl, model.view?.findViewById<ImageView>(R.id.ivPortraintIconTwo))
                        val templateImage = result.templateImage
                        GlideUtils.loadImgToBackground(activity, templateImage,
                            model.view?.findViewById<RelativeLayout>(R.id.llShareRootTwo),
                            ShareCardLayoutTwo(taskLeaderResult, model, result, callback))
                    }
                }
                "3" -> {
                    (activity?.window?.decorView as ViewGroup).let {
                        model.view = LayoutInflater.from(it.context).inflate(R.layout.es_layout_share_article_card_three, it, true)
                        val avatarUrl = taskLeaderResult?.taskLeaderUserResp?.avatarUrl
                        GlideUtils.loadCycleUser(avatarUrl, model.view?.findViewById<ImageView>(R.id.ivPortraintIconThree))
                        val templateImage = result.templateImage
                        GlideUtils.loadImgToBackground(activity, templateImage,
                            model.view?.findViewById<RelativeLayout>(R.id.llShareRootThree),
                            ShareCardLayoutThree(taskLeaderResult, model, result, callback))
                    }
                }

            }
        } else {
            (activity?.window?.decorView as ViewGroup).let {
                // Follows the same steps as the numbered templates but with the New-suffixed ids.
                // LoadShareCardDataNewAction is the follow-up, and it sizes the card from the
                // preview dimensions.
                model.view = LayoutInflater.from(it.context).inflate(R.layout.es_layout_share_article_card_new, it, true)
                val avatarUrl = taskLeaderResult?.taskLeaderUserResp?.avatarUrl
                GlideUtils.loadCycleUser(avatarUrl, model.view?.findViewById<ImageView>(R.id.ivPortraintIconNew))
                val previewAppUrl = result.previewAppUrl
                GlideUtils.loadImgToBackground(activity, previewAppUrl,
                    model.view?.findViewById<RelativeLayout>(R.id.llShareRootNew),
                    LoadShareCardDataNewAction(model, result, taskLeaderResult, callback))
            }
        }
    }
}
