/*
 * Holds one person in an attendee list as id, name, city and image strings plus an int
 * friendDetail. friendDetail is the only field that can change after construction, through
 * setFriendDetail.
 */
package com.velsator.solution.freer.Models;

public class PeopleAttendModel {
    private String id;
    private String name;
    private String city;
    private String image;
    private int friendDetail;

    public PeopleAttendModel(String id, String name, String city, String image, int friendDetail, int status) {
        this.id = id;
        this.name = name;
        this.city = city;
        this.image = image;
        this.friendDetail = friendDetail;
    }

    /**
     * Changes the one mutable field in place, so every holder of this same object sees the new
     * value.
     */
    public void setFriendDetail(int friendDetail) {
        this.friendDetail = friendDetail;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getImage() {
        return image;
    }

    public int getFriendDetail() {
        return friendDetail;
    }
}
