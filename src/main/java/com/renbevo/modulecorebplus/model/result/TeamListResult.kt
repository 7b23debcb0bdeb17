/*
 * Wraps a mutable list of BuildResult; the class is open, so subclasses may extend it.
 */
package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.model.result.login.BuildResult
import java.util.ArrayList

open class TeamListResult {
    /**
     * Starts as null, so callers must tell "not set" apart from an empty list.
     */
    var list: ArrayList<BuildResult>? = null
}
