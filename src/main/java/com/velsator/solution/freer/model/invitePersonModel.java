/*
 * Holds one person shown in an invite list: id, first and last name, city, image and two flags.
 * All values are fixed by the constructor except the invite flag, which setInvite can change as
 * the user toggles an invitation.
 */
package com.velsator.solution.freer.model;

public class invitePersonModel {
    private String id;
    private String f_name;
    private String l_name;
    private String cityName;
    private String image;
    /**
     * Both flag defaults are overwritten by the constructor, so a null argument gives a null
     * getter result.
     */
    private Boolean isFriend=false;
    private Boolean isInvite=false;

    public invitePersonModel(String id, String f_name, String l_name, String cityName, String image, Boolean isFriend, Boolean isInvite)
    {
        this.id = id;
        this.f_name = f_name;
        this.l_name = l_name;
        this.cityName = cityName;
        this.image = image;
        this.isFriend = isFriend;
        this.isInvite = isInvite;
    }

    /**
     * The only setter; the friend flag and the other fields cannot change after construction.
     */
    public void setInvite(Boolean invite) {
        isInvite = invite;
    }

    public String getId() {
        return id;
    }

    public String getF_name() {
        return f_name;
    }

    public String getL_name() {
        return l_name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getImage() {
        return image;
    }

    public Boolean getFriend() {
        return isFriend;
    }

    public Boolean getInvite() {
        return isInvite;
    }
}
