/*
 * Holds one friend request's sender as id, a single name string, image string and city, all fixed
 * at construction and read through getters.
 */
package com.velsator.solution.freer.Models;

public class FriendRequestModel {
    private String id;
    private String name;
    private String image;
    private String city;

    public FriendRequestModel(String id, String name, String image, String city) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCity() {
        return city;
    }
}
