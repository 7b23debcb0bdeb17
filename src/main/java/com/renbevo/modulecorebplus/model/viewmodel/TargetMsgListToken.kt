/*
 * Gson type token describing ArrayList<TargetMsgResult> for generic list deserialization.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.TargetMsgResult

import java.util.ArrayList

internal class TargetMsgListToken : TypeToken<ArrayList<TargetMsgResult>>()
