/*
 * Hosts MineFragment. onCreate sets the layout itself and places a new MineFragment into
 * flMineInfo, replacing whatever already occupies that container.
 */
package com.renbevo.modulecoremine.ui.activity

import android.os.Bundle

import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.viewmodel.base.MineBaseViewModel
import com.renbevo.modulecoremine.ui.fragment.MineFragment

class MineActivity : BaseActivity<MineBaseViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_mine)
        supportFragmentManager.beginTransaction().replace(R.id.flMineInfo, MineFragment()).commit()
    }

    /**
     * Returns false for the isStausBarWithDark option of BaseActivity.
     */
    override fun isStausBarWithDark(): Boolean = false
}
