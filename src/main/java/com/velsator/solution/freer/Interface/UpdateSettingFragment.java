/*
 * Callback with one no-argument update signal for a settings screen.
 */
package com.velsator.solution.freer.Interface;

public interface UpdateSettingFragment {

    void update();
}
