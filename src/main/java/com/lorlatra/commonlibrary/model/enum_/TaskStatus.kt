/*
 * Task states whose values, 0 through 4, match their declaration order.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: 任务状态（接口的 taskStatus），待办/完成/逾期与 TASK_STATUS_TODO…TASK_STATUS_OVERDUE 一致
 */
enum class TaskStatus(var value: Int) {
    NotStarted(0),
    ToDo(1),
    Complete(2),
    OverdueAdjust(3),
    OverdueComplete(4);
}
