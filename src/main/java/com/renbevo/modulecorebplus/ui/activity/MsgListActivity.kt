/*
 * Message list screen whose only shown behaviour is setting its title bar from the view model's
 * name. Launcher.start passes that name as an Intent extra under KEY_NAME.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.content.Context
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.viewmodel.NamedBundleHolder
import kotlinx.android.synthetic.main.bplus_activity_msg_list.*
import org.jetbrains.anko.startActivity

class MsgListActivity : RefreshBaseActivity<NamedBundleHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.bplus_activity_msg_list
    }

    override fun createViewModel(): NamedBundleHolder? {
        return NamedBundleHolder()
    }


    @Override
    override fun initListener() {
        super.initListener()
        // The title is set here in initListener, after super.initListener has run.
        tvMsgListTitle.setTitleName(viewModel?.name)
    }

    companion object Launcher {

        // BundleKey
        private const val KEY_NAME = "name"

        fun start(context: Context?, name: String) {
            // Nothing happens when context is null. Anko's startActivity puts the pair into the
            // launching Intent.
            context?.startActivity<MsgListActivity>(KEY_NAME to name)
        }

    }
}
