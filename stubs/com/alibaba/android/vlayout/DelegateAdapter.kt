// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout.DelegateAdapter), written for this
// project. Chains section adapters into one RecyclerView adapter: positions and view types are
// mapped to the section that owns them, and any change in a section refreshes the whole list.
package com.alibaba.android.vlayout

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class DelegateAdapter @JvmOverloads constructor(
    private val layoutManager: VirtualLayoutManager,
    private val hasConsistItemType: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A section: an adapter with the helper that lays out its items. */
    abstract class Adapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
        abstract fun onCreateLayoutHelper(): LayoutHelper
    }

    private class Section(val adapter: Adapter<RecyclerView.ViewHolder>, val helper: LayoutHelper) {
        var start = 0
        var observer: RecyclerView.AdapterDataObserver? = null
    }

    private val sections = ArrayList<Section>()
    // global view type -> (section adapter, its own view type)
    private val typeOwners = ArrayList<Pair<Adapter<RecyclerView.ViewHolder>, Int>>()
    private var total = 0

    init {
        layoutManager.delegateAdapter = this
    }

    @Suppress("UNCHECKED_CAST")
    fun addAdapter(adapter: Adapter<out RecyclerView.ViewHolder>?) {
        adapter ?: return
        addSection(adapter as Adapter<RecyclerView.ViewHolder>)
        recount()
        notifyDataSetChanged()
    }

    fun addAdapters(adapters: List<Adapter<out RecyclerView.ViewHolder>>?) {
        adapters?.forEach { addAdapter(it) }
    }

    fun setAdapters(adapters: List<Adapter<out RecyclerView.ViewHolder>>?) {
        clear()
        addAdapters(adapters)
    }

    fun removeAdapter(adapter: Adapter<out RecyclerView.ViewHolder>?) {
        val section = sections.firstOrNull { it.adapter === adapter } ?: return
        section.observer?.let { section.adapter.unregisterAdapterDataObserver(it) }
        sections.remove(section)
        recount()
        notifyDataSetChanged()
    }

    fun clear() {
        sections.forEach { s -> s.observer?.let { s.adapter.unregisterAdapterDataObserver(it) } }
        sections.clear()
        typeOwners.clear()
        recount()
        notifyDataSetChanged()
    }

    fun getAdaptersCount(): Int = sections.size

    private fun addSection(adapter: Adapter<RecyclerView.ViewHolder>) {
        val section = Section(adapter, adapter.onCreateLayoutHelper())
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = sectionChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = sectionChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = sectionChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = sectionChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = sectionChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = sectionChanged()
        }
        adapter.registerAdapterDataObserver(observer)
        section.observer = observer
        sections.add(section)
    }

    /**
     * Any change inside a section is passed on here as a full notifyDataSetChanged of the whole
     * list. In vlayout, DelegateAdapter's observer forwards each range change, shifted by the
     * section's start position, so only those rows redraw.
     */
    private fun sectionChanged() {
        recount()
        notifyDataSetChanged()
    }

    private fun recount() {
        var start = 0
        for (s in sections) {
            s.start = start
            val count = s.adapter.itemCount
            s.helper.itemCount = count
            start += count
        }
        total = start
    }

    private fun sectionAt(position: Int): Section? =
        sections.lastOrNull { position >= it.start && position < it.start + it.adapter.itemCount }

    internal fun getSpanSize(position: Int, totalSpans: Int): Int {
        val s = sectionAt(position) ?: return totalSpans
        return s.helper.getSpanSize(position - s.start, totalSpans)
    }

    override fun getItemCount(): Int {
        recount()
        return total
    }

    override fun getItemViewType(position: Int): Int {
        val s = sectionAt(position) ?: return RecyclerView.INVALID_TYPE
        val subType = s.adapter.getItemViewType(position - s.start)
        // Without consistent item types the same sub type of two sections must not share holders.
        var index = typeOwners.indexOfFirst {
            it.second == subType && (hasConsistItemType || it.first === s.adapter)
        }
        if (index < 0) {
            typeOwners.add(Pair(s.adapter, subType))
            index = typeOwners.size - 1
        }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val owner = typeOwners[viewType]
        return owner.first.onCreateViewHolder(parent, owner.second)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val s = sectionAt(position) ?: return
        s.adapter.onBindViewHolder(holder, position - s.start)
    }

    override fun getItemId(position: Int): Long {
        val s = sectionAt(position) ?: return RecyclerView.NO_ID
        return s.adapter.getItemId(position - s.start)
    }
}
