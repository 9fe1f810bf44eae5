package com.velsator.solution.freer.Interface;

public interface GetRecyclerViewItem {

    /**
     * Passes an item's name along with its int id.
     */
    void listenerMethod(String name,int id);
}
