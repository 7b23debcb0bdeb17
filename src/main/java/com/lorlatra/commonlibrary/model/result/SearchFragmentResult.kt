/*
 * Groups four nullable search values: a type, its data, an id and a fragment name.
 */
package com.lorlatra.commonlibrary.model.result

data class SearchFragmentResult(
    var searchType: Int?,
    var searchData: String?,
    var searchId: String?,
    var fragmentName: String?
)
