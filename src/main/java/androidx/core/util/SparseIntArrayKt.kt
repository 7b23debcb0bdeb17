/*
 * Kotlin extensions on android.util.SparseIntArray that answer lookups from the sign of indexOfKey
 * or indexOfValue, and that iterate and copy entries by position from 0 to size() - 1. plus,
 * putAll and set all write through put.
 */
@file:JvmName("s")

package androidx.core.util

import android.util.SparseIntArray

/**
 * indexOfKey gives a non-negative index when the key is present and a negative number when it is
 * absent, so testing for >= 0 checks membership.
 */
public inline fun SparseIntArray.contains(key: Int): Boolean = indexOfKey(key) >= 0

public inline fun SparseIntArray.containsKey(key: Int): Boolean = indexOfKey(key) >= 0

public inline fun SparseIntArray.containsValue(value: Int): Boolean = indexOfValue(value) >= 0

/**
 * Visits entries in index order, which is ascending key order.
 */
public inline fun SparseIntArray.forEach(action: (key: Int, value: Int) -> Unit) {
    for (index in 0 until size()) {
        action(keyAt(index), valueAt(index))
    }
}

public inline fun SparseIntArray.getOrDefault(key: Int, defaultValue: Int): Int =
    get(key, defaultValue)

/**
 * The defaultValue lambda runs only when the key is absent.
 */
public inline fun SparseIntArray.getOrElse(key: Int, defaultValue: () -> Int): Int {
    val index = indexOfKey(key)
    return if (index >= 0) valueAt(index) else defaultValue()
}

/**
 * Returns the number of key/value pairs in the collection.
 */
@Suppress("NOTHING_TO_INLINE")
public inline val SparseIntArray.size: Int
    inline get() = size()

/**
 * Returns `true` if the collection is empty (contains no elements), `false` otherwise.
 */
public inline fun SparseIntArray.isEmpty(): Boolean = size() == 0

/**
 * Returns `true` if the collection is not empty.
 */
public inline fun SparseIntArray.isNotEmpty(): Boolean = size() != 0

/**
 * hasNext reads size() again on every call, so if entries are removed while iterating, the
 * iterator stops at the new size.
 */
public inline fun SparseIntArray.keyIterator(): IntIterator = object : IntIterator() {
    var index = 0

    override fun hasNext() = index < size()

    override fun nextInt() = keyAt(index++)
}

/**
 * other is copied second, so on a duplicate key its value wins. For example, {1→2} + {1→9} gives
 * {1→9}.
 */
public operator fun SparseIntArray.plus(other: SparseIntArray): SparseIntArray {
    val result = SparseIntArray(this.size() + other.size())
    result.putAll(this)
    result.putAll(other)
    return result
}

public fun SparseIntArray.putAll(other: SparseIntArray) {
    for (index in 0 until other.size()) {
        put(other.keyAt(index), other.valueAt(index))
    }
}

/**
 * Removes the entry only when the key exists and the stored value matches. For example, with
 * {5→7}, remove(5, 8) returns false and leaves the entry.
 */
public inline fun SparseIntArray.remove(key: Int, value: Int): Boolean {
    val index = indexOfKey(key)
    if (index >= 0 && value == valueAt(index)) {
        removeAt(index)
        return true
    }
    return false
}

@Suppress("NOTHING_TO_INLINE")
public inline operator fun SparseIntArray.set(key: Int, value: Int) = put(key, value)

public inline fun SparseIntArray.valueIterator(): IntIterator = object : IntIterator() {
    var index = 0

    override fun hasNext() = index < size()

    override fun nextInt() = valueAt(index++)
}
