/*
 * Gson TypeToken subclass that keeps the generic type ArrayList<DailyModeConfigResult> for
 * deserializing JSON lists.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult

import java.util.ArrayList

internal class DailyModeConfigListType : TypeToken<ArrayList<DailyModeConfigResult>>()
