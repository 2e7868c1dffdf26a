/*
 * Gathers one place's Parse values into plain fields so the whole place can be passed around as
 * one Serializable object, with no Parse access of its own. Getters and setters are not paired.
 * Ten fields can be set but not read back through this class: active, sort, email, language, tag,
 * picturesHitCount and the four category strings. No serialVersionUID is declared, so the default
 * one is derived from the class shape and changes whenever a field is added or removed.
 */
package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * A place of the Foods class, each field named by the Parse key it is filled from. The ints start
 * at 0, the Strings at null and both flags at false until set. No setter checks its value.
 */
public class TourInfo implements Serializable {

    /**
     * No setter here enforces a relation between these numbers; callers must keep any such rule
     * themselves.
     */
    private int callClickRequest;
    private int passShop;
    private int merchantHitCount;
    private int mapClickRequest;
    private int picturesHitCount;
    private int coin;
    private int sort;

    /**
     * area, city and location are three separate text fields; nothing here derives one from
     * another or checks that they agree.
     */
    private String area;
    /**
     * averageCost is text, so any currency or range in it is kept as stored, and it must be parsed
     * before costs are compared or added.
     */
    private String averageCost;

    private String description;
    private String email;

    /**
     * The category strings are independent, so one place can carry several at once; nothing here
     * makes them exclusive.
     */
    private String categoryHealth;
    private String categoryShop;
    private String city;
    private String language;

    private String categoryFood;
    /**
     * logo and merchantLogo are separate links with separate getters; setting one leaves the other
     * unchanged.
     */
    private String logo;
    private String merchantId;

    /**
     * These are plain strings; nothing here links a merchant logo to its name or checks that they
     * agree.
     */
    private String merchantLogo;
    private String name;
    private String telephone;
    private String website;
    private String tag;

    private String location;
    private String categoryEntertainer;

    /**
     * Both flags default to false, so an unset item reads as inactive and not free.
     */
    private boolean active;
    private boolean free;

    public String getArea() {
        return area;
    }

    public void setCallClickRequest(int callClickRequest) {
        this.callClickRequest = callClickRequest;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getAverageCost() {
        return averageCost;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setAverageCost(String averageCost) {
        this.averageCost = averageCost;
    }

    /**
     * free is read back through isFree; it is the only boolean here with a getter.
     */
    public void setFree(boolean free) {
        this.free = free;
    }

    public int getCallClickRequest() {
        return callClickRequest;
    }

    public void setMapClickRequest(int mapClickRequest) {
        this.mapClickRequest = mapClickRequest;
    }

    public void setCategoryEntertainer(String categoryEntertainer) {
        this.categoryEntertainer = categoryEntertainer;
    }

    public String getCity() {
        return city;
    }

    public void setMerchantHitCount(int merchantHitCount) {
        this.merchantHitCount = merchantHitCount;
    }

    public void setCategoryFood(String categoryFood) {
        this.categoryFood = categoryFood;
    }

    public int getCoin() {
        return coin;
    }

    public void setPicturesHitCount(int picturesHitCount) {
        this.picturesHitCount = picturesHitCount;
    }

    public void setCategoryHealth(String categoryHealth) {
        this.categoryHealth = categoryHealth;
    }

    public String getDescription() {
        return description;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCategoryShop(String categoryShop) {
        this.categoryShop = categoryShop;
    }

    /**
     * An explicit 0 and a value that was never set cannot be told apart, since no field here has a
     * separate set flag.
     */
    public void setPassShop(int passShop) {
        this.passShop = passShop;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isFree() {
        return free;
    }

    public String getLocation() {
        return location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getMapClickRequest() {
        return mapClickRequest;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getMerchantHitCount() {
        return merchantHitCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getName() {
        return name;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPassShop() {
        return passShop;
    }

    /**
     * telephone and website are kept as given, so any formatting for dialing or linking is left to
     * the caller.
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
