/*
 * Groups a place's facility values into one Serializable object so they can be handed to a detail
 * screen together. It only holds data and does no parsing. The values are Strings, not booleans,
 * so any yes or no convention belongs to the code that fills and reads them. No serialVersionUID
 * is declared, so the default one changes when fields change.
 */
package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * The facilities of a place, each the text of the Parse key it is named after; the detail screen
 * shows those that are "1". Every field stays null until its setter runs.
 */
public class TravelDetails implements Serializable {

    private String ageRestrictions;
    private String buffet;
    /**
     * casual and formal are separate fields, so both, either or neither may hold "1"; nothing here
     * makes them exclusive.
     */
    private String casual;
    private String formal;
    private String halal;
    /**
     * The indoor and outdoor variants of activities and desk are separate fields, each set on its
     * own.
     */
    private String indoorActivities;
    private String indoorDesk;
    private String kidsFun;
    private String liveMusic;
    /**
     * name is stored beside the facility values with the same String type; nothing here ties it to
     * a TravelItem or TourInfo name.
     */
    private String name;
    private String outdoorActivities;
    private String outdoorCooling;
    private String outdoorDesk;
    private String outdoorPlayArea;
    private String parking;
    private String petsAllowed;
    private String smokeShisha;
    private String takeaway;
    private String wheelchair;
    private String wifi;


    public String getAgeRestrictions() {
        return ageRestrictions;
    }

    /**
     * Every setter stores its argument as given, including null or an empty string.
     */
    public void setAgeRestrictions(String ageRestrictions) {
        this.ageRestrictions = ageRestrictions;
    }

    public String getBuffet() {
        return buffet;
    }

    public void setBuffet(String buffet) {
        this.buffet = buffet;
    }

    public String getCasual() {
        return casual;
    }

    public void setCasual(String casual) {
        this.casual = casual;
    }

    public String getFormal() {
        return formal;
    }

    public void setFormal(String formal) {
        this.formal = formal;
    }

    public String getHalal() {
        return halal;
    }

    public void setHalal(String halal) {
        this.halal = halal;
    }

    public String getIndoorActivities() {
        return indoorActivities;
    }

    public void setIndoorActivities(String indoorActivities) {
        this.indoorActivities = indoorActivities;
    }

    public String getIndoorDesk() {
        return indoorDesk;
    }

    public void setIndoorDesk(String indoorDesk) {
        this.indoorDesk = indoorDesk;
    }

    public String getKidsFun() {
        return kidsFun;
    }

    public void setKidsFun(String kidsFun) {
        this.kidsFun = kidsFun;
    }

    public String getLiveMusic() {
        return liveMusic;
    }

    public void setLiveMusic(String liveMusic) {
        this.liveMusic = liveMusic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutdoorActivities() {
        return outdoorActivities;
    }

    public void setOutdoorActivities(String outdoorActivities) {
        this.outdoorActivities = outdoorActivities;
    }

    public String getOutdoorCooling() {
        return outdoorCooling;
    }

    public void setOutdoorCooling(String outdoorCooling) {
        this.outdoorCooling = outdoorCooling;
    }

    public String getOutdoorDesk() {
        return outdoorDesk;
    }

    public void setOutdoorDesk(String outdoorDesk) {
        this.outdoorDesk = outdoorDesk;
    }

    public String getOutdoorPlayArea() {
        return outdoorPlayArea;
    }

    public void setOutdoorPlayArea(String outdoorPlayArea) {
        this.outdoorPlayArea = outdoorPlayArea;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getPetsAllowed() {
        return petsAllowed;
    }

    public void setPetsAllowed(String petsAllowed) {
        this.petsAllowed = petsAllowed;
    }

    public String getSmokeShisha() {
        return smokeShisha;
    }

    public void setSmokeShisha(String smokeShisha) {
        this.smokeShisha = smokeShisha;
    }

    public String getTakeaway() {
        return takeaway;
    }

    public void setTakeaway(String takeaway) {
        this.takeaway = takeaway;
    }

    public String getWifi() {
        return wifi;
    }

    /**
     * setWheelchair stores the value, but this class has no matching getter, so wheelchair cannot
     * be read back through it.
     */
    public void setWheelchair(String wheelchair) {
        this.wheelchair = wheelchair;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

}
