/*
 * Holds one attachment record with its creator, storage address and audit details; it implements
 * Serializable, so all fields must stay serializable types.
 */
package com.example.modulemyorder.model.result

import java.io.Serializable

//附件对象
class AnnexUploadBean : Serializable {
    var createId:String? =null		 	//创建人id
    var createName:String? =null		 	//创建人名称
    var attachAddress:String? =null		//附件地址
    var annexId:String? =null		//附件信息表ID
    var createDate:String? =null		//创建时间
    /**
     * All audit fields are nullable strings, left null until assigned.
     */
    var auditDate:String? =null
    var auditId:String? =null
    var auditName:String? =null
    var annexNum:String? =null
    var auditResults:String? =null
    var status:String? =null
}
