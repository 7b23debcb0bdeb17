/*
 * A Gson TypeToken that captures ArrayList<TargetMsgResult> for parsing a JSON array of target
 * messages.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.TargetMsgResult

import java.util.ArrayList

class TargetMsgListToken : TypeToken<ArrayList<TargetMsgResult>>() {
}
