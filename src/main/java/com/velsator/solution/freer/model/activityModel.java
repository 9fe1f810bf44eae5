/*
 * Plain data holder for one activity or event record, with every value stored as a String except
 * isMine, which is a Boolean. Callers fill it through one of two constructors and can then change
 * any field with its setter. The two constructors differ only in the tags value, which goes in
 * fourth position right after desc. The class is Serializable, so instances can travel through
 * Java serialization, for example as an Intent extra.
 */
package com.velsator.solution.freer.model;

import java.io.Serializable;

public class activityModel implements Serializable
{
    private String id;
    private String name;
    private String desc;
    private String date;
    private String time;
    private String lat;
    /**
     * Latitude and longitude are kept as text and never parsed here; callers convert them when
     * they need numbers.
     */
    private String lang;
    private String location;
    private String prefGender;
    private String isApproved;
    private String type;
    private String isRegistered;
    private String eventId;
    /**
     * The false default only holds until a constructor runs, because both constructors assign
     * isMine; passing null makes getMine return null.
     */
    private Boolean isMine=false;
    /**
     * The first constructor never sets Tags, so it stays null until setTags is called.
     */
    private String Tags;

    /**
     * Leaves Tags unset; all other fields are copied in the order given.
     */
    public activityModel(String id, String name, String desc, String date, String time, String lat, String lang, String location, String prefGender, String isApproved, String type, String isRegistered, String eventId, Boolean isMine)
    {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.date = date;
        this.time = time;
        this.lat = lat;
        this.lang = lang;
        this.location = location;
        this.prefGender = prefGender;
        this.isApproved = isApproved;
        this.type = type;
        this.isRegistered = isRegistered;
        this.eventId = eventId;
        this.isMine = isMine;
    }

    /**
     * Same as the other constructor except that tags comes fourth, between desc and date, so a
     * caller that swaps the two constructors shifts every later argument by one.
     */
    public activityModel(String id, String name, String desc, String tags, String date, String time, String lat, String lang, String location, String prefGender, String isApproved, String type, String isRegistered, String eventId, Boolean isMine) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        Tags = tags;
        this.date = date;
        this.time = time;
        this.lat = lat;
        this.lang = lang;
        this.location = location;
        this.prefGender = prefGender;
        this.isApproved = isApproved;
        this.type = type;
        this.isRegistered = isRegistered;
        this.eventId = eventId;
        this.isMine = isMine;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getTags() {
        return Tags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrefGender(String prefGender) {
        this.prefGender = prefGender;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Setter and getter use the names setMine/getMine even though the field is isMine.
     */
    public void setMine(Boolean mine) {
        isMine = mine;
    }

    public Boolean getMine() {
        return isMine;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getLat() {
        return lat;
    }

    public String getLang() {
        return lang;
    }

    public String getLocation() {
        return location;
    }

    public String getPrefGender() {
        return prefGender;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public String getType() {
        return type;
    }

    public String getIsRegistered() {
        return isRegistered;
    }

    public String getEventId() {
        return eventId;
    }
}
