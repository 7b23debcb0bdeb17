/*
 * Serializable role record for a user, with role, company and app identifiers plus audit fields.
 * Two read-only getters build display text from roleName and appName.
 */
package com.lorlatra.commonlibrary.model.result.login

import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

class RoleBean : Serializable {
	var id: String? = null
	var userId: String? = null
	var roleType: String? = null


	var appId: String? = null
	var companyId: String? = null
	var roleId: String? = null
	/**
	 * 角色名称
	 */
	var roleName: String? = null
	/**
	 * 角色描述
	 */
	var roleDesc: String? = null
	var type: String? = null
	/**
	 * 供职机构角色名称
	 */
	var station: String? = null
	var loginApp: String? = null
	val titleName: String?
		get() = StringUtls.getFitString(roleName)
	val roleCompanyName: String?
		get() {
			// Formats as roleName(appName), e.g. "Manager(Sales)", with each part passed through
			// StringUtls.getFitString first; the parentheses are always emitted.
			return "${StringUtls.getFitString(roleName)}(${StringUtls.getFitString(appName)})"
		}

	var category: String? = null
	/**
	 * AppName
	 */
	var appName: String? = null
	var validate: String? = null
	var createrId: String? = null
	var createTime: String? = null
	var updaterId: String? = null
	var updateTime: String? = null

}
