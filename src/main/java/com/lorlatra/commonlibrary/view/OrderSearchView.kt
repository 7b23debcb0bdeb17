/*
 * A search bar made of a search-type dropdown and an input field, inflated from a layout and
 * tinted by a styled-attribute color. setSearchTypeChangeListener stores the type list and opens a
 * popup for choosing a type. applyFirstSearchType, setSelectType and the popup callback each
 * update selectType, the hint, the dropdown label and the room-number flag. While that flag is on,
 * touching the input opens a room-number search screen instead of allowing typing.
 * setOnSearchInPutListener records each text change in search and posts a DelayedSearchRunnable
 * 500 ms later, so the callback runs only for text that stayed unchanged for that long.
 */
package com.lorlatra.commonlibrary.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.pop.ListIconPopup
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import kotlinx.android.synthetic.main.clib_order_search_view.view.*

class OrderSearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? =null,
        defStyleAttr: Int=0
) : RelativeLayout(context,attrs,defStyleAttr) {
    // Cast to Activity whenever a room-number screen is opened, so this view must be created with
    // an Activity context or those casts throw.
    var mContext: Context = context
    //是否是查房间号
    private  var roomNumberSearch: Boolean= false
    // Filled by setSearchTypeChangeListener; the popup and applyFirstSearchType read their types
    // from here.
    var searchTypList: ArrayList<HomeAddResult>? = null
    var selectType: HomeAddResult? = null
    var mIvChooseSearchClose: ImageView? = null
    // Latest input text, written in afterTextChanged. DelayedSearchRunnable compares its captured
    // text against this value to drop stale searches.
    var search = ""
    // Declared above the init block so it is already assigned when initViews reads it; property
    // initializers and init blocks run in declaration order.
    var mAttrs: AttributeSet? = attrs
    //房间号搜索需要 楼栋id 和 fragmentName
    var fragmentName: String? = null
    var buildingId: String? = null
    init {
        mContext = context
        initViews()
        // Looked up only after initViews has added the inflated layout, because findViewById
        // searches the current children.
        mIvChooseSearchClose = findViewById(R.id.ivChooseSearchClose)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        addView(View.inflate(context, R.layout.clib_order_search_view, null))
        val obtainStyledAttributes = context.obtainStyledAttributes(mAttrs, R.styleable.OrderSearchView)
        // The default -0xcccccd is the ARGB int 0xFF333333, an opaque dark gray, used when the
        // attribute is absent.
        val color = obtainStyledAttributes.getColor(R.styleable.OrderSearchView_dt_selectColor, -0xcccccd)
        tvSearchFilterDrop.setTextColor(color)
        // In room-number mode a finger-down opens the room-number search screen (passing 34 and
        // fragmentName) and returns true to consume the event. Returning false otherwise lets
        // normal editing proceed.
        etChooseSearchInput.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && roomNumberSearch) {
                if (buildingId != null)
                    RoutePaths.openOlderRoomNumSearchInBuilding(mContext as Activity, 34, fragmentName, buildingId)
                else
                    RoutePaths.openOlderRoomNumSearch(mContext as Activity, 34, fragmentName)
                true
            } else
                false
        }
        ivChooseSearchClose.setOnClickListener {
            // Clearing happens only when Utils.isFastDoubleClick() returns true.
            if (Utils.isFastDoubleClick()) {
                etChooseSearchInput.setText("")
                KeyBoardUtil.hideKeyboard(ivChooseSearchClose)
            }
        }
        // The TypedArray is recycled only after every attribute it holds has been read.
        obtainStyledAttributes.recycle()
    }

    fun onRelease() {
    }

    fun updateFragmentName(fragmentName: String) {
        this.fragmentName = fragmentName
    }

    // Does nothing and skips next when the list is null or empty. Clearing the text fires
    // afterTextChanged, so an installed input listener schedules a search for the empty string.
    fun applyFirstSearchType(next: (result: HomeAddResult) -> Unit) {
        if (!searchTypList.isNullOrEmpty()) {
            val result = searchTypList!![0]
            selectType = result
            tvSearchFilterDrop.text = result.displayInfo
            etChooseSearchInput.hint = "通过" + result.displayInfo + "搜索订单 "
            roomNumberSearch = result.displayInfo == "房间号"
            etChooseSearchInput.setText("")
            next.invoke(result)
        }
    }

    // Each call adds another TextWatcher, so calling it twice makes every change schedule two
    // callbacks.
    fun setOnSearchInPutListener(searchList: (String) -> Unit) {
        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                try {
                    search = edit.toString()
                    if (search.isNotEmpty()) {
                        ivChooseSearchClose.visibility = View.VISIBLE
                    } else {
                        ivChooseSearchClose.visibility = View.GONE
                    }
                    // Typing "a" then "b" quickly posts runnables holding "a" and "ab". After 500
                    // ms only "ab" still equals search, so the callback fires once, with "ab".
                    etChooseSearchInput.postDelayed(DelayedSearchRunnable(this@OrderSearchView, search, searchList), 500L)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    fun setSearchTest(newSearch: String?) {
        etChooseSearchInput.setText(newSearch)
    }

    // newSearchTypList must be non-empty, because element 0 is taken as the initial selection
    // without a check.
    fun setSearchTypeChangeListener(newSearchTypList: ArrayList<HomeAddResult>, typeData: (result: HomeAddResult) -> Unit) {
        searchTypList = newSearchTypList
        selectType = searchTypList!![0]
        tvSearchFilterDrop.setOnClickListener {
            //快速点击处理
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Toggled on open and toggled back on dismiss, so the label is selected only while the
            // popup is showing.
            tvSearchFilterDrop.isSelected = !tvSearchFilterDrop.isSelected
            val listIconPopup = ListIconPopup<HomeAddResult>(mContext) { _, changeData ->
                if (changeData != selectType) {
                    selectType = changeData
                    etChooseSearchInput.setText("")
                }
                tvSearchFilterDrop.text = changeData.displayInfo
                etChooseSearchInput.hint = "通过" + changeData.displayInfo + "搜索订单 "
                roomNumberSearch = changeData.displayInfo == "房间号"
                // Both branches report the chosen type, but room-number mode first opens the
                // room-number search screen.
                if (roomNumberSearch) {
                    if (buildingId != null)
                        RoutePaths.openOlderRoomNumSearchInBuilding(mContext as Activity, 34, fragmentName, buildingId)
                    else
                        RoutePaths.openOlderRoomNumSearch(mContext as Activity, 34, fragmentName)
                    typeData.invoke(changeData)
                } else {
                    typeData.invoke(changeData)
                }
            }
            listIconPopup.setOnDismissListener {
                tvSearchFilterDrop.isSelected = !tvSearchFilterDrop.isSelected
            }
            // The popup is anchored under the dropdown label, offset 25 dp to the right and 4 dp
            // upward.
            listIconPopup.updateData(searchTypList)
                    .showAsDropDown(tvSearchFilterDrop, mContext.dp2pxAuto(25f), -mContext.dp2pxAuto(4f))
        }
    }

    // Matches by the index field, and null or no match leaves all state unchanged. Unlike the
    // other setters it does not clear the input, and the room-number flag here is set when the
    // index equals 13.
    fun setSelectType(index: Int?) {
        searchTypList?.forEach {
            if (index != null && it.index == index) {
                this.selectType = it
                roomNumberSearch = it.index == 13
                etChooseSearchInput.hint = "通过" + it.displayInfo + "搜索订单 "
                tvSearchFilterDrop.text = it.displayInfo
            }
        }
    }

    // Returns null until a type has been selected.
    fun getSelectTypeIndex():Int?{
        return selectType?.index
    }
}
