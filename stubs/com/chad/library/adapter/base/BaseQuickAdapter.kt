// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter),
// written for this project. Holds the rows' data, inflates layoutResId for each row and hands the
// holder and its item to convert(). Header and footer views (addHeaderView/addFooterView) each share
// one vertical LinearLayout, shown as the first and the last row.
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

    private var mHeaderLayout: LinearLayout? = null

    private var mFooterLayout: LinearLayout? = null

    /** Adds [header] under the headers added before; returns its index among them. */
    fun addHeaderView(header: View?): Int {
        val layout = mHeaderLayout ?: newRowLayout(header!!).also { mHeaderLayout = it }
        layout.addView(header)
        if (layout.childCount == 1) notifyItemInserted(0)
        return layout.childCount - 1
    }

    /** Adds [footer] under the footers added before; returns its index among them. */
    fun addFooterView(footer: View?): Int {
        val layout = mFooterLayout ?: newRowLayout(footer!!).also { mFooterLayout = it }
        layout.addView(footer)
        if (layout.childCount == 1) notifyItemInserted(itemCount - 1)
        return layout.childCount - 1
    }

    private fun newRowLayout(view: View) = LinearLayout(view.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /** 1 while there is a header view (they share one row), else 0. */
    fun getHeaderLayoutCount(): Int = if ((mHeaderLayout?.childCount ?: 0) > 0) 1 else 0

    /** 1 while there is a footer view (they share one row), else 0. */
    fun getFooterLayoutCount(): Int = if ((mFooterLayout?.childCount ?: 0) > 0) 1 else 0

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
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size)
    }

    /** Appends one item and shows its row. */
    open fun addData(data: T) {
        mData.add(data)
        notifyItemInserted(mData.size - 1 + getHeaderLayoutCount())
    }

    /** Removes the row at [position]. */
    open fun remove(position: Int) {
        if (position < 0 || position >= mData.size) return
        mData.removeAt(position)
        notifyItemRemoved(position + getHeaderLayoutCount())
        notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size - position)
    }

    fun getItem(position: Int): T? = if (position >= 0 && position < mData.size) mData[position] else null

    override fun getItemCount(): Int = getHeaderLayoutCount() + mData.size + getFooterLayoutCount()

    override fun getItemViewType(position: Int): Int = when {
        position < getHeaderLayoutCount() -> HEADER_VIEW
        position >= getHeaderLayoutCount() + mData.size -> FOOTER_VIEW
        else -> getDefItemViewType(position - getHeaderLayoutCount())
    }

    /** View type of the item at data index [position]. */
    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    /** Layout of the rows of [viewType]; one layout for every row unless a subclass says more. */
    protected open fun getLayoutId(viewType: Int): Int = mLayoutResId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        mLayoutInflater = LayoutInflater.from(mContext)
        if (viewType == HEADER_VIEW) return createBaseViewHolder(detached(mHeaderLayout!!))
        if (viewType == FOOTER_VIEW) return createBaseViewHolder(detached(mFooterLayout!!))
        return createBaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false))
    }

    private fun detached(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    /** Creates the holder of a row; subclasses with their own holder type override this. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): K = BaseViewHolder(view) as K

    override fun onBindViewHolder(holder: K, position: Int) {
        if (!this::mContext.isInitialized) {
            mContext = holder.itemView.context
            mLayoutInflater = LayoutInflater.from(mContext)
        }
        val type = holder.itemViewType
        if (type == HEADER_VIEW || type == FOOTER_VIEW) return
        convert(holder, getItem(position - getHeaderLayoutCount()))
    }

    /** Binds [item] into the row of [helper]. */
    protected abstract fun convert(helper: K?, item: T?)

    companion object {
        const val HEADER_VIEW = 0x00000111
        const val FOOTER_VIEW = 0x00000333
    }
}
