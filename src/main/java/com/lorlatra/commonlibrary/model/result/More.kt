/*
 * Declares a class with no members, so its instances hold no data.
 */
package com.lorlatra.commonlibrary.model.result

class More
