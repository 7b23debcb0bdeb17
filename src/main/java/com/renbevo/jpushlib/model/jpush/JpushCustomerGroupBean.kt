/*
 * Empty class with no members, so its instances carry no data.
 */
package com.renbevo.jpushlib.model.jpush

class JpushCustomerGroupBean
