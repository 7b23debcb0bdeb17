/*
 * Gson type token that keeps the generic ArrayList<CounselorResult> type, which erasure would
 * otherwise lose.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.CounselorResult

class CounselorListTypeToken internal constructor() : TypeToken<ArrayList<CounselorResult>>()
