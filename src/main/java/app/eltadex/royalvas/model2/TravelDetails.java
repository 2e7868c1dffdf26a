package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * Contact and social-network details for a travel entry. Every field is free text stored as given,
 * with no format checks, and stays null until its setter runs.
 */
public class TravelDetails implements Serializable {

    /**
     * phone and mobile are separate fields; setting one never fills the other.
     */
    private String phone;
    private String email;
    private String website;
    private String facebook;
    private String instagram;
    private String telegram;
    private String whatsapp;
    private String linkedin;
    private String youtube;
    private String fax;
    /**
     * Kept as a String so that leading zeros survive; "01234" stays "01234", while an int would
     * become 1234.
     */
    private String postalCode;
    private String state;
    private String province;
    private String mobile;
    /**
     * Free text with no parsing, so any hours format the data source sends is kept verbatim.
     */
    private String workHours;
    private String notes;
    private String twitter;
    private String pinterest;
    private String tiktok;
    private String snapchat;


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getTelegram() {
        return telegram;
    }

    public void setTelegram(String telegram) {
        this.telegram = telegram;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWorkHours() {
        return workHours;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getPinterest() {
        return pinterest;
    }

    public void setPinterest(String pinterest) {
        this.pinterest = pinterest;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public void setTiktok(String tiktok) {
        this.tiktok = tiktok;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

}
