/*
 * When checked is true, loads a post program code bitmap through the view model. It then shows a
 * sign dialog with the user's name, the building alias and that QR bitmap, bound to the fragment's
 * dialog group. False does nothing.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.app.Activity
import android.graphics.Bitmap
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.view.dialog.CustomerSignDialog

internal class PersonalInfoCheckedHandler(private val fragment: WorkBenchFragment) :
    (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        if (checked) {
            fragment.viewModel?.loadPostProgramCode {
                // The activity must be non-null when the callback runs, or this throws.
                CustomerSignDialog(fragment.mActivity!!)
                    .withUserName(personalInfoResult?.userName).withBuildingName(
                        personalInfoResult?.buildingAlias
                    )
                    .withHandSignNext(WorkBenchFragment.FristLoadingRefreshAction)
                    .withPullAction(WorkBenchFragment.Companion.FristLoadingCheckAction(fragment))
                    .withQrBitmap(it)
                    .bindObservable(fragment.dialogGroup).show()
            }
        }
    }
}
