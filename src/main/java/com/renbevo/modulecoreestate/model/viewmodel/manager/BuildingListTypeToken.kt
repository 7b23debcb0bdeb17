package com.renbevo.modulecoreestate.model.viewmodel.manager

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecoreestate.model.result.BaPingBuildingListResult

/**
 * Gson type token for a list of BaPingBuildingListResult.
 */
class BuildingListTypeToken internal constructor() : TypeToken<ArrayList<BaPingBuildingListResult>>()
