/*
 * Pairs an id with a name for a spinner entry; unlike the city model, the id comes first.
 */
package com.velsator.solution.freer.Models;

public class spinnerModel {
    private String id;
    private String name;

    public spinnerModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
