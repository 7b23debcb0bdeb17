/*
 * Carries a nullable list of question results for a question view.
 */
package com.renbevo.modulecoreestate.model.result

class EsQuestionViewResult(var questionList: ArrayList<EsCustomerQuestionResult>?)
