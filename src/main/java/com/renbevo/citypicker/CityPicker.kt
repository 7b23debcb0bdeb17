/*
 * Holds the settings of a city picker and shows them in a dialog fragment that each show() call
 * creates. The fragment reads the settings back through the internal getters when it builds its
 * dialog. It reports a pick, a relocation tap or a dismissal to the picker, which passes each one
 * on to the listener. Setters are read only when the dialog is built, so they must come before
 * show(). refreshLocation reaches the open dialog through the dialog field, which a pick or a
 * cancel clears.
 */
package com.renbevo.citypicker

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.renbevo.citypicker.adapter.OnPickListener
import com.renbevo.citypicker.model.City
import java.lang.ref.WeakReference

/**
 * Picks one city from a list in a full-screen dialog: a title, the present city with a
 * "重新定位" (locate again) action, and the cities. Built with from(activity or fragment), the
 * setters, then show(); refreshLocation() updates the present city while it is open.
 */
class CityPicker private constructor(
    activity: FragmentActivity?,
    fragment: Fragment?
) {
    /**
     * Weak references, so a picker kept after its host closes does not hold on to the activity or
     * fragment.
     */
    private val activityRef = WeakReference(activity)
    private val fragmentRef = WeakReference(fragment)
    private var title: String? = null
    private var enableAnimation = false
    private var cityList: List<City> = emptyList()
    private var presentCity: City? = null
    private var listener: OnPickListener? = null
    private var dialog: CityPickerDialogFragment? = null

    fun setTitle(title: String?): CityPicker {
        this.title = title
        return this
    }

    fun enableAnimation(enable: Boolean): CityPicker {
        enableAnimation = enable
        return this
    }

    fun setCityList(cityList: List<City>?): CityPicker {
        this.cityList = cityList ?: emptyList()
        return this
    }

    fun setPresentCity(city: City?): CityPicker {
        presentCity = city
        return this
    }

    fun setOnPickListener(listener: OnPickListener?): CityPicker {
        this.listener = listener
        return this
    }

    /** Shows [city] as the present city, in the open picker too. */
    fun refreshLocation(city: City?) {
        presentCity = city
        dialog?.showPresentCity(city)
    }

    fun show() {
        // A host fragment's child manager is preferred; if neither host is still referenced,
        // nothing is shown.
        val manager: FragmentManager = fragmentRef.get()?.childFragmentManager
            ?: activityRef.get()?.supportFragmentManager
            ?: return
        // An earlier picker dialog under the same tag is removed at once, so only one is open.
        // Allowing state loss lets the removal run even after the host has saved its state.
        manager.findFragmentByTag(TAG)?.let { manager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        val fragment = CityPickerDialogFragment()
        fragment.picker = this
        dialog = fragment
        fragment.show(manager, TAG)
    }

    internal fun title() = title
    internal fun cities() = cityList
    internal fun presentCity() = presentCity
    internal fun animated() = enableAnimation

    internal fun onPicked(position: Int, city: City) {
        // Cleared before the listener runs, so a refreshLocation call made inside the callback
        // does not touch the closing dialog.
        dialog = null
        listener?.onPick(position, city)
    }

    internal fun onRelocate() {
        listener?.onRelocation()
    }

    internal fun onCancelled() {
        dialog = null
        listener?.onCancel()
    }

    /** The dialog of one show(). */
    class CityPickerDialogFragment : DialogFragment() {
        /**
         * Set by show() on the new instance only. It is not saved, so a fragment the system
         * recreates has it null.
         */
        internal var picker: CityPicker? = null
        private var presentView: TextView? = null
        /**
         * Set before a pick dismisses the dialog, so onDismiss does not also report a cancel.
         */
        private var picked = false

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val picker = picker
            if (picker == null) {
                // Recreated by the system without its picker: nothing to show.
                dismissAllowingStateLoss()
                // onCreateDialog must still return a Dialog, even an empty one.
                return Dialog(requireContext())
            }
            val context = requireContext()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
            }
            root.addView(TextView(context).apply {
                text = picker.title() ?: ""
                gravity = Gravity.CENTER
                textSize = 17f
                setPadding(0, 32, 0, 32)
            })
            val locateRow = LinearLayout(context).apply { setPadding(32, 16, 32, 16) }
            presentView = TextView(context)
            locateRow.addView(presentView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            locateRow.addView(TextView(context).apply {
                text = "重新定位"
                setTextColor(Color.parseColor("#4A6DDB"))
                setOnClickListener { picker.onRelocate() }
            })
            root.addView(locateRow)
            showPresentCity(picker.presentCity())
            val cities = picker.cities()
            val list = ListView(context)
            // The adapter is built from the same list in the same order, so a clicked position
            // indexes cities directly; a null name shows as an empty row.
            list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, cities.map { it.cityName ?: "" })
            list.setOnItemClickListener { _, _, position, _ ->
                picked = true
                dismissAllowingStateLoss()
                picker.onPicked(position, cities[position])
            }
            root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            val dialog = Dialog(context, android.R.style.Theme_Light_NoTitleBar)
            dialog.setContentView(root)
            // Zero window animations turns off the dialog's open and close animation.
            if (!picker.animated()) dialog.window?.setWindowAnimations(0)
            return dialog
        }

        internal fun showPresentCity(city: City?) {
            // A null city or name shows the 未知 placeholder. Before the dialog is built,
            // presentView is null and this call does nothing.
            presentView?.text = "当前：" + (city?.cityName ?: "未知")
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            if (!picked) picker?.onCancelled()
        }
    }

    companion object {
        private const val TAG = "CityPicker"

        @JvmStatic
        fun from(activity: FragmentActivity?): CityPicker = CityPicker(activity, null)

        @JvmStatic
        fun from(fragment: Fragment?): CityPicker = CityPicker(fragment?.activity, fragment)
    }
}
