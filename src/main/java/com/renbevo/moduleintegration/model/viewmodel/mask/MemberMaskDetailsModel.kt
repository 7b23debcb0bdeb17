/*
 * Reads identifiers, a list type and a serialized HomeSopExecuteResult from the launching Bundle,
 * then loadScoreBaseInfo sends those identifiers with a chosen date to apiStores.scoreBaseInfo and
 * hands the parsed ScoreBaseInfoResult to the caller's callback. setBundle has to run before the
 * request so the ids are filled; a key absent from the bundle leaves its field null. On failure
 * the error message is read as JSON, its msg is shown, and code 450 closes the hosting Activity.
 */
package com.renbevo.moduleintegration.model.viewmodel.mask

import android.app.Activity
import android.os.Bundle
import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.lorlatra.commonlibrary.model.result.mask.ScoreBaseInfoResult
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel
import com.renbevo.moduleintegration.model.request.MaskDetailsBaseRequest
import org.json.JSONObject

/**
 *蒙层详情
 */
class MemberMaskDetailsModel : IntegrationViewModel() {

    var buildingId: String? = null//楼盘
    var userId: String? = null//人员id
    var roleId: String? = null//角色id
    var organizationId: String? = null//组织id
    var scoreResult: HomeSopExecuteResult? = null
    /**
     * Stays 1 unless the bundle carries "list_type".
     */
    var listType=1
    var types:MutableList<Int>?= mutableListOf()
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {
            if (containsKey("buildingId")) {
                buildingId = getString("buildingId")
            }
            if (containsKey("organization_id")) {
                organizationId = getString("organization_id")
            }
            if (containsKey("userId")) {
                userId = getString("userId")
            }
            if (containsKey("roleId")) {
                roleId = getString("roleId")
            }
            if(containsKey("list_type")){
                listType=getInt("list_type")
            }
            if(containsKey("score_result")){
                // A value of another Serializable class under this key makes the cast below throw
                // ClassCastException; a null value leaves scoreResult unchanged.
                val obj = getSerializable("score_result")
                if (obj != null) {
                    scoreResult = obj as HomeSopExecuteResult
                }
            }
        }
        // Appends rather than replaces, so each setBundle call adds another 0 and 1; two calls
        // leave [0, 1, 0, 1].
        types?.run {
            add(0)
            add(1)
        }
    }

    /**
     * 查询成员蒙层基础信息
     * [selectDate] 日期
     */
    fun loadScoreBaseInfo(selectDate: String, next: (ScoreBaseInfoResult?) -> Unit) {
        apiStores.scoreBaseInfo(
            getRequest(
                MaskDetailsBaseRequest().apply {
                    buildingId = this@MemberMaskDetailsModel.buildingId
                    userId = this@MemberMaskDetailsModel.userId
                    roleId = this@MemberMaskDetailsModel.roleId
                    date = selectDate
                    orgId = this@MemberMaskDetailsModel.organizationId
                }
            )
        ).httpRequest(
            {
                next.invoke(it)
            },
            {
                try {

                    // If the message is null or not JSON, the JSONObject constructor throws and
                    // the catch shows the raw message instead; a null message is shown as the text
                    // "null".
                    val json = JSONObject(it?.message)
                    toast(json.optString("msg"))
                    // 450 is the same code passed to NormalHttpUserCodeFilter below; only that
                    // body code closes the page, any other code just shows msg.
                    if (json.optInt("code") == 450) {
                        finishPage()
                    }
                } catch (e: Exception) {
                    toast(it?.message.toString());
                    LogUtil.e("fff","message="+it?.message)
                }
            },
            {},
            ScoreBaseInfoResult::class.java,
            true,
            filter = NormalHttpUserCodeFilter(arrayOf(450))
        )
    }


    private fun finishPage() {
        // If the held reference has been cleared, or does not point to an Activity, nothing is
        // finished.
        val activity = activity?.get()
        if (activity != null && activity is Activity) {
            activity.finish()
        }
    }
}
