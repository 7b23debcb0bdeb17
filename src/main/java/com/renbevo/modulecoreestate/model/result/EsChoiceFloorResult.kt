/*
 * Holds a list of chosen buildings and a total count kept as a string. Each entry's display name
 * falls back from its alias to the stored building name.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.StringUtls

class EsChoiceFloorResult :TagInterface{
    var list: ArrayList<ChoiceFloorInfo>? = null
    var total: String? = null

    /**
     * ChoiceFloorInfo
     * 选择楼盘集合
     */
    data class ChoiceFloorInfo(
        //楼盘id
        var buildingId: String? = null,
        //楼盘别名
        var buildingAlias: String? = null,
        //后台创建时间
        var createTime: String? = null,
        //人员职位
        var positionType: String? = null,
        //组队id
        var teamId: String? = null,
        //组队人id
        var teamUserId: String? = null,
        //用户id
        var userId: String? = null,
        //工号
        var workNo: String? = null,
    ){
        // 有别名时优先显示别名
        var buildingName: String? = null
            get() {
                // Reading buildingName returns buildingAlias whenever StringUtls.isNotEmpty
                // accepts it, so a set name stays hidden while an alias exists; e.g. alias "A"
                // with name "B" reads "A".
                return if (StringUtls.isNotEmpty(buildingAlias)) buildingAlias else field
            }
    }
}
