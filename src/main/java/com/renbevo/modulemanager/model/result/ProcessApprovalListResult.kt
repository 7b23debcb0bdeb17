/*
 * Binds the generic list response to ProcessApprovalResult items for approval-list calls.
 */
package com.renbevo.modulemanager.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class ProcessApprovalListResult : BaseListResult<ProcessApprovalResult>()
