/*
 * Holds one friend row: id, image string, first name, last name and city. All five are strings set
 * once by the constructor and only read afterwards.
 */
package com.velsator.solution.freer.Models;

public class FriendListModel {
    private String id;
    private String image;
    private String firstname;
    private String lastname;
    private String city;

    /**
     * Takes the five strings in field order, id first and city last. The two name parts stay
     * separate and no full name is built here.
     */
    public FriendListModel(String id, String image, String firstname, String lastname, String city) {
        this.id = id;
        this.image = image;
        this.firstname = firstname;
        this.lastname = lastname;
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCity() {
        return city;
    }
}
