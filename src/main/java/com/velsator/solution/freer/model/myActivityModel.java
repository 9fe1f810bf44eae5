/*
 * Read-only record for an activity in a list of the user's own activities. Its thirteen
 * constructor arguments cover all fields except isRegistered, and the class exposes only getters.
 * Unlike activityModel, isMine is a String here, and coordinates are held as the strings mLatitude
 * and mLongitude.
 */
package com.velsator.solution.freer.model;

import java.io.Serializable;

public class myActivityModel  implements Serializable {
    private String id;
    private String name;
    private String date;
    private String desc;
    private String mLatitude;
    private String mLongitude;
    private String preferGender;
    private String time;
    private String locationName;
    private String isMine;
    private String eventId;
    private String isApproved;
    private String eventType;
    private String isRegistered;

    /**
     * The argument order differs from the field order: time follows date, and preferGender comes
     * before desc. A caller must match this order, because every argument is a String and a mix-up
     * still compiles.
     */
    public myActivityModel(String id, String name, String date, String time, String preferGender,
                           String desc, String mLatitude, String mLongitude, String isApproved,
                           String locationName, String eventType, String isMine, String eventId) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.time=time;
        this.preferGender=preferGender;
        this.desc = desc;
        this.mLatitude=mLatitude;
        this.mLongitude = mLongitude;
        this.isApproved = isApproved;
        this.locationName = locationName;
        this.eventType = eventType;
        this.isMine = isMine;
        this.eventId = eventId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getPreferGender() {
        return preferGender;
    }

    public String getDesc() {
        return desc;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getIsMine() {
        return isMine;
    }

    public String getEventId() {
        return eventId;
    }

    public String getIsRegistered() {
        return isRegistered;
    }
}
