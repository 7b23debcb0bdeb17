/*
 * Describes one building or receptionist row for a ReceptionistItem list. The type string picks
 * the row kind through getItemType, and a write to userName is copied into buildingAlias.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ReceptionistItem

import java.io.Serializable

data class VisiteuildingBean(
        var buildingAlias: String? = null,
        var buildingId: String? = null,
        var buildingName: String? = null
) : Serializable ,ReceptionistItem{

    companion object{
        const val receptionist_group = 8996
        const val receptionist_person = 8997
    }

    var phone: String? = null
    var userId: String? = null
    var teamId: String? = null
    var cityCode: String? = null
    var positionType: String? = null
    var avatarUrl: String? = null
    /**
     * The default of "0" makes a bean built without a type show as a group row.
     */
    override var type: String? = "0"
    override var workNo: String? = ""
    /**
     * Writing the name stores it as buildingAlias; the name read back stays as initialised.
     */
    override var userName: String? = ""
        set(value) {
            this.buildingAlias = value
        }

    override fun getItemType(): Int {
        // A type of "2" gives receptionist_person. "0", "1", null and any other value fall back to
        // receptionist_group.
        return when(type){
            "0"->{receptionist_group}
            "1"->{ receptionist_group}
            "2"->{ receptionist_person}
            else -> receptionist_group
        }
    }

}
