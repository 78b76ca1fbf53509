/*
 * Declares a single no-argument callback, onShowcaseClick, spelled with a lowercase c.
 */
package com.dev.ctd.Showcase;

public interface ShowCaseOne {

    void onShowcaseClick();
}
