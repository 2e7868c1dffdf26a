package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * Rating data with counters, text and a flag. The ints start at 0, the Strings at null and enabled
 * at false.
 */
public class Rating implements Serializable {

    /**
     * score, rank, count, weight and hits are set independently; nothing here keeps them
     * consistent with each other.
     */
    private int score;
    private int rank;
    private int count;
    private int weight;
    private int hits;

    /**
     * The text fields are free-form and unchecked; an empty heading and a null heading are both
     * stored as given.
     */
    private String heading;
    private String caption;
    private String kind;
    private String slug;
    private String extra;

    private String footer;
    private String description;

    private boolean enabled;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getCaption() {
        return caption;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFooter() {
        return footer;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
