/*
 * Pairs a settings menu label with an int icon value, both fixed at construction and read through
 * getters.
 */
package com.velsator.solution.freer.Models;

public class Setting_menu_model {
    private String menu_name;
    private int menu_icon;

    public Setting_menu_model(String menu_name, int menu_icon) {
        this.menu_name = menu_name;
        this.menu_icon = menu_icon;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public int getMenu_icon() {
        return menu_icon;
    }
}
