/*
 * Captures ArrayList<MyTargetChild> as a full generic type for Gson, beyond what erasure keeps.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecorebplus.model.result.MyTargetChild

class MyTargetChildListTypeToken internal constructor() : TypeToken<ArrayList<MyTargetChild>>() {}
