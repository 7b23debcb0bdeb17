/*
 * Plain holder of two non-null phone strings, A and B, not derived from BaseRequset.
 */
package com.lorlatra.commonlibrary.model.request.call

class BingdAxbRequest (var phoneA:String,var phoneB:String){

}
