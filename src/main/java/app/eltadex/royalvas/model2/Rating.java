package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * A discount (Takhfif row), each field named by the Parse key it is filled from. The ints start
 * at 0, the Strings at null and active at false.
 */
public class Rating implements Serializable {

    /**
     * coin, click, number, price and people are set independently; nothing here keeps them
     * consistent with each other.
     */
    private int coin;
    private int click;
    private int number;
    private int price;
    private int people;

    /**
     * The text fields are free-form and unchecked; an empty currency and a null currency are both
     * stored as given.
     */
    private String currency;
    private String discount;
    private String restaurants;
    private String pic;
    private String tagServ;

    private String tagFood;
    private String name;

    private boolean active;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getDiscount() {
        return discount;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagFood() {
        return tagFood;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRestaurants(String restaurants) {
        this.restaurants = restaurants;
    }

    public void setTagFood(String tagFood) {
        this.tagFood = tagFood;
    }

    public void setTagServ(String tagServ) {
        this.tagServ = tagServ;
    }
}
