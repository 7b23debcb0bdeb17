/*
 * Serializable holder for a logged-in user's profile, with every field a nullable string filled in
 * after parsing. Two getters derive display values: the building name prefers the alias, and the
 * experience code becomes a year-range label.
 */
package com.lorlatra.commonlibrary.model.result.login

import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

/**
 * 用户中心登陆

 */
class CustomerInfoResult : Serializable {
	var userId: String? = null
	var loginApp: String? = null
	var loginWeb: String? = null
	var roleType: String? = null
	var orgId: String? = null
	var orgName: String? = null
	var userName: String? = null
	var phone: String? = null
	var signature: String? = null
	var avatarUrl: String? = null
	var password: String? = null
	var account: String? = null
	var gender: String? = null
	var validate: String? = null
	var createrId: String? = null
	var createTime: String? = null
	var updaterId: String? = null
	var updateTime: String? = null
	var source: String? = null
	var identityCard: String? = null
	var wechat: String? = null
	var phoneInfo: String? = null
	var positions: String? = null
	var category: String? = null
	var workExperience: String? = null
	var permissionType: String? = null

	/**
	 * 楼盘名称(别名)
	 */
	var buildingAlias: String? = null

	/**
	 * 楼盘名称，有别名时返回别名
	 */
	var buildingName: String? = null
		get() {
			// A non-empty buildingAlias always wins, so a set buildingName is only returned while
			// the alias is null or empty.
			if (StringUtls.isNotEmpty(buildingAlias)) {
				return buildingAlias
			}
			return field
		}
	var jobStatus: String? = null
	var workNo: String? = null
	var roleId: String? = null

	/**
	 * Maps workExperience codes "1" to "5" to year-range labels, e.g. "3" gives the 3-to-5-year
	 * label; null or any other code returns an empty string.
	 */
	val workTimeName: String
		get() {
			when (workExperience) {
				"1" -> {
					return "1年以内"
				}
				"2" -> {
					return "1到3年"
				}
				"3" -> {
					return "3到5年"
				}
				"4" -> {
					return "5到10年"
				}
				"5" -> {
					return "10年以上"
				}
			}
			return ""
		}

}
