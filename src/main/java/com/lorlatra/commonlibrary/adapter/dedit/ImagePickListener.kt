/*
 * Image upload listener that forwards delete and click events to the item's pickNext callback,
 * passing the item, the position and an action code.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.view.View
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult

class ImagePickListener(private val item: DEditInterface) : ImageUploadAdapter.ImageUploadActionListener {
    /**
     * Delete sends code 1 and click sends 0; the item must be a DEditMultiPicturetResult or the
     * cast throws, and a null pickNext skips the call.
     */
    override fun onDelete(position: Int) {
        (item as DEditMultiPicturetResult).pickNext?.invoke(item, position, 1)
    }

    override fun onItemClick(view: View?, position: Int) {
        (item as DEditMultiPicturetResult).pickNext?.invoke(item, position, 0)
    }

}
