/*
 * Declares a customer result class that has no properties, so instances carry no data.
 */
package com.renbevo.modulecorecustomer.model.result.customer

class DTReceptionResult {

}
