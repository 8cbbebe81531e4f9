/*
 * Serializable Gson model of a user account, mapped from keys such as mail, user_id, user_name and
 * totalVideos, with a getter and setter for each field. Because it is Serializable, a whole
 * profile can go into an Intent extra or a Bundle.
 */
package com.dalvizo.lyricalvideomaker.india.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    @SerializedName("mail")
    private String mail;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    /**
     * profile and premium are public, so other code can change them without going through the
     * setters.
     */
    @SerializedName("profile")
    public String profile;

    /**
     * An absent premium key leaves 0.
     */
    @SerializedName("premium")
    public int premium;

    @SerializedName("status")
    private String status;

    /**
     * Held as a String, so any numeric use needs a conversion first.
     */
    @SerializedName("totalVideos")
    private String totalVideos;

    public String getMail() {
        return mail;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getPremium() {
        return premium;
    }

    public String getProfile() {
        return profile;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalVideos() {
        return totalVideos;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalVideos(String totalVideos) {
        this.totalVideos = totalVideos;
    }
}
