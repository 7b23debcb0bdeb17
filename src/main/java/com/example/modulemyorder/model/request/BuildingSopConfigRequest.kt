/*
 * Holds a single nullable buildingId and adds no other fields to BaseRequset.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BuildingSopConfigRequest(
    //楼盘ID
    var buildingId: String?
) : BaseRequset()
