/*
 * Inflates a share card for an article onto the activity's window, then fills in its avatar and
 * background and hands the rest to an action object for that layout. When it is invoked as a
 * no-argument function, it picks one of four layouts. With no template id, the template name "1",
 * "2" or "3" chooses the layout. With a template id, the "new" layout is used. The inflated view
 * is stored in the shared view model's view field. The chosen action receives the leader data, the
 * model, the article and onComplete, so finishing the card is left to that action.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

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
 * Implements () -> Unit so the whole card-building step can be passed wherever a plain no-argument
 * callback is expected. All inputs are fixed at construction.
 */
class LoadShareCardCallback(
    private val articleDetails: ArticleDetailsResult?,
    private val activity: Activity?,
    private val model: BuildingBaPingArtifactViewModel,
    private val taskLeaderResult: TaskLeaderResult?,
    private val onComplete: () -> Unit
) : () -> Unit {
    /**
     * Returns nothing. Each matched case inflates exactly one layout and starts two image loads.
     * This method never calls onComplete itself.
     */
    override fun invoke() {
        when {
            // Without a template id the card layout is chosen by the template name
            articleDetails?.templateId == null -> if (articleDetails?.templateName != null) {
                // Only "1", "2" and "3" are handled. Any other template name, or a null template
                // name without a template id, inflates nothing and starts no loads.
                when (articleDetails.templateName) {
                    "1" -> {
                        val group = activity?.window?.decorView as ViewGroup
                        // With attachToRoot set to true, inflate returns the decor view itself, so
                        // model.view holds the decor view. The following findViewById calls then
                        // search the whole window tree for the card just added.
                        model.view = LayoutInflater.from(group.context).inflate(
                            R.layout.es_layout_share_article_card,
                            group,
                            true)
                        // Loads the task leader's avatar URL into the card's portrait view. A null
                        // leader or null user data yields a null URL.
                        GlideUtils.loadCycleUser(
                            taskLeaderResult?.taskLeaderUserResp?.avatarUrl,
                            model.view?.findViewById<ImageView>(R.id.ivPortraintIcon)
                        )
                        // Loads templateImage as the background of the card's root layout.
                        // GlideUtils is given the action that carries onComplete.
                        GlideUtils.loadImgToBackground(
                            activity,
                            articleDetails.templateImage,
                            model.view?.findViewById<RelativeLayout>(R.id.llShareRoot),
                            ShareCardRenderAction(
                                taskLeaderResult,
                                model,
                                articleDetails,
                                onComplete
                            )
                        )
                    }
                    "2" -> {
                        val group = activity?.window?.decorView as ViewGroup
                        model.view = LayoutInflater.from(group.context).inflate(
                            R.layout.es_layout_share_article_card_two,
                            group,
                            true)
                        GlideUtils.loadCycleUser(
                            taskLeaderResult?.taskLeaderUserResp?.avatarUrl,
                            model.view?.findViewById<ImageView>(R.id.ivPortraintIconTwo)
                        )
                        GlideUtils.loadImgToBackground(
                            activity,
                            articleDetails.templateImage,
                            model.view?.findViewById<RelativeLayout>(R.id.llShareRootTwo),
                            ShareCardTwoAction(
                                taskLeaderResult,
                                model,
                                articleDetails,
                                onComplete
                            )
                        )
                    }
                    "3" -> {
                        val group = activity?.window?.decorView as ViewGroup
                        model.view = LayoutInflater.from(group.context).inflate(
                            R.layout.es_layout_share_article_card_three,
                            group,
                            true)
                        GlideUtils.loadCycleUser(
                            taskLeaderResult?.taskLeaderUserResp?.avatarUrl,
                            model.view?.findViewById<ImageView>(R.id.ivPortraintIconThree)
                        )
                        GlideUtils.loadImgToBackground(
                            activity,
                            articleDetails.templateImage,
                            model.view?.findViewById<RelativeLayout>(R.id.llShareRootThree),
                            ShareCardThreeAction(
                                taskLeaderResult,
                                model,
                                articleDetails,
                                onComplete
                            )
                        )
                    }
                }
            }
            else -> {
                // This branch runs when templateId is non-null, which also smart-casts
                // articleDetails to non-null here.
                val group = activity?.window?.decorView as ViewGroup
                model.view = LayoutInflater.from(group.context).inflate(
                    R.layout.es_layout_share_article_card_new,
                    group,
                    true)
                GlideUtils.loadCycleUser(
                    taskLeaderResult?.taskLeaderUserResp?.avatarUrl,
                    model.view?.findViewById<ImageView>(R.id.ivPortraintIconNew)
                )
                // Unlike the template cards, this one uses previewAppUrl as the background. Its
                // action also takes its arguments in a different order: model, article, leader,
                // then onComplete.
                GlideUtils.loadImgToBackground(
                    activity,
                    articleDetails.previewAppUrl,
                    model.view?.findViewById<RelativeLayout>(R.id.llShareRootNew),
                    ShareCardNewAction(model, articleDetails, taskLeaderResult, onComplete)
                )
            }
        }
    }
}
