package com.lorlatra.commonlibrary.model.edit.dt;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.HashMap;

public interface DEditInterface extends MultiItemEntity, Serializable {

    boolean isMain();

    boolean isEdit();

    /**
     * Tells whether the row's required input is present; setRequest implementations use it to
     * decide what goes into the shared request map.
     */
    boolean isAlreadyInput();

    String getDisplayCode();

    String getDisplayContent();

    String getHintName();

    String getTitleName();

    void setRequest(HashMap<String, Object> map);

    boolean isShowCopyBtn();

    DEditStatusInterface getEditStatusInterface();
}
