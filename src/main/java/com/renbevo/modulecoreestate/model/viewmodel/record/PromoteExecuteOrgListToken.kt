/*
 * Gson type token that lets JSON be read as a list of PromoteExecuteOrgListResult.
 */
package com.renbevo.modulecoreestate.model.viewmodel.record

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.PromoteExecuteOrgListResult

class PromoteExecuteOrgListToken : TypeToken<ArrayList<PromoteExecuteOrgListResult>>()
