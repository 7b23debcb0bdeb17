package com.renbevo.modulecoreestate.model.viewmodel.manager

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecoreestate.model.result.BaPingCompanyListResult

/**
 * Gson type token for a list of BaPingCompanyListResult.
 */
class CompanyListTypeToken internal constructor() : TypeToken<ArrayList<BaPingCompanyListResult>>()
