/*
 * Reads and writes single string values for the signed-in user's profile and location in one
 * private SharedPreferences file named by sessionkey. Each getter and setter reopens that file
 * from the Context it is given and stores the handle in the public preferences field. Getters fall
 * back to fixed defaults when a key is absent, and setters write one key per call. All values are
 * strings, so counts, ids and coordinates must be parsed by callers. getCity_name is the only
 * method that alters a stored value on the way out.
 */
package com.velsator.solution.freer.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsator.solution.freer.prefrence.sessions;

/**
 * This File contains the shared prefrences for the application
 */

public class Sessions {

    /**
     * Key names come from constants in the lowercase sessions class in another package, so this
     * class and that one always read and write the same preference entries.
     */
    public static final String sessionkey=sessions.sessionkey;
    public static final String USER_ID=sessions.USER_ID;
    public static final String FIRST_NAME=sessions.FIRST_NAME;
    public static final String LAST_NAME=sessions.LAST_NAME;
    public static final String DATE_OF_BIRTH=sessions.DATE_OF_BIRTH;
    public static final String EMAIL=sessions.EMAIL;
    public static final String MOBILE=sessions.MOBILE;
    public static final String PRIVACY=sessions.PRIVACY;
    public static final String IMAGE=sessions.IMAGE;
    public static final String GENDER=sessions.GENDER;
    public static final String HOBBIES=sessions.HOBBIES;
    public static final String INTERST=sessions.INTERST;
    public static final String FRIEND_COUNT=sessions.FRIEND_COUNT;
    public static final String Event_count=sessions.Event_count;
    public static final String CITY_ID=sessions.CITY_ID;
    public static final String CITY_NAME=sessions.CITY_NAME;
    public static final String lati=sessions.lati;
    public static final String longi=sessions.longi;
    public static final String sendRequest=sessions.sendRequest;

    /**
     * Holds only the handle fetched by the most recent call. Each method reassigns it before use,
     * so its earlier value is never relied on.
     */
    public SharedPreferences preferences;

    /**
     * Returns "0" when nothing has been stored yet.
     */
    public String getSendRequest(Context context){
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(sendRequest,"0");
        }
        /**
         * This setter takes the Context first, while the other setters take it last.
         */
        public void setSendRequest(Context context,String sendRequestss)
        {
            preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(sendRequest, sendRequestss);
            // apply() puts the new value in the in-memory map at once, so a getter called right
            // after sees it. commit() is then called on the same editor, and its boolean result is
            // ignored.
            editor.apply();
            editor.commit();
        }

    public String getEvent_count(Context context){
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        // An empty string is the default here, not "0" as for the friend count, so parsing the
        // result as a number fails on a fresh install.
        return preferences.getString(Event_count,"");
    }
    public void setEvent_count(String Event_countss,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Event_count, Event_countss);
        editor.apply();
        editor.commit();

    }

    /**
     * Writes the given value under the same Event_count key that setEvent_count uses, and only
     * that key. All other stored entries are left as they are.
     */
    public void emptyShared(String Event_countss,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Event_count, Event_countss);
        editor.apply();
        editor.commit();
    }

    /**
     * "0" is returned before any id has been saved, so callers can compare against "0" to detect a
     * missing id.
     */
    public String getUser_id(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(USER_ID,"0");
    }
    public void setUser_id(String userrId,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_ID, userrId);
        editor.apply();
        editor.commit();
    }

    /**
     * The first name, last name and date of birth getters all default to "-", which gives a
     * displayable placeholder instead of an empty field.
     */
    public String getFirst_name(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(FIRST_NAME,"-");
    }
    public void setFirst_name(String userFirstName,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FIRST_NAME, userFirstName);
        editor.apply();
        editor.commit();
    }

    public String getLast_name(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(LAST_NAME,"-");
    }
    public void setLast_name(String userLastName,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_NAME, userLastName);
        editor.apply();
        editor.commit();

    }


    public String getDate_of_birth(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(DATE_OF_BIRTH,"-");
    }
    public void setDate_of_birth(String userDate_of_birth,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DATE_OF_BIRTH, userDate_of_birth);
        editor.apply();
        editor.commit();
    }

    /**
     * An empty string is returned when no email has been stored.
     */
    public String getEmail(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(EMAIL,"");
    }
    public void setEmail(String userEmail,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(EMAIL, userEmail);
        editor.apply();
        editor.commit();

    }

    public String getGender(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(GENDER,"");
    }
    public void setGender(String userGender,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(GENDER, userGender);
        editor.apply();
        editor.commit();

    }

    public String getMobile(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(MOBILE,"");
    }
    public void setMobile(String userMobile,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MOBILE, userMobile);
        editor.apply();
        editor.commit();

    }
    public String getImage(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        // When no image is stored, a fixed placeholder image URL is returned instead of an empty
        // string.
        return preferences.getString(IMAGE,"https://www.social-host.example/social/-");
    }
    public void setImage(String userImage,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(IMAGE, userImage);
        editor.apply();
        editor.commit();
    }
    public String getPrivacy(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(PRIVACY,"");
    }
    public void setPrivacy(String user_Privacy,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PRIVACY, user_Privacy);
        editor.apply();
        editor.commit();

    }

    public String getInterst(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(INTERST,"");
    }
    public void setInterst(String user_Interst,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(INTERST, user_Interst);
        editor.apply();
        editor.commit();
    }
    public String getHobbies(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(HOBBIES,"");
    }
    public void setHobbies(String user_Hobbies,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HOBBIES, user_Hobbies);
        editor.apply();
        editor.commit();

    }
    public String getFriend_count(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        // Defaults to "0" so a missing friend count still parses as a number.
        return preferences.getString(FRIEND_COUNT,"0");
    }
    public void setFriend_count(String user_friend_count,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FRIEND_COUNT, user_friend_count);
        editor.apply();
        editor.commit();
    }
    /**
     * Returns "-" both when the key is absent and when the stored text is exactly "Null". Because
     * equals is case sensitive, a stored "null" or "NULL" is returned unchanged. Storing a null
     * value through putString removes the key, so that case also yields "-".
     */
    public String getCity_name(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        String cityName= preferences.getString(CITY_NAME,"-");
        if(cityName.equals("Null")){
                cityName="-";
        }
        return cityName;
    }
    public void setCity_name(String user_city_name,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CITY_NAME, user_city_name);
        editor.apply();
        editor.commit();
    }
    public String getCity_id(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        // Returns "0" when no city id has been saved.
        return preferences.getString(CITY_ID,"0");
    }
    public void setCity_id(String user_city_id,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CITY_ID, user_city_id);
        editor.apply();
        editor.commit();

    }
    public String getLati(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        // Latitude and longitude are both stored as text and default to "0.0", so a location that
        // was never saved reads as the coordinate pair 0.0, 0.0.
        return preferences.getString(lati,"0.0");
    }
    public void setLati(String user_lati,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(lati, user_lati);
        editor.apply();
        editor.commit();
    }
    public String getLongi(Context context) {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        return preferences.getString(longi,"0.0");
    }
    /**
     * Writes only the longitude, so the latitude must be saved separately with setLati to keep the
     * pair consistent.
     */
    public void setLongi(String user_longi,Context context)
    {
        preferences=context.getSharedPreferences(sessionkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(longi, user_longi);
        editor.apply();
        editor.commit();
    }

}
