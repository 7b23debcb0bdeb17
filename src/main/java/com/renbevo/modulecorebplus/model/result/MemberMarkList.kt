/*
 * Holds a mutable list of member mark entries that starts empty rather than null.
 */
package com.renbevo.modulecorebplus.model.result

class MemberMarkList {
    var childs: ArrayList<MemberMarkResult> = ArrayList()
}
