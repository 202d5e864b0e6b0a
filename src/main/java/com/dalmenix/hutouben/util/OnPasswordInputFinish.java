/*
 * Callback fired when password entry is complete.
 */
package com.dalmenix.hutouben.util;

public interface OnPasswordInputFinish {
    public void inputFinish();
}
