/*
 * Declares a single no-argument callback, onShowCaseClick, with no return value.
 */
package com.dev.ctd.Showcase;

public interface ShowCaseFour {

    void onShowCaseClick();
}
