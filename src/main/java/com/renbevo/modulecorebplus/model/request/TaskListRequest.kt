package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

//任务列表
class TaskListRequest(var buildingId: String?, var taskType: String?) : BaseRequset()
