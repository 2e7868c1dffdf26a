package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * Descriptive tour data. The ints start at 0, the Strings at null and both flags at false until
 * set. No setter checks its value.
 */
public class TourInfo implements Serializable {

    /**
     * No setter here enforces a relation between these numbers, such as quota against capacity or
     * limit; callers must keep any such rule themselves.
     */
    private int rank;
    private int duration;
    private int capacity;
    private int quota;
    private int order;
    private int priority;
    private int limit;

    /**
     * Titles and text are stored verbatim, so empty strings and nulls pass through unchanged.
     */
    private String title;
    private String subtitle;

    private String note;
    private String comment;

    private String summary;
    private String detail;
    private String image;
    private String url;

    private String label;
    private String region;
    private String schedule;

    /**
     * These are plain strings; nothing here links a route to its destination or checks that they
     * agree.
     */
    private String route;
    private String destination;
    private String host;
    private String guide;
    private String owner;

    private String brand;
    private String code;

    /**
     * Both flags default to false, so an unset item reads as inactive and not featured.
     */
    private boolean active;
    private boolean featured;

    public String getTitle() {
        return title;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public int getRank() {
        return rank;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImage() {
        return image;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPriority() {
        return priority;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getNote() {
        return note;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isFeatured() {
        return featured;
    }

    public String getBrand() {
        return brand;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRegion() {
        return region;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getQuota() {
        return quota;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRoute() {
        return route;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getDestination() {
        return destination;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getHost() {
        return host;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getGuide() {
        return guide;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getDuration() {
        return duration;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }
}
