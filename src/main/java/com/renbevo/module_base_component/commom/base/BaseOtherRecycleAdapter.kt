/*
 * Shows the base adapter's data rows between one optional header row and one optional footer row,
 * each a LinearLayout that can hold any number of added views. getHeaderLayoutCount, which is 0 or
 * 1, offsets positions in getItemViewType, onBindViewHolder, click callbacks and
 * refreshNotifyItemChanged, so callers work with data indices. Both containers are created by
 * their first add call, and this class never removes them. Header and footer holders wrap these
 * shared containers, and the adapter only asks for those holders after the matching add call has
 * given the container a child.
 */
package com.renbevo.module_base_component.commom.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

abstract class BaseOtherRecycleAdapter<T>(context: Context?, dataList: MutableList<out T>?) : BaseRecycleAdapter<T>(context, dataList) {

    /**
     * Created by the first addFooterView call; the footer row counts only while this container has
     * at least one child.
     */
    var mFooterLayout: LinearLayout? = null
    var mHeaderLayout: LinearLayout? = null
    /**
     * View types for the header and footer rows; data row types must use other values, or those
     * rows would be given a container holder.
     */
    companion object {
        /**
         * One fixed view is a header.
         */
         val HEADER_VIEW = 0x00000111

        /**
         * One fixed view is a fooder.
         */
        val FOOTER_VIEW = 0x00000222
    }

    /**
     * Takes a data index; with a header present, data index 2 is adapter position 3.
     */
    fun refreshNotifyItemChanged(position: Int) {
        notifyItemChanged(position + getHeaderLayoutCount())
    }
    /**
     * Passing -1 is out of range, so the view is appended after the existing header views.
     */
    fun addHeaderView(header: View) :Int{
        return  addHeaderView(header,-1)
    }


    /**
     * Returns 1 however many header views were added, because they all share one row.
     */
    fun getHeaderLayoutCount(): Int {
        return if (mHeaderLayout == null || mHeaderLayout!!.childCount == 0) {
            0
        } else 1

    }

    fun addHeaderView(header: View, index: Int): Int {
        return addHeaderView(header, index, LinearLayout.VERTICAL)
    }

    /**
     * Orientation takes effect only when the container is first created; later calls keep the
     * existing orientation. Returns the index actually used.
     */
    fun addHeaderView(header: View, index: Int, orientation: Int): Int {
        var index = index
        if (mHeaderLayout == null) {
            mHeaderLayout = LinearLayout(header.context)
            if (orientation == LinearLayout.VERTICAL) {
                mHeaderLayout!!.orientation = LinearLayout.VERTICAL
                mHeaderLayout!!.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                mHeaderLayout!!.orientation = LinearLayout.HORIZONTAL
                mHeaderLayout!!.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        val childCount = mHeaderLayout!!.childCount
        // Out-of-range indices append, so with 2 children an index of 5 or -1 becomes 2.
        if (index < 0 || index > childCount) {
            index = childCount
        }
        mHeaderLayout!!.addView(header, index)
        // Only the first view creates the row at position 0; later views grow the existing row
        // without notifying the adapter.
        if (mHeaderLayout!!.childCount == 1 && getHeaderLayoutCount() > 0) {
            notifyItemInserted(0)
        }
        return index
    }

    fun addFooterView(footer: View) :Int{
        return addFooterView(footer, -1, LinearLayout.VERTICAL)
    }

    fun addFooterView(footer: View, index: Int): Int {
        return addFooterView(footer, index, LinearLayout.VERTICAL)
    }

    fun addFooterView(footer: View, index: Int, orientation: Int): Int {
        var index = index
        if (mFooterLayout == null) {
            mFooterLayout = LinearLayout(footer.context)
            if (orientation == LinearLayout.VERTICAL) {
                mFooterLayout!!.orientation = LinearLayout.VERTICAL
                mFooterLayout!!.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                mFooterLayout!!.orientation = LinearLayout.HORIZONTAL
                mFooterLayout!!.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        val childCount = mFooterLayout!!.childCount
        if (index < 0 || index > childCount) {
            index = childCount
        }
        mFooterLayout!!.addView(footer, index)
        // getItemCount already includes the new footer at this point, so getItemCount() - 1 is the
        // footer row.
        if (mFooterLayout!!.childCount == 1) {
            notifyItemInserted(getItemCount() - 1)
        }
        return index
    }

    fun getFooterLayoutCount(): Int {
        return if (mFooterLayout == null || mFooterLayout!!.childCount == 0) {
            0
        } else 1
    }

    /**
     * With a header, 3 items and a footer: position 0 is HEADER_VIEW, positions 1 to 3 are data,
     * and position 4 is FOOTER_VIEW.
     */
    override fun getItemViewType(position: Int): Int {
        val numHeaders: Int = getHeaderLayoutCount()
        if (position < numHeaders) {
            return HEADER_VIEW
        } else {
            // A null data list counts as empty, so any position past the header is the footer.
            if (position - numHeaders < (getDataList()?.size ?: 0)) {
                return super.getItemViewType(position)
            } else
                return FOOTER_VIEW
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<T> {
        return if (viewType == HEADER_VIEW) {
            createHeaderViewHolder()
        } else if (viewType == FOOTER_VIEW) {
            createFooterViewHolder()
        } else {
            val view: View = inflater!!.inflate(getLayoutRes(),parent,false)
            val customViewHolder = createViewHolder(view)
            //设置监听
            customViewHolder.mOnItemClickListener = object : BaseRecycleViewHolder.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // Subtracts the header row so the listener receives a data index.
                    mOnItemClickListener?.onItemClick(v, position - getHeaderLayoutCount())
                }
            }
            customViewHolder
        }
    }

    /**
     * Header and footer positions map outside the list indices, for example -1 or the list size,
     * so those rows bind nothing; null items are skipped too.
     */
    override fun onBindViewHolder(holder: BaseRecycleViewHolder<T>, position: Int) {
        val numHeaders: Int = getHeaderLayoutCount()
        val position = position - numHeaders
        val mList = getDataList()
        if (mList != null && position in mList.indices) {
            val t = mList[position]
            if (t != null) {
                holder.upData(position, t)
            }
        }
    }


    override fun getItemCount(): Int {
        return super.getItemCount() + getHeaderLayoutCount() + getFooterLayoutCount()
    }


    /**
     * Only called for HEADER_VIEW, which is reported only while mHeaderLayout exists and has
     * children, so the non-null assertion holds.
     */
    fun createHeaderViewHolder(): BaseRecycleViewHolder<T> {
        return object : BaseRecycleViewHolder<T>(mHeaderLayout!!) {
            override fun upData(position: Int, child: T) {

            }
        }

    }

    /**
     * Only called for FOOTER_VIEW, which needs the footer count to be 1, so mFooterLayout is
     * present.
     */
    fun createFooterViewHolder(): BaseRecycleViewHolder<T> {
        return object : BaseRecycleViewHolder<T>(mFooterLayout!!) {
            override fun upData(position: Int, child: T) {

            }
        }
    }
}
