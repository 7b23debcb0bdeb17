/*
 * Gson TypeToken subclass that preserves the generic type ArrayList<ReadRecordListResult> so JSON
 * lists deserialize correctly.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecoredaily.model.result.ReadRecordListResult

import java.util.ArrayList

internal class ReadRecordListType : TypeToken<ArrayList<ReadRecordListResult>>()
