package com.lorlatra.commonlibrary.model.result.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Extends Serializable, so every implementing class's fields must be serializable too.
 */
public interface HomeSopExecuteResult extends Serializable, MultiItemEntity {
    String getLeftTitle();

    String getRightTitle();

    String getBottomRemind();

    String getItemBuildingId();
}
