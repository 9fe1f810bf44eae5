/*
 * Stores the signed-in user's profile and settings as strings in the private SharedPreferences
 * file named "freer", with one getter and setter pair per key. No getter returns null for a
 * missing key: ids and counts fall back to "0", most text fields to "-", privacy to an empty
 * string, coordinates to "0.0" and the image to IMAGE_URL plus "-". Each setter writes a single
 * key through its own editor, so a profile saved field by field is written one key at a time, not
 * in a single batch.
 */
package com.velsator.solution.freer.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class sessions {
    private Context context;
    /**
     * Name of the preferences file; if it changed, values already stored under the old name would
     * no longer be read.
     */
    public static final String sessionkey = "freer";
    /**
     * Keys under which each value is stored; they must stay the same for values that are already
     * saved to be found.
     */
    public static final String USER_ID= "id",EMAIL= "email", FIRST_NAME = "firstName",DATE_OF_BIRTH = "dateofbirth",
            LAST_NAME = "lastName",GENDER = "gender",INTERST = "intrest",HOBBIES = "hobbies",MOBILE = "mobile",Event_count="eventCount",
            CITY_NAME = "cityName", CITY_ID = "cityId", PRIVACY = "privacy",FRIEND_COUNT = "friendCount", IMAGE = "image",sendRequest="request";
    public static final String lati="lati",longi="longi";
    /**
     * Public, so other code can read or edit the store directly without going through these
     * accessors.
     */
    public SharedPreferences preferences;

    public sessions(Context context){
        this.context = context;
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = context.getSharedPreferences(sessionkey,Context.MODE_PRIVATE);
    }


    public String getSendRequest() {
        return preferences.getString(sendRequest,"0");
    }
    public void setSendRequest(String request) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(sendRequest,request);
        // apply() queues the write; the commit() that follows writes synchronously, so the value
        // is on disk when the setter returns.
        editor.apply();
        editor.commit();
    }
    public String getEvent_count() {
        return preferences.getString(Event_count,"0");
    }
    public void setEvent_count(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Event_count,id);
        editor.apply();
        editor.commit();
    }
    /**
     * Writes the given value under the event-count key, as setEvent_count does; it removes no
     * other key.
     */
    public void emptyShared(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Event_count,id);
        editor.apply();
        editor.commit();

    }
    public String getUser_id() {
        // Returns "0" until a user id has been saved, and user_friend treats "0" as meaning no
        // user is signed in.
        return preferences.getString(USER_ID,"0");
    }
    public void setUser_id(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_ID,id);
        editor.apply();
        editor.commit();

    }

    public String getFirst_name() {
        return preferences.getString(FIRST_NAME,"-");
    }
    public void setFirst_name(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FIRST_NAME,id);
        editor.apply();
        editor.commit();
    }
    public String getLast_name() {
        return preferences.getString(LAST_NAME,"-");
    }
    public void setLast_name(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_NAME,id);
        editor.apply();
        editor.commit();
    }
    public String getDate_of_birth() {
        return preferences.getString(DATE_OF_BIRTH,"-");
    }
    public void setDate_of_birth(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DATE_OF_BIRTH,id);
        editor.apply();
        editor.commit();
    }
    public String getEmail() {
        return preferences.getString(EMAIL,"-");
    }
    public void setEmail(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(EMAIL,id);
        editor.apply();
        editor.commit();
    }
    public String getGender() {
        return preferences.getString(GENDER,"-");
    }
    public void setGender(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(GENDER,id);
        editor.apply();
        editor.commit();
    }

    public String getMobile() {
        return preferences.getString(MOBILE,"-");
    }
    public void setMobile(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MOBILE,id);
        editor.apply();
        editor.commit();
    }
    public String getImage() {
        // With no stored image, the default is IMAGE_URL followed by "-", so callers still get a
        // URL-shaped string.
        return preferences.getString(IMAGE,constants.IMAGE_URL+"-");
    }
    public void setImage(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(IMAGE,id);
        editor.apply();
        editor.commit();
    }
    public String getPrivacy() {
        // Unlike the other text fields, privacy defaults to an empty string.
        return preferences.getString(PRIVACY,"");
    }
    public void setPrivacy(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PRIVACY,id);
        editor.apply();
        editor.commit();
    }

    public String getInterst() { return preferences.getString(INTERST,"-");}
    public void setInterst(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(INTERST,id);
        editor.apply();
        editor.commit();
    }

    public String getHobbies() { return preferences.getString(HOBBIES,"-");}
    public void setHobbies(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HOBBIES,id);
        editor.apply();
        editor.commit();
    }

    public String getFriend_count() { return preferences.getString(FRIEND_COUNT,"0");}
    public void setFriend_count(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FRIEND_COUNT,id);
        editor.apply();
        editor.commit();
    }

    /**
     * A stored literal "Null" is returned as "-", the same as a missing value. The match is
     * case-sensitive, so "Null" gives "-" while "null" is returned unchanged.
     */
    public String getCity_name() { if(!preferences.getString(CITY_NAME ,"-").equals("Null")) return preferences.getString(CITY_NAME ,"-"); else return "-";}
    public void setCity_name(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CITY_NAME,id);
        editor.apply();
        editor.commit();
    }

    public String getCity_id() { return preferences.getString(CITY_ID,"0");}
    public void setCity_id(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CITY_ID,id);
        editor.apply();
        editor.commit();
    }
    public String getLati() {
        return preferences.getString(lati,"0.0");
    }
    public void setLati(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(lati,id);
        editor.apply();
        editor.commit();
    }
    public String getLongi() {
        return preferences.getString(longi,"0.0");
    }
    public void setLongi(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(longi,id);
        editor.apply();
        editor.commit();
    }



}
