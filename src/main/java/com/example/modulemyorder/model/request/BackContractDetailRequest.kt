/*
 * Holds a nullable Int back id and, unlike its neighbours, does not extend BaseRequset.
 */
package com.example.modulemyorder.model.request

class BackContractDetailRequest(var backId: Int?)
