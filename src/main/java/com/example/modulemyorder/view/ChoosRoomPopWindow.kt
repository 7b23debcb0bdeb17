/*
 * Shows a full-screen popup with three linked vertical lists: product groups, the buildings of the
 * selected group, and the units of the selected building. It reports the chosen indices back
 * through a callback. bind has to run after construction, because it copies the supplied groups,
 * seeds the three positions and creates the adapters. Picking a product moves the building to the
 * first selectable one and the unit to the first selectable unit there, while picking a building
 * only moves the unit. Confirm hands the groups and positions to nextCallback, and the back key or
 * left button dismisses and calls backCallback.
 */
package com.example.modulemyorder.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.RoomDTOS
import com.lorlatra.commonlibrary.adapter.BuildingGroupAdapter
import com.lorlatra.commonlibrary.adapter.ProductGroupAdapter
import com.lorlatra.commonlibrary.adapter.UnitAdapter
import com.lorlatra.commonlibrary.model.result.BuildingUnit
import com.lorlatra.commonlibrary.model.result.RoomBeanResultFilterItem
import com.lorlatra.commonlibrary.model.result.UnitS
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

/**
 * Description:选择楼栋房间
 */
class ChoosRoomPopWindow(
    context: Context,
    title: String?,
    next: (ArrayList<RoomBeanResultFilterItem>, Int, Int, Int) -> Unit,
    backClick: () -> Unit
) : PopupWindow(context) {

    /**
     * Called from the confirm button with this window's groups and the product, building and unit
     * indices current at that moment.
     */
    var nextCallback: (ArrayList<RoomBeanResultFilterItem>, Int, Int, Int) -> Unit =
        next
    var backCallback: () -> Unit = backClick

    var productAdapter: ProductGroupAdapter? = null
    var buildAdapter: BuildingGroupAdapter? = null
    var unitAdapter: UnitAdapter? = null
    /**
     * Indices into groups, into buildingUnits of the selected group, and into unitS of the
     * selected building. The adapters are built from them, so each must stay within its parent
     * list.
     */
    var productPos = 0
    var buildPos = 0
    var unitPos = 0
    /**
     * Replaced in bind by the result of Utils.depCopy on the caller's list, and this instance is
     * what the confirm callback receives.
     */
    var groups = ArrayList<RoomBeanResultFilterItem>()

    init {
        val inflater = context.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mMenuView = inflater.inflate(R.layout.ord_pop_room_choose, null)
        setContentView(mMenuView)

        contentView.run {
            // The content view is made focusable so the key listener set below can receive the
            // back key.
            isFocusable = true
            isFocusableInTouchMode = true
        }
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        width = WindowManager.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // In this class the popup is closed by the back key, the left button or confirm.
        isOutsideTouchable = false
        isFocusable = false
        contentView.findViewById<TextView>(R.id.tvTitle).text = StringUtls.getFitString(title)

        contentView.setOnKeyListener { _: View, keyCode: Int, _: KeyEvent ->
            when (keyCode) {
                // Dismisses first, then notifies backCallback and consumes the event; other keys
                // return false and keep their default handling.
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    backCallback()
                    true
                }
                else -> false
            }
        }
        contentView.findViewById<RelativeLayout>(R.id.rlLeft)?.setOnClickListener {
            dismiss()
            backCallback()
        }
        // Reports before dismissing, passing the positions as changed by taps rather than the ones
        // given to bind.
        contentView.findViewById<TextView>(R.id.tvDatePickeOk).setOnClickListener {
            nextCallback(groups, productPos, buildPos, unitPos)
            dismiss()
        }
    }

    //RoomDTOS 上次缓存的选择对象
    fun bind(
        groups:
        ArrayList<RoomBeanResultFilterItem>, productPos: Int, buildPos: Int, unitPos: Int,
        dtos: RoomDTOS?
    ): ChoosRoomPopWindow {
        this.groups = Utils.depCopy(groups)
        // A non-null dtos overrides the passed positions; for example, dtos.productPos 2 opens on
        // the third group whatever productPos was passed.
        if (dtos == null) {
            this.productPos = productPos
            this.buildPos = buildPos
            this.unitPos = unitPos
        } else {
            this.productPos = dtos.productPos
            this.buildPos = dtos.buildPos
            this.unitPos = dtos.unitPos
        }
        productAdapter = ProductGroupAdapter(this.groups) { selectPos, bind ->
            this.productPos = selectPos!!
            // 选中第一个可选的楼栋
            this.buildPos = 0
            // Starts from building 0 and moves to the first building whose isCanSelect is true;
            // buildings flagged [false, true, true] give buildPos 1.
            blank@ for ((index, item) in this.groups[this.productPos].buildingUnits?.withIndex()!!
            ) {
                // If no building has isCanSelect true, buildPos stays at the first building.
                if (item.isCanSelect == true) {
                    this.buildPos = index
                    break@blank
                }
            }
            // 选中第一个可选的单元
            blank@ for ((index, item) in this.groups[this.productPos].buildingUnits?.get(this.buildPos)?.unitS
                ?.withIndex()!!) {
                // unitPos becomes the index of the first unit with isCanSelect true in the
                // building just chosen.
                if (item.isCanSelect == true) {
                    this.unitPos = index
                    break@blank
                }
            }
            // Positions are pushed to the child adapters before their data is replaced from bind,
            // the tapped group supplied by the adapter.
            buildAdapter?.selectedPosition = this.buildPos
            unitAdapter?.selectedPosition = this.unitPos
            buildAdapter?.setNewData(bind?.buildingUnits)
            unitAdapter?.setNewData(bind?.buildingUnits?.get(this.buildPos)?.unitS)
            productAdapter?.notifyDataSetChanged()
        }
        contentView.findViewById<RecyclerView>(R.id.rvProductGroup).run {
            layoutManager = LinearLayoutManager(contentView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            contentView.findViewById<RecyclerView>(R.id.rvProductGroup).adapter = productAdapter
        }
        // Built from the group at productPos, so the starting productPos must be a valid index
        // into groups and that group needs buildingUnits.
        buildAdapter = BuildingGroupAdapter(
            this.groups[this.productPos].buildingUnits
        ) { selectPos, bind ->
            this.buildPos = selectPos!!
            // 选中第一个可选的单元
            blank@ for ((index, item) in this.groups[this.productPos].buildingUnits?.get(this.buildPos)?.unitS
                ?.withIndex()!!) {
                // A building tap leaves productPos unchanged and only looks for the first
                // selectable unit of the new building.
                if (item.isCanSelect == true) {
                    this.unitPos = index
                    break@blank
                }
            }
            unitAdapter?.selectedPosition = this.unitPos
            unitAdapter?.setNewData(bind?.unitS)
            buildAdapter?.notifyDataSetChanged()
        }
        contentView.findViewById<RecyclerView>(R.id.rvBuildGroup).run {
            layoutManager = LinearLayoutManager(contentView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            contentView.findViewById<RecyclerView>(R.id.rvBuildGroup).adapter = buildAdapter
        }
        unitAdapter = UnitAdapter(
            this.groups[this.productPos].buildingUnits?.get(this.buildPos)?.unitS
        ) { pos, item ->
            this.unitPos = pos!!
            unitAdapter?.notifyDataSetChanged()
        }
        // Highlights are assigned once all three adapters exist; the click handlers above reach
        // buildAdapter and unitAdapter through these fields with safe calls.
        buildAdapter?.selectedPosition = this.buildPos
        productAdapter?.selectedPosition = this.productPos
        unitAdapter?.selectedPosition = this.unitPos
        contentView.findViewById<RecyclerView>(R.id.rvUnitChild).run {
            layoutManager = LinearLayoutManager(contentView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            contentView.findViewById<RecyclerView>(R.id.rvUnitChild).adapter = unitAdapter
        }
        // Returns the window itself so the caller can chain further calls on it.
        return this
    }
}
