/*
 * Wraps a nullable list of SweepstakesResult with page number, page size, page count, size and
 * total, each a nullable string defaulting to null.
 */
package com.renbevo.modulecoreestate.model.result

class SweepstakesPageListResult(var list: List<SweepstakesResult>? = null, var pageNum: String? = null,
                                var pageSize: String? = null, var pages: String? = null, var size: String? = null,
                                var total: String? = null)
