/*
 * Pairs a page URL with a nullable load-finished flag, initially false.
 */
package com.renbevo.modulecoreestate.model.result.report

class EsWebViewResult {

    var url:String
    var isLoadFinish:Boolean? = false

    constructor(url:String){
        this.url = url
    }
}
