/*
 * Holds one mutable customer, order and annotation-task record, where every text field is nullable
 * and defaults to null.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Five properties have no default and must always be passed; equals, hashCode and copy cover all
 * sixteen.
 */
data class Detail(
  var annotationNotes: String? = null,
  var articleList: List<Any>,
  var checkInId: Int,
  var completedAnnotationTaskId: List<Any>,
  var customerName: String? = null,
  var customerPhone: String? = null,
  var extend: String? = null,
  var gender: String? = null,
  var intentionLevel: String? = null,
  var orderCode: String? = null,
  var remarks: String? = null,
  var room: String? = null,
  var taskPrimaryKey: Int,
  var undoneAnnotationTaskId: List<Any>,
  var userAvatarUrl: String? = null,
  var userName: String? = null
)
