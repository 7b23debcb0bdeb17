/*
 * A Gson TypeToken that captures ArrayList<ReadRecordListResult>, so a JSON array can be parsed
 * into that list.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecoredaily.model.result.ReadRecordListResult

import java.util.ArrayList

class ReadRecordListToken : TypeToken<ArrayList<ReadRecordListResult>>()
