/*
 * Holds one string constant used as a key within the login package.
 */
package com.renbevo.houseaide.login

object LoginConstant {
    const val PHONE_LOGIN_ONLY_PASSWORD_KEY = "phone_login_only_password"
}
