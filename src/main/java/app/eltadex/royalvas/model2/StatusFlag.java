package app.eltadex.royalvas.model2;

/**
 * Unlike the other model classes, this one is not Serializable. It starts unchecked with an empty,
 * non-null name.
 */
public class StatusFlag {

    private boolean checked  = false;
    private String name = "";

    /**
     * Accepts null, after which getName returns null instead of "".
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }
}
