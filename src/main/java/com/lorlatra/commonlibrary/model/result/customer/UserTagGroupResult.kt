/*
 * Types a BaseListResult whose items are UserTagResult tags.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class UserTagGroupResult : BaseListResult<UserTagResult>()
