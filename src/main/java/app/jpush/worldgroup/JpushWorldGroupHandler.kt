/*
 * Singleton jump handler for push extras. When canAdvance allows it, adviceNext parses the held
 * result's extras JSON into jpushBean. For module teamManagement with role 1 or 3, it then passes
 * the bean to handleCase. Because canAdvance returns false here, the parse never runs and
 * clearWhenBackground drops any held value. Separately, callbacks can be registered, removed and
 * run as one batch through runAndReset.
 */
package app.jpush.worldgroup

import android.content.Context
import com.lorlatra.commonlibrary.model.jpush.JPushBean
import com.lorlatra.commonlibrary.model.jpush.JpushExtraResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils

class JpushWorldGroupHandler :
        BaseJumpHandler<JpushExtraResult>() {

    /**
     * Guarded by this instance's monitor in addNextAction and removeNextAction.
     */
    var nextActions = ArrayList<() -> Unit>()
    var jpushBean: JPushBean? = null

    override fun canAdvance(context: Context): Boolean {
        return false
    }

    override fun adviceNext(context: Context) {
        LogUtil.w("JpushWorldGroupUtils", "adviceNext t = ${value ==null}")
        // With canAdvance false, the body inside this block is skipped for every value.
        value?.also {
            if (canAdvance(context)) {
                it.extras?.also { json ->
                    jpushBean = GsonUtils().fromJson(json, JPushBean::class.java)
                    jpushBean?.run {
                        if (module == "clue") {
                            if (role == "1" || role == "2") {
                                // 线索推送不做处理
                            }
                        } else if (module == "teamManagement") {
                            if (role == "1" || role == "3") {
                                handleCase(context, this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 校验推送中指定的案场id
     */
    fun handleCase(context: Context, jpushBean: JPushBean) {
        StringUtls.isNotEmpty(jpushBean.caseId)
    }

    /**
     * 接收到bean回调
     */
    fun onBeanReceived(context: Context, jpushBean: JPushBean) {
    }

    override fun clearWhenBackground(context: Context) {
        LogUtil.w("JpushWorldGroupUtils", "adviceNext t = ${value ==null}")
        value?.also {
            if (canAdvance(context).not()) {
                value = null
            }
        }
    }


    // ---------------------------------下一个action处理----------------------------------------
    @Synchronized
    fun addNextAction(next: () -> Unit): JpushWorldGroupHandler {
        // A duplicate here means the same lambda object; two separately written lambdas with equal
        // bodies are both added.
        if (nextActions.contains(next).not()) {
            nextActions.add(next)
        }
        return this
    }

    fun runAndReset() {
        // Gives jpushBean a new empty bean before the callbacks run; the action list itself is
        // kept.
        jpushBean = JPushBean()
        // The copy is taken under the lock and run outside it, so a callback can add or remove
        // actions without changing the running batch.
        synchronized(this) { ArrayList(nextActions) }.forEach { it.invoke() }
    }

    @Synchronized
    fun removeNextAction(next: () -> Unit): JpushWorldGroupHandler {
        nextActions.remove(next)
        return this
    }

    // ----------------------------------single----------------------------------------
    companion object {

        private var instance: JpushWorldGroupHandler? = null

        @JvmStatic
        fun getInstance(): JpushWorldGroupHandler {
            // getOrCreateInstance assigns instance before returning it, so the result is never
            // null and the !! cannot throw.
            return getOrCreateInstance()!!
        }

        @Synchronized
        private fun getOrCreateInstance(): JpushWorldGroupHandler? {
            if (instance == null) {
                instance = JpushWorldGroupHandler()
            }
            return instance
        }
    }
}
