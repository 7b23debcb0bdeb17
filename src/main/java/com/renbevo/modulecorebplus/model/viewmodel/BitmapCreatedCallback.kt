/*
 * Ignores the created flag and hands the model's QR bitmap to onBitmap only when it is non-null.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.graphics.Bitmap

internal class BitmapCreatedCallback(
	private val onBitmap: (Bitmap) -> Unit,
	private val model: WorkBenchViewModel
) : Function1<Boolean?, Unit> {
	override fun invoke(created: Boolean?) {
		model.getQrBitmap()?.let { onBitmap(it) }
	}
}
