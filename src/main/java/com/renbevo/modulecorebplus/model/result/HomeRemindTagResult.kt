/*
 * Pairs a tag id with its name; both start as null.
 */
package com.renbevo.modulecorebplus.model.result

class HomeRemindTagResult {
    var tagId: String? = null;
    var tagName: String? = null;
}
