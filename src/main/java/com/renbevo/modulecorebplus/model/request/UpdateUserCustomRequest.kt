/*
 * Request that assigns a list of permission IDs to one role ID.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpdateUserCustomRequest(
    var roleId: String?,
    var permissionIds: ArrayList<String>
) : BaseRequset()
