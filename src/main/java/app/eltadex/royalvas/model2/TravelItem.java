/*
 * Carries one trip's Parse values as plain fields so TravelAdapter can send the trip to a detail
 * screen as the Serializable "travel" Intent extra. TravelAdapter.travelItem sets all 29 fields
 * from one Parse row; this class does no parsing or checking of its own. Twelve fields, among them
 * active, city, country, address, category and sort, have setters but no getters, so they cannot
 * be read back through this class.
 */
package app.eltadex.royalvas.model2;

import java.io.Serializable;

public class TravelItem implements Serializable {

    /**
     * Filled from Parse key "a" as text; nothing parses it as a number or checks its range.
     */
    private String latitude;
    private String tag;
    private String category;
    private boolean active;
    private String merchantId;
    private String language;
    /**
     * The link that TravelAdapter hands to Glide for the row's avatar image.
     */
    private String logo;
    /**
     * Stored in full; TravelAdapter shortens names longer than 35 characters only when it displays
     * them.
     */
    private String name;
    /**
     * Filled from Parse key "b" and kept as text, like latitude.
     */
    private String longitude;

    private String description;
    private String experience;
    /**
     * Filled from Parse key "dificulty".
     */
    private String difficulty;
    /**
     * Both click counts are copied from Parse once, when the item is built; nothing here updates
     * them afterwards.
     */
    private int callClickRequest;
    private int mapClickRequest;
    private String address;
    /**
     * Filled from Parse key "ttelephoneag".
     */
    private String telephone;
    private String country;
    private String city;
    private String location;
    /**
     * Filled from Parse key "travellhitcount" through getInt.
     */
    private int travelHitCount;
    private String hourStart;
    private String guideCover;
    private int sort;
    private String time;
    /**
     * timeStart and hourStart are separate strings, filled from "timestart" and "hourstart"; only
     * hourStart has a getter.
     */
    private String timeStart;
    private String transfer;
    private String way;
    private String guideVideo;
    /**
     * TravelAdapter shows this in the row's discount view; it is kept as text, so any currency in
     * it appears as stored.
     */
    private String cost;

    public String getLatitude() {
        return latitude;
    }

    public void setCallClickRequest(int callClickRequest) {
        this.callClickRequest = callClickRequest;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setMapClickRequest(int mapClickRequest) {
        this.mapClickRequest = mapClickRequest;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCallClickRequest() {
        return callClickRequest;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCost() {
        return cost;
    }

    public void setTravelHitCount(int travelHitCount) {
        this.travelHitCount = travelHitCount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }


    public void setCity(String city) {
        this.city = city;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getGuideCover() {
        return guideCover;
    }


    public void setCountry(String country) {
        this.country = country;
    }

    public String getGuideVideo() {
        return guideVideo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHourStart() {
        return hourStart;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getLocation() {
        return location;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getLogo() {
        return logo;
    }


    public void setGuideCover(String guideCover) {
        this.guideCover = guideCover;
    }

    public int getMapClickRequest() {
        return mapClickRequest;
    }

    public void setGuideVideo(String guideVideo) {
        this.guideVideo = guideVideo;
    }

    public String getName() {
        return name;
    }

    public void setHourStart(String hourStart) {
        this.hourStart = hourStart;
    }



    public String getTelephone() {
        return telephone;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTime() {
        return time;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getTravelHitCount() {
        return travelHitCount;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }



    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
