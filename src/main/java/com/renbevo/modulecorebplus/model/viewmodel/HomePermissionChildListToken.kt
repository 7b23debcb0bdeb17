/*
 * Gson type token that keeps the full ArrayList of HomePermissionChildResult type for
 * deserializing lists.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.home.HomePermissionChildResult

class HomePermissionChildListToken : TypeToken<ArrayList<HomePermissionChildResult>>()
