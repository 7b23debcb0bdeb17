/*
 * Gson type token that keeps ArrayList of HomeRemindResult intact at runtime.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecorebplus.model.result.HomeRemindResult

class HomeRemindListToken : TypeToken<ArrayList<HomeRemindResult>>()
