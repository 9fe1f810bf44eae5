/*
 * Pairs a city's name with its id as strings fixed at construction; the constructor takes the name
 * first.
 */
package com.velsator.solution.freer.Models;

public class CitiesListModel {
    private String cityName;
    private String id;

    public CitiesListModel(String cityName, String id) {
        this.cityName = cityName;
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getId() {
        return id;
    }
}
