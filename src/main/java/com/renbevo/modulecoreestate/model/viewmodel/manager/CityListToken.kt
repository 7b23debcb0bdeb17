/*
 * Gson type token that keeps the generic type ArrayList of City for parsing.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import com.google.gson.reflect.TypeToken
import com.renbevo.citypicker.model.City

class CityListToken : TypeToken<ArrayList<City>>()
