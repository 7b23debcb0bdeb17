/*
 * Gives Gson the generic type for parsing a JSON array into an ArrayList of CounselorResult.
 */
package com.renbevo.modulemanager.model.viewmodel.distribute

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.CounselorResult
import java.util.ArrayList

class CounselorListType : TypeToken<ArrayList<CounselorResult>>()
