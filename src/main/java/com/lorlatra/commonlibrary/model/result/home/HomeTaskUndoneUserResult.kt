/*
 * Describes one user with unfinished tasks and adapts it to HomeSopExecuteResult so a list row can
 * read its type, titles and reminder. The text getters pass nullable fields through
 * StringUtls.getFitString. getTagList builds the tags lazily and caches them in tagsList.
 */
package com.lorlatra.commonlibrary.model.result.home

import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

data class HomeTaskUndoneUserResult(
    var buildingId: String? = null,
    var orgId: String? = null,
    var buildingName: String? = null,
    var companyName: String? = null,
    var curScore: String? = null,
    var dedExplain: String? = null,
    var dedExplainLabel: String? = null,
    var officeName: String? = null,
    var roleId: String? = null,
    var roleName: String? = null,
    var todayDedScore: String? = null,
    var undoneTaskNum: String? = null,
    var userId: String? = null,
    var userName: String? = null
) : HomeSopExecuteResult {
    override fun getItemType(): Int = 1
    override fun getItemBuildingId(): String =
        StringUtls.getFitString(buildingId)
    override fun getLeftTitle(): String =
        StringUtls.getFitString(userName)
    /**
     * The fitted count is followed by a fixed suffix.
     */
    override fun getRightTitle(): String =
        StringUtls.getFitString(undoneTaskNum) + "个任务未完成"
    override fun getBottomRemind(): String =
        StringUtls.getFitString(dedExplain)

    var tagsList = ArrayList<TagInterface>()

    // Builds the role and score tags on first use
    fun getTagList(): ArrayList<TagInterface> {
        // The empty check acts as the cache. Once it is filled, later calls return the same list,
        // and a list cleared from outside is rebuilt.
        if (tagsList.isEmpty()) {
            tagsList = ArrayList()
            tagsList.add(
                TagBean(
                    roleName,
                    R.color.clib_color_4A6DDB,
                    R.drawable.clib_shape_rec_fill_ecf0fb_r2
                )
            )
            // The score tag is added only for a non-empty curScore, so the list holds one or two
            // tags. The role tag is added even when roleName is null.
            if (StringUtls.isNotEmpty(curScore)) {
                tagsList.add(
                    TagBean(
                        "${curScore}分",
                        R.color.clib_color_f2863a,
                        R.drawable.clib_shape_tag_f6efe5_r2
                    )
                )
            }
        }
        return tagsList
    }
}
