/*
 * Holds one activity row as fourteen strings, set once in the constructor and only read through
 * getters afterwards. Nothing is parsed or checked here, so the date, time, coordinates and flag
 * fields keep exactly the text the caller passed in.
 */
package com.velsator.solution.freer.Models;

public class ActivityModelList {
    private String id;
    private String name;
    private String desc;
    private String date;
    private String time;
    private String lat;
    private String lang;
    private String location;
    private String prefGender;
    /**
     * isApproved and isRegistered are held as text, not booleans, so callers compare them as
     * strings.
     */
    private String isApproved;
    private String info;
    private String type;
    private String isRegistered;
    private String eventId;

    /**
     * All fourteen arguments are positional Strings, so swapping two of them, such as lat and lang
     * or date and time, still compiles and goes unnoticed. Callers must keep this exact order.
     */
    public ActivityModelList(String id, String name, String desc, String date, String time, String lat, String lang, String location, String prefGender, String isApproved, String info, String type, String isRegistered, String eventId) {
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
        this.info = info;
        this.type = type;
        this.isRegistered = isRegistered;
        this.eventId = eventId;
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

    /**
     * Returns prefGender under this spelling of the getter name, which callers must use.
     */
    public String getPrefGeder() {
        return prefGender;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public String getInfo() {
        return info;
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
