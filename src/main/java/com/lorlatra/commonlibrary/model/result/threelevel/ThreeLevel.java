package com.lorlatra.commonlibrary.model.result.threelevel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every implementation and every node in child must be serializable too.
 * Implementations override the getters; Kotlin callers may read displayCode, displayInfo,
 * isSelected and child.
 */
public interface ThreeLevel extends Serializable {
    String getDisplayCode();

    String getDisplayInfo();

    boolean isSelected();

    ArrayList<ThreeLevel> getChild();
}
