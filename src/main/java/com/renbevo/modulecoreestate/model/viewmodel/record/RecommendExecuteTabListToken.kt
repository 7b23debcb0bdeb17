/*
 * Gson type token that lets JSON be read as a list of RecommendExecuteTabResult.
 */
package com.renbevo.modulecoreestate.model.viewmodel.record

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecoreestate.model.result.record.RecommendExecuteTabResult

class RecommendExecuteTabListToken : TypeToken<ArrayList<RecommendExecuteTabResult>>()
