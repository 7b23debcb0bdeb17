/*
 * Holds a single nullable taskPrimaryKey and adds nothing else to BaseRequset.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class HomeRepaymentPlanDetailRequest(
    var taskPrimaryKey: String?
) : BaseRequset()
