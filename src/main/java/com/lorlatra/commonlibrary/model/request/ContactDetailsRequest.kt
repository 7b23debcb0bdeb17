/*
 * Wraps one nullable user-customer id and, unlike its sibling requests, does not extend
 * BaseRequset.
 */
package com.lorlatra.commonlibrary.model.request

class ContactDetailsRequest(
    var userCustomerId: String?
)
