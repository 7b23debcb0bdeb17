/*
 * Request that carries only the scheduleId whose details are wanted.
 */
package com.renbevo.modulecoreschedule.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ScheduleDetailRequest (var scheduleId: String?):BaseRequset() {

}
