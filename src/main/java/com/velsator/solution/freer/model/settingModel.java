/*
 * Pairs an int id with a name string, both fixed at construction and read through getters.
 */
package com.velsator.solution.freer.model;

public class settingModel {
    private int id;
    private String name;

    public settingModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
