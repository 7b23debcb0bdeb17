/*
 * Gson type token that keeps the generic type ArrayList of AreaCityResult for parsing area lists.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecoreestate.model.result.manager.AreaCityResult

class AreaCityListToken : TypeToken<ArrayList<AreaCityResult>>()
