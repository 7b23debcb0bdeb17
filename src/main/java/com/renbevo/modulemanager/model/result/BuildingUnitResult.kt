/*
 * Gives a named list type for unit items; each override only calls the ArrayList version, so
 * behaviour matches ArrayList.
 */
package com.renbevo.modulemanager.model.result

class BuildingUnitResult : ArrayList<BuildingUnitResultItem>() {
  override fun contains(element: BuildingUnitResultItem): Boolean {
    return super.contains(element)
  }

  override val size: Int
    get() = super.size

  override fun indexOf(element: BuildingUnitResultItem): Int {
    return super.indexOf(element)
  }

  override fun lastIndexOf(element: BuildingUnitResultItem): Int {
    return super.lastIndexOf(element)
  }

  /**
   * Throws IndexOutOfBoundsException unless index is in 0 until size.
   */
  override fun removeAt(index: Int): BuildingUnitResultItem {
    return super.removeAt(index)
  }

  /**
   * Removes only the first item equal under data-class equality; returns false if none match.
   */
  override fun remove(element: BuildingUnitResultItem): Boolean {
    return super.remove(element)
  }
}
