/*
 * Holds an appeal's annex and reason text as two mutable, non-null strings.
 */
package com.renbevo.moduleintegration.model.result

import java.io.Serializable

data class AppealReason(var appealAnnex: String, var appealReason: String) : Serializable
