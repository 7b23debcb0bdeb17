/*
 * Plain holder for a rule's title, type and content strings, all mutable.
 */
package com.lorlatra.commonlibrary.model.result

class IntegrationRuleResult(var title: String, var type: String, var content: String)
