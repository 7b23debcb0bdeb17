// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.
// MultiItemEntity), written for this project: an item that names its own view type. Kept in Java,
// as in the library, because the Kotlin callers both override getItemType() and read itemType.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
