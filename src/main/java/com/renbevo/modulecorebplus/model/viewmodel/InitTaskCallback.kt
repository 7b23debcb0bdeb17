/*
 * Acts as a string callback that counts completions in a shared integer reference and, on the
 * third call, picks the first task tag with a positive count. It writes taskIndex and currentTag
 * on the given view model, then hands currentTag to onReady so the caller can load that tab.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.home.HomePermissionResult
import com.renbevo.modulecorebplus.model.result.HomeTaskResult
import kotlin.jvm.internal.Ref

/**
 * 初始化-任务列表回调
 */
class InitTaskCallback(
    private val taskResult: HomeTaskResult,
    private val counter: Ref.IntRef,
    private val permissionResult: HomePermissionResult,
    private val model: BplusWorkViewModel,
    private val onReady: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(p1: String) {
        onTaskTagReady(p1)
    }

    private fun onTaskTagReady(tag: String) {
        // The counter lives outside this object, so every caller holding the same IntRef advances
        // one shared count.
        ++counter.element
        // Only the call that makes the count exactly 3 runs the selection; earlier calls and any
        // later ones do nothing.
        if (counter.element == 3) {
            // 三个标签都返回后，选中第一个数量大于0的标签
            run selectTab@{
                // Entries are checked in list order, not by index: visit with num 2 followed by
                // info with num 5 selects visit, index 2. If none qualify or taskList is null,
                // taskIndex and currentTag keep their prior values.
                taskResult.taskList?.forEach {
                    when (it.tag) {
                        "app_upcoming_1_info" -> {
                            if ((it.num) > 0) {
                                model.taskIndex = 0
                                model.currentTag = "app_upcoming_1_info"
                                return@selectTab
                            }
                        }
                        "app_upcoming_1_post" -> {
                            if ((it.num) > 0) {
                                model.taskIndex = 1
                                model.currentTag = "app_upcoming_1_post"
                                return@selectTab
                            }
                        }
                        "app_upcoming_1_visit" -> {
                            if ((it.num) > 0) {
                                model.taskIndex = 2
                                model.currentTag = "app_upcoming_1_visit"
                                return@selectTab
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
            // onReady fires only when currentTag is non-null, whether it was just set above or
            // left over from before.
            model.currentTag?.let { onReady(it) }
        }
    }
}
