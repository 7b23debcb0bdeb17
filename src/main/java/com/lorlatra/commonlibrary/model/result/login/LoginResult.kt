/*
 * Serializable login response holding the user profile, authorized org ids and permission data;
 * saveUserInfo passes the whole object to a package-level saveUserInfo.
 */
package com.lorlatra.commonlibrary.model.result.login

import java.io.Serializable

/**
 * Description :登陆返回实体

 */

class LoginResult : Serializable {
	var userInfo: CustomerInfoResult? = null

	/**
	 * 授权得项目id
	 */
	var authOrg: List<Int>? = null

	var organizationLevel: String? = null

	/**
	 * 权限model
	 */
	var permissionData: String? = null

	/**
	 * 保存userinfo 信息
	 */
	fun saveUserInfo() {
		com.lorlatra.commonlibrary.model.constant.saveUserInfo(this)
	}

}
