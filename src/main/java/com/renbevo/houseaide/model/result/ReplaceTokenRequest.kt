/*
 * Request adding one nullable role id to the fields of BaseRequset.
 */
package com.renbevo.houseaide.model.result

import com.lorlatra.commonlibrary.common.BaseRequset

class ReplaceTokenRequest(var roleId: String?) : BaseRequset()
