/*
 * Shows a follow-up form whose visible section is picked by the view model's followType, then
 * wires that section's pickers. Values 1–3 share one section, and 4, 5 and 6 each have their own.
 * The label choosers are list dialogs, times come from a date dialog, and some sections open the
 * receptionist chooser. photoEntity is created in initInfo before any section is set up, and
 * adapter exists only once the return-visit section is built. onActivityResult hands photo results
 * to photoEntity, which then fills that grid.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route

import com.renbevo.modulecorecustomer.R
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.SelectListResult
import com.lorlatra.commonlibrary.ui.activity.ChooseReceptionistActivity
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.DateDialogView
import com.lorlatra.commonlibrary.view.dialog.ListSelectDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.FollowContentViewModel
import com.lzy.imagepicker.bean.ImageItem

import kotlinx.android.synthetic.main.cus_activity_follow_content.*
import com.lorlatra.commonlibrary.utils.ActivityStarter
import org.jetbrains.anko.startActivity

@Route(path = "/moduleCoreCustomer/customer/FollowContent2Activity")
class FollowContentActivity : BaseActivity<FollowContentViewModel>() {
    /**
     * Created with cropping off in initInfo. It launches the picker from the grid tap and parses
     * the result in onActivityResult, so both paths share this one instance.
     */
    var photoEntity: PhotoInterListenerEntity? = null
    /**
     * Non-null only after initReturnVisite runs, so for other follow types the safe calls in
     * onActivityResult and onDelete do nothing.
     */
    var adapter: ImagePickerGridNoteAdapter? = null

    companion object {
        /**
         * Passes only followType. The customer, user and phone extras of the other overload are
         * absent, so whatever reads them sees them as missing.
         */
        fun start(context: Context, followType: Int) {
            context.startActivity<FollowContentActivity>("followType" to followType)
        }

        /**
         * From ChooseFollowTypeActivity: the result comes back under requestCode. The extras keys
         * are the ones FollowContentViewModel reads.
         */
        fun start(context: Any, requestCode: Int, followType: Int?, customerId: String?, userCustomerId: String?, phone: String?) {
            // The nullable arguments are handed on unchanged, so a null followType or id is passed
            // along as null rather than being skipped.
            ActivityStarter.startActivityForResult(context, FollowContentActivity::class.java, requestCode,
                "followType" to followType, "customerId" to customerId, "user_customerId" to userCustomerId, "phone" to phone)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_follow_content
    }

    override fun createViewModel(): FollowContentViewModel? {
        return FollowContentViewModel()
    }

    override fun initInfo() {
        super.initInfo()
        // This must run before any section is initialised, because the grid's click handler calls
        // photoEntity.choosePhoto and would silently do nothing if it were still null.
        photoEntity = PhotoInterListenerEntity().initCrop(false)
        // Any value outside 1–7 matches no branch, so no section is made visible and no listeners
        // are attached.
        when (viewModel!!.followType) {
            1, 2, 3 -> {//首看回访,回笼回访,日常回访
                llFirstLook.visibility = View.VISIBLE
                initFirstVisite(viewModel!!.followType)
            }
            4 -> {//跟进计划
                llPlan.visibility = View.VISIBLE
                initFollowPlan()
            }
            5 -> {//记录回访
                llReturnVisite.visibility = View.VISIBLE
                initReturnVisite()
            }
            6 -> {//记录邀约到场
                llInviteVisite.visibility = View.VISIBLE
                initInviteVisite()
            }
            7 -> {//记录来人
                llCome.visibility = View.VISIBLE
                initCome()
            }
        }
    }

    /**
     * Only defers to the base class; each section's click listeners are attached in its own init
     * method instead.
     */
    override fun initListener() {
        super.initListener()
    }

    /**
     * 首看、回笼、日常回访
     */
    fun initFirstVisite(type: Int) {
        // Sets the starting label from the type the activity was opened with. Types 1, 2 and 3 map
        // to the first, second and third entries of the dialog list below.
        when (type) {
            1 -> tvFirstVisiteType.text = "首看回访"
            2 -> tvFirstVisiteType.text = "回笼回访"
            3 -> tvFirstVisiteType.text = "日常回访"
        }
        // The list is rebuilt on every tap. The picked index is stored in
        // viewModel.followTypeIndex and passed back to updateData as the preselection, so
        // reopening highlights the last choice.
        rlFirstVisiteFollowType.setOnClickListener {
            fun init(): ArrayList<SelectListResult> {
                return arrayListOf(
                        SelectListResult("首看回访"),
                        SelectListResult("回笼回访"),
                        SelectListResult("日常回访")
                )
            }
            ListSelectDialog<SelectListResult>(this@FollowContentActivity).apply {
                itemClickListener = { index, item ->
                    viewModel!!.followTypeIndex = index
                    this@FollowContentActivity.tvFirstVisiteType.text = item.name
                }
            }.updateData(init(), viewModel!!.followTypeIndex).show()
        }
    }

    /**
     * 记录回访
     */
    fun initReturnVisite() {
        // The default label equals the first dialog entry, matching the preselected index 0 below.
        tvReturnType.text = "回访"
        rlReturnFollowType.setOnClickListener {
            fun init(): ArrayList<SelectListResult> {
                return arrayListOf(
                        SelectListResult("回访"),
                        SelectListResult("邀约到访"),
                        SelectListResult("来人")
                )
            }
            // Only the label changes and the index is not kept, so the dialog always reopens with
            // entry 0 preselected, whatever was chosen before.
            ListSelectDialog<SelectListResult>(this@FollowContentActivity).apply {
                itemClickListener = { index, item ->
                    this@FollowContentActivity.tvReturnType.text = item.name
                }
            }.updateData(init(), 0).show()
        }
        rlReturnTime.setOnClickListener {
            // mActivity!! throws if the base class has not set it. The callback writes the chosen
            // date string straight into the label.
            DateDialogView(mActivity!!, "") {
                tvReturnTime.text = it
            }.bindObservable(dialogGroup).show()
        }

        // Starts with an empty list, which is then filled only by onEnd in onActivityResult and
        // emptied by onDelete.
        adapter = ImagePickerGridNoteAdapter(this@FollowContentActivity, arrayListOf(), 100)
        rvReturnPhoto.layoutManager = GridLayoutManager(this@FollowContentActivity, 3)
        adapter?.setListener(object : ImagePickerGridNoteAdapter.ItemActionListener {
            override fun onItemClick(view: View?, position: Int) {
                // The storage permission is requested on every tap. The picker opens only when the
                // callback reports it granted, and a denial does nothing.
                PermissionHelper.requestPermissionsFromActivity(this@FollowContentActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (it) {
                        photoEntity?.choosePhoto(this@FollowContentActivity, 100)
                    }
                }
            }

            // Removes by adapter position and then refreshes the whole grid rather than a single
            // item.
            override fun onDelete(position: Int) {
                adapter?.images?.removeAt(position)
                adapter?.notifyDataSetChanged()
            }
        })
        rvReturnPhoto.adapter = adapter
    }

    /**
     * 记录来人
     */
    fun initCome() {
        // Unlike the plan and return sections, no default label is set here, so tvComeType keeps
        // the layout's text until a choice is made.
        rlComeFollowType.setOnClickListener {
            fun init(): ArrayList<SelectListResult> {
                return arrayListOf(
                        SelectListResult("回访"),
                        SelectListResult("邀约到访"),
                        SelectListResult("来人")
                )
            }
            ListSelectDialog<SelectListResult>(this@FollowContentActivity).apply {
                itemClickListener = { index, item ->
                    this@FollowContentActivity.tvComeType.text = item.name
                }
            }.updateData(init(), 0).show()
        }
        rlComeTime.setOnClickListener {
            DateDialogView(mActivity!!, "") {
                tvComeTime.text = it
            }.bindObservable(dialogGroup).show()
        }
        // The receptionist chooser is started with only this activity, so its result arrives in
        // onActivityResult with everything else.
        rlRecept.setOnClickListener {
            ChooseReceptionistActivity.start(this@FollowContentActivity)
        }
    }

    /**
     * 记录邀约到访
     */
    fun initInviteVisite() {
        // Same three-entry dialog as the return and visitor sections, with entry 0 always
        // preselected.
        rlViteFollowType.setOnClickListener {
            fun init(): ArrayList<SelectListResult> {
                return arrayListOf(
                        SelectListResult("回访"),
                        SelectListResult("邀约到访"),
                        SelectListResult("来人")
                )
            }
            ListSelectDialog<SelectListResult>(this@FollowContentActivity).apply {
                itemClickListener = { index, item ->
                    this@FollowContentActivity.tvViteType.text = item.name
                }
            }.updateData(init(), 0).show()
        }
        rlInviteTime.setOnClickListener {
            DateDialogView(mActivity!!, "") {
                tvInviteTime.text = it
            }.bindObservable(dialogGroup).show()
        }
        // Opens the same receptionist chooser as the visitor section.
        rlInviteChooseRecept.setOnClickListener {
            ChooseReceptionistActivity.start(this@FollowContentActivity)
        }
    }

    /**
     * 跟进计划
     */
    fun initFollowPlan() {
        // The default label equals the first entry of the list below.
        tvPlanType.text = "首看回访"
        rlPlanFollowType.setOnClickListener {
            fun init(): ArrayList<SelectListResult> {
                return arrayListOf(
                        SelectListResult("首看回访"),
                        SelectListResult("回笼回访"),
                        SelectListResult("日常回访")
                )
            }
            ListSelectDialog<SelectListResult>(this@FollowContentActivity).apply {
                itemClickListener = { index, item ->
                    this@FollowContentActivity.tvPlanType.text = item.name
                }
            }.updateData(init(), 0).show()
        }
        rlPlanTime.setOnClickListener {
            DateDialogView(mActivity!!, "") {
                tvPlanTime.text = it
            }.bindObservable(dialogGroup).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to photoEntity, whatever its request code. Picked photos join the
        // return-visit grid.
        photoEntity?.onActivityResult(this, requestCode, resultCode, data, object : onPhotoNext {
            override fun onEnd(path: ArrayList<*>?) {
                // A null path list becomes empty, and elements that are not ImageItem are dropped.
                // For example, two ImageItems plus one other object add just two images.
                adapter?.images?.addAll(path.orEmpty().filterIsInstance<ImageItem>())
                adapter?.notifyDataSetChanged()
            }

            // Start, error and review callbacks are ignored, so a failed pick leaves the grid
            // unchanged.
            override fun onStart() {}

            override fun onError() {}

            override fun onReviewBack(mImageList: ArrayList<*>?) {}
        })
    }

}
