package com.lorlatra.commonlibrary.pinterface;

import java.io.Serializable;

/**
 * Serializable is already inherited through ListShowInterface, so listing it again changes
 * nothing.
 */
public interface StatusListShowInterface extends ListShowInterface, Serializable {
    boolean isEnable();
}
