/*
 * After a refresh, updates the drawable on the build-switch label and the fragment's news badge.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.widget.TextView
import com.lorlatra.commonlibrary.utils.DensityUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.R

internal class RefreshLoadingAction(private val fragment: TodoTaskFragment) : () -> Unit {

    override fun invoke() {
        val tvChangeBuild = fragment.view?.findViewById<TextView>(R.id.tvChangeBuild)
        // The tab arrow is used only when orgList has more than one entry, the same test
        // TipViewClickAction uses; otherwise a transparent color is set. 9 dp and 6 dp are
        // converted to pixels.
        StringUtls.setTVDrawables(
            tvChangeBuild,
            if (fragment.viewModel!!.orgList.size > 1) R.drawable.clib_sel_tab_down_up else R.color.transparent,
            2,
            DensityUtils.dp2px(fragment.mActivity, 9f),
            DensityUtils.dp2px(fragment.mActivity, 6f)
        )
        fragment.updateNewsBadge()
    }
}
