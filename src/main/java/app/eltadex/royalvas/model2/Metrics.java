package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * A coupon, each field named by the Parse key it is filled from. The ints start at 0 and active
 * starts false until set. The setters check no ranges, so negative values are stored as given.
 */
public class Metrics implements Serializable {

	private String currency;
	private String discount;
	private String name;

	private int price;
	private int number;
	private int people;

	private String pic;
	private String restaurant;
	private String tagFood;

	private int click;
	private int coin;
	private boolean active;

	private String tagServ;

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

	public int getNumber() {
		return number;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getRestaurant() {
		return restaurant;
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

	public void setRestaurant(String restaurant) {
		this.restaurant = restaurant;
	}

	public void setTagFood(String tagFood) {
		this.tagFood = tagFood;
	}

	public void setTagServ(String tagServ) {
		this.tagServ = tagServ;
	}
}
