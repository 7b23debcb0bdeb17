/*
 * A room picker screen. It is started for a result with an optional preselected room and a type
 * string. It loads a product tree, using the report variant when type is "2", then fetches rooms
 * for the chosen building unit and lists them by floor. The view model holds the shared state: the
 * filter list, three selection indices (product, building, unit), the floor list and the selected
 * room. Both the filter popup and the list's click handler write into that state. Confirming sends
 * the selected room, stamped with the current indices, back through setResult.
 */
package com.example.modulemyorder.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.ChooseRoomAdapter
import com.example.modulemyorder.model.result.RoomDTOS
import com.example.modulemyorder.model.viewmodel.ChooseRoomViewModel
import com.example.modulemyorder.view.ChoosRoomPopWindow
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.isSizeNotZero

class ChooseRoomActivity : BaseActivity<ChooseRoomViewModel>() {

    /**
     * Stays null until initInfo builds it, so callbacks that may run earlier reach it only through
     * safe calls.
     */
    var adapter: ChooseRoomAdapter? = null

    companion object {
        /**
         * Passes the room and type as the extras "room" and "type"; the caller gets the answer in
         * its result callback under requestCode.
         */
        fun start(context: Context, requestCode: Int, room: RoomDTOS?, type: String?) {
            ActivityStarter.startActivityForResult(
                context,
                ChooseRoomActivity::class.java,
                requestCode,
                "room" to room,
                "type" to type
            )
        }
    }

