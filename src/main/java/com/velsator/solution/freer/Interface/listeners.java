/*
 * Callback that hands a clicked keyword string to its receiver.
 */
package com.velsator.solution.freer.Interface;

public interface listeners {
    void onKeywordClick(String item);
}
