/*
 * Gson type token describing ArrayList<MemberMarkResult> for generic list deserialization.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecorebplus.model.result.MemberMarkResult

import java.util.ArrayList

internal class MemberMarkListToken : TypeToken<ArrayList<MemberMarkResult>>()
