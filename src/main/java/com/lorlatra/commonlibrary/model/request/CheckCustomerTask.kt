package com.lorlatra.commonlibrary.model.request

/**
 * 校验被指派人是否有正在执行的任务
 */
class CheckCustomerTask(var taskType: String?,
                        var userCustomerId: String?,
                        var buildingId: String?)
