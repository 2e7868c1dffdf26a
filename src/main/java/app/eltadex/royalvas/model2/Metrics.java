package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * Holder of counters, labels and flags. The ints start at 0 and enabled starts false until set.
 * The setters check no ranges, so negative values are stored as given.
 */
public class Metrics implements Serializable {

	private String title;
	private String subtitle;
	private String note;

	private int duration;
	private int visits;
	private int clicks;

	private String code;
	private String kind;
	private String category;

	private int position;
	private int total;
	private boolean enabled;

	private String remark;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getVisits() {
		return visits;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getKind() {
		return kind;
	}

	public void setVisits(int visits) {
		this.visits = visits;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCategory() {
		return category;
	}

	public void setClicks(int clicks) {
		this.clicks = clicks;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
