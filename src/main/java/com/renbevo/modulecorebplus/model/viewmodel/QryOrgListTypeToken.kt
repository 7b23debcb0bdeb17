package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecorebplus.model.result.QryOrgResult

/**
 * QryOrgResult 列表的 Gson 类型
 */

class QryOrgListTypeToken internal constructor()
    : TypeToken<ArrayList<QryOrgResult>>()
