/*
 * Shows the result of a withdrawal using the status, amount, start time and WeChat values held in
 * WalletViewModel. initInfo chooses the icon, status text and button label from walletStatus.
 * onDetailButtonClick reads the same status to choose between closing this screen and opening the
 * wallet.
 */
package com.renbevo.modulecoremine.ui.activity

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.enum_.WalletWithdrawTypeEnum
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.viewmodel.WalletViewModel

import kotlinx.android.synthetic.main.mine_activity_wallet_detail.*

@Route(path = "/modulecoremine/activity/WalletDetailActivity")
class WalletDetailActivity : BaseActivity<WalletViewModel>() {

    override fun createViewModel(): WalletViewModel {
        return WalletViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.mine_activity_wallet_detail
    }

    override fun initInfo() {
        super.initInfo()
        // The statuses 提现申请成功 and 提现申请失败 get their own layouts. Any other status falls into the
        // detail layout, where only 提现成功, 提现失败 and 提现退回成功 change the icon and texts; other values
        // keep the layout's defaults.
        if (viewModel?.walletStatus==WalletWithdrawTypeEnum.提现申请成功.type) {
            // 提现申请成功
            tvDetailStatus.visibility=View.GONE
            GlideUtils.load(null,ivWalletDatailHint,com.renbevo.commonlibrary.R.mipmap.cas_withdrawal_being)
            llDetailBeginHint.visibility=View.VISIBLE
            tvDetailButton.text="完成"
        } else if (viewModel?.walletStatus==WalletWithdrawTypeEnum.提现申请失败.type) {
            // 提现申请失败
            tvDetailStatus.visibility=View.GONE
            GlideUtils.load(null,ivWalletDatailHint,com.renbevo.commonlibrary.R.mipmap.cas_withdrawal_defeated)
            llWalletWithdrawInfo.visibility=View.GONE
            tvDetailButton.text="重试"
            tvDetailStatus.text="提现失败"
            tvDetailInitDefeatedHint.visibility=View.VISIBLE
            // This early return skips filling the amount, date and WeChat fields, which matches
            // the info block being hidden just above.
            return
        }
        else {
            // 提现详情
            if (viewModel?.walletStatus==WalletWithdrawTypeEnum.提现成功.type) {
                GlideUtils.load(null,ivWalletDatailHint,com.renbevo.commonlibrary.R.mipmap.cas_withdrawal_succeed)
                tvDetailButton.text="返回"
                tvDetailStatus.text="提现成功"
            } else {
                if (viewModel?.walletStatus==WalletWithdrawTypeEnum.提现失败.type
                        ||viewModel?.walletStatus==WalletWithdrawTypeEnum.提现退回成功.type) {
                    GlideUtils.load(null,ivWalletDatailHint,com.renbevo.commonlibrary.R.mipmap.cas_withdrawal_defeated)
                    tvDetailButton.text="完成"
                    tvDetailStatus.text="提现失败"
                    tvDetailDefeatedHint.visibility=View.VISIBLE
                }
            }
        }
        // Every status except 提现申请失败 reaches this line.
        tvDetailMoney.text="${viewModel?.formatWalletMoney()}元"
        // If startTime is null, this shows an empty text.
        tvDetailDate.text=viewModel?.startTime?:""
        // The elvis fallback is an empty string, so a missing WeChat value shows an empty text.
        tvDetailWechat.text=viewModel?.walletWechat?:""
    }

    override fun initListener() {
        super.initListener()
        tvDetailButton.setOnClickListener { onDetailButtonClick(it) }
    }

    private fun onDetailButtonClick(it: View) {
        // Only 提现申请失败, whose label initInfo sets to 重试, closes this screen with finish(). Every
        // other status, including unknown ones, opens the wallet route.
        if (viewModel?.walletStatus==WalletWithdrawTypeEnum.提现申请失败.type) {
            finish()
        } else {
            RoutePaths.instance.openWallet()
        }
    }
}
