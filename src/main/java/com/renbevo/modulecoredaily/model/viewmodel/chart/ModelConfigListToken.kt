/*
 * Gson TypeToken that captures the generic type ArrayList<DailyModeConfigResult>, passed by
 * getModelList as cls.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult

internal class ModelConfigListToken internal constructor() : TypeToken<ArrayList<DailyModeConfigResult>>()
