/*
 * Holds a single nullable id and adds no fields beyond BaseRequset.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ContractDetailsRequest(
    var id: String?
) : BaseRequset()
