/*
 * Result callback that forwards the counselor list, which may be null, to the wrapped callback
 * without copying or filtering it.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.CounselorResult

internal class GetCounselorIdListOnResult(private val callback: (ArrayList<CounselorResult>?) -> Unit) : (ArrayList<CounselorResult>?) -> Unit {

   fun onResult(result: ArrayList<CounselorResult>?){
                callback.invoke(result)
    }

    override fun invoke(result: ArrayList<CounselorResult>?) {
        onResult(result)
    }
}
