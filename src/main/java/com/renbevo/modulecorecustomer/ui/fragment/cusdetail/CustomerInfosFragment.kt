/*
 * Shows a customer's information as a list and, when the record has more than one clue source
 * channel, a row that opens a dialog listing those channels. On first loading, initView sets up
 * the photo listener and a CustomerInfoAdapter over the view model's titleList. refreshLoading
 * then asks DTDynamicAddCustomerViewModel to post the customer info, and its callback redraws the
 * list and calls updateClueChannelVisibility. That method parses the channel list from the
 * matching form entry into viewModel.clueChannels, which showChannelDetailDialog later reads, so
 * the dialog reflects the last refresh. Loading runs only while the fragment is added.
 */
package com.renbevo.modulecorecustomer.ui.fragment.cusdetail

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.modulecorecustomer.R
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.adapter.cusdetail.ClueChannelAdapter
import com.renbevo.modulecorecustomer.adapter.customer.CustomerInfoAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel
import kotlinx.android.synthetic.main.cus_fragment_customer_infos.*

class CustomerInfosFragment : ViewPagerChildBaseFragment<DTDynamicAddCustomerViewModel>() {

    // Both dialog buttons just dismiss: this handler is bound to ivDialogUserQrClose and
    // onConfirmClick to tvSure.
    private fun onCloseClick(
        dialog: Dialog,
        view: View
    ) {
        dialog.dismiss()
    }

    private fun onConfirmClick(
        dialog: Dialog,
        view: View
    ) {
        dialog.dismiss()
    }

    private fun onClueChannelClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        showChannelDetailDialog()
    }

    var infoAdapter: CustomerInfoAdapter? = null
    // Replaced each time the channel dialog opens.
    var channelAdapter: ClueChannelAdapter? = null
    var photoListener: PhotoInterListenerEntity? = null

    override fun getLayoutRes(): Int {
        return R.layout.cus_fragment_customer_infos
    }

    override fun createViewModel(): DTDynamicAddCustomerViewModel {
        return DTDynamicAddCustomerViewModel()
    }

    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun fristLoading() {
        initView()
    }

    fun initView() {
        // Sets cropping off and compression on for the picture previews opened from the list.
        photoListener = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        infoAdapter = CustomerInfoAdapter(
            viewModel?.titleList,
            viewModel?.getCustomerType()
        ) { dEditMultiPicturetResult: DEditMultiPicturetResult ->
            LogUtil.e(
                "fff",
                "CustomerInfoAdapter   " + dEditMultiPicturetResult.selList
            )
            // Copies each selected picture's url into its path before previewing; the preview
            // opens at index 0 only when at least one picture is selected and the listener exists.
            for (item in  dEditMultiPicturetResult.selList) {
                item.path = item.url
            }
            val listener = photoListener
            if ( dEditMultiPicturetResult.selList.size > 0 && listener != null) {
                listener.showReviewDel(
                    activity, dEditMultiPicturetResult.selList,
                    0
                )
            }
        }
        rvCustomerInfo.layoutManager = LinearLayoutManager(mActivity).also {
            it.orientation = RecyclerView.VERTICAL
        }
        rvCustomerInfo.adapter = infoAdapter
        // Fetches data right after the adapter is attached, so the callback's notifyDataSetChanged
        // has an adapter to redraw.
        refreshLoading()
    }

    override fun refreshLoading() {
        viewModel?.let {
            // "3" is passed as given; the callback refreshes the list first and then recomputes
            // the clue channel row from the freshly loaded group.
            it.postCustomerInfo("3")
            {
                infoAdapter?.notifyDataSetChanged()
                updateClueChannelVisibility()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        rlClueChannel.setOnClickListener(::onClueChannelClick)
    }

    private fun showChannelDetailDialog() {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.cus_dialog_channel_details, null)
        // A new adapter is built on every opening from the current clueChannels, so it shows
        // whatever the last updateClueChannelVisibility parsed.
        channelAdapter = ClueChannelAdapter(mActivity!!, viewModel?.clueChannels)

        view.findViewById<RecyclerView>(R.id.rvChannelExpense).apply {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            adapter = channelAdapter
        }
        
        BaseDialog.Builder(mActivity).apply {
            setContentView(view)

            setDialogOnClickListener(R.id.tvSure, ::onConfirmClick)
            setDialogOnClickListener(R.id.ivDialogUserQrClose, ::onCloseClick)
            setCancelable(true)
            // The back key closes the dialog but a touch outside does not; both buttons dismiss it
            // through the handlers above.
            setCanceledOnTouchOutside(false)
        }.create().apply { show() }
    }

    private fun updateClueChannelVisibility() {
        viewModel?.getBasicInfoGroup()?.groupList?.forEach {
            // Only entries whose requestkey contains clueSourceChannel are used. Each entry is
            // cast to DBaseResult to read the key, and a match is cast further to read its tip,
            // from which ChannelJsonUtils builds the channel list and the joined names.
            if ((it as DBaseResult).requestkey?.contains("clueSourceChannel") == true) {
                val groupResult = it as DEditChooseMoreAndPickPictureResult
                viewModel?.clueChannels = ChannelJsonUtils.getClueChannelList(groupResult.tip)
                val names = ChannelJsonUtils.joinChannelNames(viewModel?.clueChannels)
                // If clueChannels is null the entry is skipped and the row keeps its current
                // visibility. Otherwise, two channels set the tip text with the joined names and
                // show the row, while one or zero channels hide it.
                if (viewModel?.clueChannels?.size ?: return@forEach > 1) {
                    tvRemindTip.text = SpannableStringUtils.Builder("该线索客户有多个来源渠道：$names，")
                        .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
                        .setFontSize(14, true)
                        .append("点击查看详情")
                        .setFontSize(14, true)
                        .create()
                    rlClueChannel.visibility = View.VISIBLE
                } else {
                    rlClueChannel.visibility = View.GONE
                }
            }
        }
    }
}
