package com.velsator.solution.freer.Interface;

public interface GetRecyclerViewItem {

    /**
     * Passes a message along with the int position it relates to.
     */
    void listenerMethod(String message,int position);
}
