// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter),
// written for this project. Holds the rows' data, inflates layoutResId for each row and hands the
// holder and its item to convert().
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, K : BaseViewHolder> @JvmOverloads constructor(
    protected var mLayoutResId: Int,
    data: List<T>? = null
) : RecyclerView.Adapter<K>() {

    constructor(data: List<T>?) : this(0, data)

    protected lateinit var mContext: Context

    protected lateinit var mLayoutInflater: LayoutInflater

    @Suppress("UNCHECKED_CAST")
    protected var mData: MutableList<T> = (data as? MutableList<T>) ?: ArrayList()

    /** The list the rows are drawn from; changes to it show after a notify call. */
    val data: MutableList<T>
        get() = mData

    /** Replaces the rows with [data] (an empty list for null) and redraws. */
    @Suppress("UNCHECKED_CAST")
    open fun setNewData(data: List<T>?) {
        mData = (data as? MutableList<T>) ?: ArrayList()
        notifyDataSetChanged()
    }

    /** Appends [newData] and shows the new rows. */
    open fun addData(newData: Collection<T>) {
        val start = mData.size
        mData.addAll(newData)
        notifyItemRangeInserted(start, newData.size)
    }

    /** Appends one item and shows its row. */
    open fun addData(data: T) {
        mData.add(data)
        notifyItemInserted(mData.size - 1)
    }

    /** Removes the row at [position]. */
    open fun remove(position: Int) {
        if (position < 0 || position >= mData.size) return
        mData.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, mData.size - position)
    }

    fun getItem(position: Int): T? = if (position >= 0 && position < mData.size) mData[position] else null

    /** Holds the footer views, in one vertical row under the data rows; made by the first addFooterView. */
    private var mFooterLayout: LinearLayout? = null

    /** Adds [footer] to the footer row under the data rows and returns its index there. */
    fun addFooterView(footer: View?): Int {
        val layout = mFooterLayout ?: LinearLayout(footer!!.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mFooterLayout = this
        }
        layout.addView(footer)
        if (layout.childCount == 1) notifyItemInserted(mData.size)
        return layout.childCount - 1
    }

    /** 1 while the footer row holds a view, else 0. */
    fun getFooterLayoutCount(): Int = if ((mFooterLayout?.childCount ?: 0) > 0) 1 else 0

    override fun getItemCount(): Int = mData.size + getFooterLayoutCount()

    override fun getItemViewType(position: Int): Int =
        if (position >= mData.size) FOOTER_VIEW else getDefItemViewType(position)

    /** View type of the data row at [position]; one type for every row unless a subclass says more. */
    protected open fun getDefItemViewType(position: Int): Int = 0

    /** Layout of the rows of [viewType]; one layout for every row unless a subclass says more. */
    protected open fun getLayoutId(viewType: Int): Int = mLayoutResId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        mLayoutInflater = LayoutInflater.from(mContext)
        if (viewType == FOOTER_VIEW) {
            (mFooterLayout!!.parent as? ViewGroup)?.removeView(mFooterLayout)
            return createBaseViewHolder(mFooterLayout!!)
        }
        return createBaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false))
    }

    /** Creates the holder of a row; subclasses with their own holder type override this. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): K = BaseViewHolder(view) as K

    override fun onBindViewHolder(holder: K, position: Int) {
        if (!this::mContext.isInitialized) {
            mContext = holder.itemView.context
            mLayoutInflater = LayoutInflater.from(mContext)
        }
        if (holder.itemViewType == FOOTER_VIEW) return
        convert(holder, getItem(position))
    }

    /** Binds [item] into the row of [helper]. */
    protected abstract fun convert(helper: K?, item: T?)

    companion object {
        const val FOOTER_VIEW = 0x00000333
    }
}
