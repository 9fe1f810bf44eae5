/*
 * Mutable record for one activity as shown in a user's own list, holding fourteen string values:
 * the basic activity details plus the event type, ownership, event id and registration flags. The
 * constructor fills every field, and the getter and setter pairs then read or replace single
 * values. Because it implements Serializable and every field is a String, a whole instance can be
 * written and restored with standard Java object serialization.
 */
package com.velsator.solution.freer.Models;

import java.io.Serializable;

/**
 * Serialization covers every field listed below, since none is marked transient.
 */
public class MyActivitiesModel implements Serializable {
    /**
     * Package-access fields can be changed directly by classes in this package without going
     * through the setters.
     */
    String aid;
    String aName;
    String adate;
    String atime;
    String aPrefferedGender;
    String adesc;
    String alat;
    String alang;
    String aisApproved;
    String locationame;
    /**
     * eventType, isMine and isRegistered are kept as text rather than booleans or enums, so
     * callers must compare them against whatever strings the data source uses.
     */
    String eventType;
    String isMine;
    String eventId;
    String isRegistered;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }

    /**
     * Takes all fourteen values positionally as Strings and copies them without checks. A swapped
     * pair of arguments, for example eventId and isRegistered, compiles silently and only shows up
     * as wrong data at runtime.
     */
    public MyActivitiesModel(String aid, String aName, String adate, String atime, String aPrefferedGender, String adesc, String alat, String alang, String aisApproved, String locationame,String eventType,String isMine,String eventId,String isRegistered)
    {
        this.aid=aid;
        this.aName=aName;
        this.adate=adate;
        this.atime=atime;
        this.aPrefferedGender=aPrefferedGender;
        this.adesc=adesc;
        this.alang=alang;
        this.alat=alat;
        this.aisApproved=aisApproved;
        this.locationame=locationame;
        this.eventType=eventType;
        this.isMine=isMine;
        this.eventId=eventId;
        this.isRegistered=isRegistered;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns the ownership flag exactly as it was stored, or null if the constructor or setter
     * was given null.
     */
    public String getIsMine() {
        return isMine;
    }

    public void setIsMine(String isMine) {
        this.isMine = isMine;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public String getAdate() {
        return adate;
    }

    public void setAdate(String adate) {
        this.adate = adate;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getaPrefferedGender() {
        return aPrefferedGender;
    }

    public void setaPrefferedGender(String aPrefferedGender) {
        this.aPrefferedGender = aPrefferedGender;
    }

    public String getAdesc() {
        return adesc;
    }

    public void setAdesc(String adesc) {
        this.adesc = adesc;
    }

    public String getAlat() {
        return alat;
    }

    public void setAlat(String alat) {
        this.alat = alat;
    }

    public String getAlang() {
        return alang;
    }

    public void setAlang(String alang) {
        this.alang = alang;
    }

    public String getAisApproved() {
        return aisApproved;
    }

    public void setAisApproved(String aisApproved) {
        this.aisApproved = aisApproved;
    }

    public String getLocationame() {
        return locationame;
    }

    public void setLocationame(String locationame) {
        this.locationame = locationame;
    }
}
