/*
 * Wraps a nullable list of BuildResult buildings, which stays null until assigned.
 */
package com.lorlatra.commonlibrary.model.result.login

open class TeamListResult {

    var list: ArrayList<BuildResult>? = null

}
