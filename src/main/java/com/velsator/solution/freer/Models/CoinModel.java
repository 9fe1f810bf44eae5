/*
 * Mutable holder for one activity record whose eleven values are all strings, filled once through
 * the constructor and then read or replaced one at a time through getter and setter pairs. Nothing
 * is parsed or checked, so dates, times, coordinates, the approval flag and the rating keep
 * whatever text the caller passed, and callers must convert them themselves.
 */
package com.velsator.solution.freer.Models;

public class CoinModel {
/**
 * Fields have package access, so other classes in this package can read or overwrite them directly
 * and skip the setters.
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
String arating;
    /**
     * Stores each argument unchanged with no null or format checks. Argument order matters because
     * every parameter is a String, and swapping two, such as alat and alang, still compiles.
     */
    public CoinModel(String aid, String aName, String adate, String atime, String aPrefferedGender, String adesc, String alat, String alang, String aisApproved, String locationame,String arating) {
            this.aid=aid;
            this.aName=aName;
        this.adate=adate;
        this.atime=atime;
        this.aPrefferedGender=aPrefferedGender;
        this.adesc=adesc;
        // alang is assigned before alat here, but each value still goes to the field of the same
        // name, so the order has no effect.
        this.alang=alang;
        this.alat=alat;
        this.aisApproved=aisApproved;
        this.locationame=locationame;
        this.arating=arating;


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

    /**
     * The rating comes back as the exact text it was stored as, so a value like "4.5" must be
     * parsed by the caller before any arithmetic.
     */
    public String getArating() {
        return arating;
    }

    public void setArating(String arating) {
        this.arating = arating;
    }
}
