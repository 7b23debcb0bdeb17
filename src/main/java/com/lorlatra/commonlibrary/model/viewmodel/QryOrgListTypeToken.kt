/*
 * Gson type token that keeps the generic ArrayList<QryOrgResult> type, which erasure would
 * otherwise lose.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecorebplus.model.result.QryOrgResult

class QryOrgListTypeToken internal constructor() : TypeToken<ArrayList<QryOrgResult>>()
