/*
 * Opens in-app web pages by filling path templates with String.format and passing the result
 * through getH5Url to WebLinkActivity. shareArticle fills the report template with article fields,
 * three values read from shared preferences (empty string when absent) and two constants.
 * openByType chooses a template by a type string, and each template expects its own order of ids.
 * The two public properties are shared mutable state on the singleton that neither method reads.
 */
package com.lorlatra.commonlibrary.utils

import android.app.Activity
import com.lorlatra.commonlibrary.model.constant.ARTICLE_SHARE
import com.lorlatra.commonlibrary.model.constant.H5_ARTICLE_DETAIL
import com.lorlatra.commonlibrary.model.constant.H5_BUILDING_DETAIL
import com.lorlatra.commonlibrary.model.constant.H5_CREATE_REPORT
import com.lorlatra.commonlibrary.model.constant.H5_QUESTION_DETAIL
import com.lorlatra.commonlibrary.model.constant.H5_REPORT
import com.lorlatra.commonlibrary.model.constant.H5_USER_CARD
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

object WebLinkHelper {
    fun shareArticle(
        mActivity: Activity,
        id: String?,
        title: String?,
        author: String?,
        image: String?,
        desc: String?,
        extra: String?,
        extra2: String?
    ) {
        // Argument order must match the placeholders in H5_REPORT.
        val data = String.format(
            H5_REPORT,
            author,
            title,
            id,
            image,
            SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_type", ""),
            desc,
            SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_auth_id", ""),
            SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "permission_type", ""),
            permissionType,
            ARTICLE_SHARE,
            extra,
            extra2
        )
        // Besides the URL, author, title and id are passed separately to launchWithReportIds.
        WebLinkActivity.launchWithReportIds(mActivity, data.getH5Url(), author, title, id)

    }

    /**
     * Global values held by the object; nothing in this object sets or reads them.
     */
    var pageTitle: String? = null
    var fragmentName: String? = null

    fun openByType(mActivity: Activity, type: String, id: String?, parentId: String?, extraId: String?) {
        // An unknown type matches no branch and nothing opens.
        when (type) {
            "building" -> {
                // Parent id goes first, then id.
                val data = String.format(H5_BUILDING_DETAIL, parentId, id)
                WebLinkActivity.launch(mActivity, data.getH5Url())
            }
            "question" -> {
                // Order is parentId, extraId, then id.
                val data = String.format(H5_QUESTION_DETAIL, parentId, extraId, id)
                WebLinkActivity.launch(mActivity, data.getH5Url())
            }
            "user_card" -> {
                // Only id is used; parentId and extraId are ignored.
                val data = String.format(H5_USER_CARD, id)
                WebLinkActivity.launch(mActivity, data.getH5Url())
            }
            "report" -> {
                // The report page needs only the report id (extraId).
                val data = String.format(H5_CREATE_REPORT, extraId)
                WebLinkActivity.launch(mActivity, data.getH5Url())
            }
            "article" -> {
                // The user id (id) goes before the article id (extraId).
                val data = String.format(H5_ARTICLE_DETAIL, id, extraId)
                WebLinkActivity.launch(mActivity, data.getH5Url())
            }
        }
    }
}