    /**
     * Builds a read-only detail dialog for a room that cannot be picked. Every detail field except
     * the room name falls back to "-" when missing.
     */
    @SuppressLint("ResourceAsColor")
    fun showForbiddenRoomDialog(room: RoomDTOS?) {
        val dialog = BaseDialog.Builder(this)
            .setContentView(R.layout.order_choose_forbidden_room)
            .setText(R.id.tvRoomNumber, room?.roomName)
            .setText(
                R.id.tvSubscriptTime,
                room?.subscriptionDate ?: "-"
            )
            .setText(
                R.id.tvSubscriptContractor,
                room?.counselorName ?: "-"
            )
            .setText(
                R.id.tvContractTime,
                room?.contractDate ?: "-"
            )
            .setText(
                R.id.tvContractor,
                room?.contractorName ?: "-"
            )
            .setText(
                R.id.tvCustomerName,
                room?.customerName ?: "-"
            )
            .setText(
                R.id.tvFacePrice,
                room?.facePrice ?: "-"
            )
            .setText(
                R.id.tvFaceTotalPrice,
                room?.faceTotalPrice ?: "-"
            )
            .setCanceledOnTouchOutside(false)
            .create()
        // The dialog layout must contain tvOrderStatus and ivDismis, because both lookups are used
        // without null checks.
        val tvOrderStatus = dialog.findViewById<TextView>(R.id.tvOrderStatus)
        dialog.findViewById<LinearLayout>(R.id.ivDismis)
            .setOnClickListener {
                dialog.dismiss()
            }
        // Maps the sell status code to a label, text colour and background. A null room or any
        // code outside "1" to "6" leaves the layout's default styling.
        when (room?.sellStatus) {
            "1" -> {
                tvOrderStatus.text = "未开售"
                tvOrderStatus.setTextColor(ContextCompat.getColor(this, R.color.ord_choose_room_nosale_tv))
                tvOrderStatus.setBackgroundResource(R.drawable.ord_choose_room_status_nosale)
            }
            "2" -> {
                tvOrderStatus.text = "可售"
                tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.ord_choose_room_vendibility_tv
                    )
                )
                tvOrderStatus.setBackgroundResource(R.drawable.ord_choose_room_status_nosale)
            }
            "3" -> {
                tvOrderStatus.text = "认购"
                tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.ord_choose_room_subsript_tv
                    )
                )
                tvOrderStatus.setBackgroundResource(R.drawable.ord_choose_room_status_subsript)
            }
            "4" -> {
                tvOrderStatus.text = "签约"
                tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.ord_choose_room_contract_tv
                    )
                )
                tvOrderStatus.setBackgroundResource(R.drawable.ord_choose_room_status_contract)
            }
            "5" -> {
                tvOrderStatus.text = "案场销控"
                tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.ord_choose_room_marketcontrol_tv
                    )
                )
                tvOrderStatus.setBackgroundResource(R.drawable.ord_choose_room_status_marketcontrol)
            }
            "6" -> {
                tvOrderStatus.text = "联代已售"
                tvOrderStatus.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.ord_choose_room_tobesoldout_tv
                    )
                )
                tvOrderStatus.setBackgroundResource(R.drawable.ord_choose_room_status_tobesoldout)
            }
        }
        dialog.show()
    }

    override fun getLayoutRes(): Int = R.layout.ord_activity_choo_room

    override fun createViewModel(): ChooseRoomViewModel = ChooseRoomViewModel()

    /**
     * Setup order matters: the product tree loads first and its callback loads rooms and opens the
     * popup. The adapter is created right after the load starts and reads the same view model
     * lists.
     */
    override fun initInfo() {
        super.initInfo()
        viewModel?.run {
            // Runs once the product tree is loaded: load the rooms, then show the filter popup
            var callback: () -> Unit = {
                getRoomByBuildingId {
                    // The header label joins product, building and unit names with spaces, each
                    // picked by its index. For example, indices 0/1/2 pick filterList[0], its
                    // buildingUnits[1] and that building's unitS[2].
                    findViewById<TextView>(R.id.tvChooseFilterName).text =
                        (filterList.isSizeNotZero()?.get(filterIndex))
                            ?.productName + " " +
                            (filterList.isSizeNotZero()?.get(filterIndex))?.buildingUnits
                                ?.isSizeNotZero()?.get(buildingUnitIndex)?.buildingName +
                            " " +
                            (filterList.isSizeNotZero()?.get(filterIndex))?.buildingUnits
                                ?.isSizeNotZero()?.get(buildingUnitIndex)?.unitS
                                ?.isSizeNotZero()?.get(unitIndex)?.unitName

                    // The adapter was given the view model's floorList, so the room load must
                    // update that list for this refresh to show anything.
                    adapter?.notifyDataSetChanged()
                }
                if (isNoUnitSelected()) {
                    val vsEmpty = findViewById<ViewStub>(R.id.vs_empty)
                    vsEmpty.visibility = View.VISIBLE
                } else {
                    // The popup gets the current selection state and two callbacks. The first
                    // applies a new product/building/unit choice; the second closes the whole
                    // screen.
                    this@ChooseRoomActivity.popWindow = ChoosRoomPopWindow(
                        this@ChooseRoomActivity.mActivity!!,
                        buildingAlias,
                        { filterList, productPos, buildPos, unitPos ->
                            viewModel?.run {
                                // The indices are written before the label is rebuilt and rooms
                                // are reloaded, so both read the new choice.
                                filterIndex = productPos
                                buildingUnitIndex = buildPos
                                this.unitIndex = unitPos
                                // The list is cleared and refilled in place rather than replaced,
                                // so anything already holding this list reference sees the new
                                // contents.
                                this.filterList.clear()
                                this.filterList.addAll(filterList)
                                findViewById<TextView>(R.id.tvChooseFilterName).text =
                                    (this.filterList.isSizeNotZero()?.get(this.filterIndex))?.productName + " " + (this.filterList.isSizeNotZero()?.get(this.filterIndex))?.buildingUnits
                                        ?.isSizeNotZero()?.get(this.buildingUnitIndex)?.buildingName + " " + (this.filterList.isSizeNotZero()?.get(this.filterIndex))?.buildingUnits
                                        ?.isSizeNotZero()?.get(this.buildingUnitIndex)?.unitS
                                        ?.isSizeNotZero()?.get(this.unitIndex)?.unitName
                                // Reloads rooms for the newly chosen unit, then refreshes the
                                // shared floor list view.
                                getRoomByBuildingId {
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        },
                        { finish() }
                    ).bind(
                        filterList, filterIndex, buildingUnitIndex, unitIndex, selectedRoom
                    )
                    // Anchored to the title bar root with bottom gravity and a 50 px vertical
                    // offset.
                    popWindow?.showAtLocation(
                        findViewById<RelativeLayout>(R.id.rlRoomTitleRoot),
                        Gravity.BOTTOM,
                        0,
                        50
                    )

                }
            }
            // Both loaders take the same callback, so the room loading and popup logic is shared
            // by the two tree sources.
            if (type == "2") productTreeForReport(callback) else getProductTree(
                callback
            )
        }

        // The non-null assertion relies on createViewModel having run before initInfo.
        adapter = viewModel!!.run {
            ChooseRoomAdapter(
                floorList,
                type
            ) { room ->
                if (viewModel?.type == "2") {
                    // Only rooms that are for sale or not yet on sale can be picked
                    if (room?.sellStatus == "2" || room?.sellStatus == "1") {
                        selectedRoom = room
                        // Redraws the list so the adapter can reflect the newly selected room.
                        adapter?.notifyDataSetChanged()
                    } else {
                        val des = "房间号 ：${room?.roomName}\n房间状态：${formatSellStatus(room?.sellStatus)}" +
                                formatCustomerName(room?.customerName) +
                                formatSigner(room?.counselorName)
                        showForbiddenRoomDialog(room)
                    }
                } else {
                    // For any other type, only status "2" can be selected. Statuses "5" and "6",
                    // and all remaining codes, open the detail dialog.
                    if (room?.sellStatus == "2") {
                        selectedRoom = room
                        adapter?.notifyDataSetChanged()
                    } else if (room?.sellStatus == "6" || room?.sellStatus == "5") {

                        showForbiddenRoomDialog(room)
                    } else {
                        val des = "房间号 ：${room?.roomName}\n房间状态：${formatSellStatus(room?.sellStatus)}" +
                                formatCustomerName(room?.customerName) +
                                formatSigner(room?.counselorName)
                        showForbiddenRoomDialog(room)
                    }
                }
            }.apply {
                // Seeds the adapter with the id of the room passed in, so a preselected room is
                // known from the first bind.
                selectedRoomId = selectedRoom?.roomId
            }
        }
        this@ChooseRoomActivity.findViewById<RecyclerView>(R.id.rvChooseRoom).layoutManager = LinearLayoutManager(this)
        this@ChooseRoomActivity.findViewById<RecyclerView>(R.id.rvChooseRoom).adapter = adapter
    }

    /**
     * Adds a signer line only when the name is non-empty; otherwise it adds nothing.
     */
    private fun formatSigner(n: String?): String =
        if (StringUtls.isNotEmpty(n)) "\n签约人：  $n" else ""

    /**
     * Adds a customer line only when the name is non-empty; otherwise it adds nothing.
     */
    private fun formatCustomerName(n: String?): String =
        if (StringUtls.isNotEmpty(n)) "\n客户名称：$n" else ""

    /**
     * Returns a label for the codes listed. Code "2" and unknown codes come back unchanged, for
     * example "2" yields "2" and null yields null.
     */
    private fun formatSellStatus(n: String?): String? {
        return when (n) {
            "1" -> "未开售"
            "3" -> "认购"
            "4" -> "签约"
            "5" -> "案场销控"
            "6" -> "联代已售"
            else -> n
        }
    }

    /**
     * True only when the view model exists and unitIndex is exactly -1. A missing view model
     * compares null to -1 and gives false.
     */
    private fun isNoUnitSelected(): Boolean {
        return try {
            viewModel?.unitIndex == -1
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Confirm button: validates the selection, then returns it to the caller.
     */
    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tvDatePickeOk).setOnClickListener {


            // With no room selected, shows a toast and keeps the screen open.
            if (viewModel?.selectedRoom == null) {
                Toast.makeText(this@ChooseRoomActivity, "请选择房间", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Stamps the current product, building and unit indices onto the room so the caller
            // receives the filter position it came from. The non-null assertions throw if the view
            // model is missing.
            viewModel?.selectedRoom?.productPos = viewModel?.filterIndex!!

            viewModel?.selectedRoom?.buildPos = viewModel?.buildingUnitIndex!!
            viewModel?.selectedRoom?.unitPos = viewModel?.unitIndex!!

            // Reuses the launching intent as the result, so the original extras travel back
            // alongside "data" and "coop_mode".
            intent.putExtra("data", viewModel?.selectedRoom)
            intent.putExtra("coop_mode", viewModel?.coopMode)
            LogUtil.e("fff", "setResult  mCoopMode===" + viewModel?.coopMode)

            // The result must be set before finish for the caller to receive RESULT_OK with this
            // intent.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Assigned only when the product tree callback takes the popup branch; it stays null on the
     * empty-state path.
     */
    var popWindow: ChoosRoomPopWindow? = null

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open popup so it does not outlive the activity's window.
        popWindow?.dismiss()
    }
}
