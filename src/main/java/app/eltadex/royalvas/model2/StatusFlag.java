package app.eltadex.royalvas.model2;

/**
 * Unlike the other model classes, this one is not Serializable. It starts disabled with an empty,
 * non-null message.
 */
public class StatusFlag {

    private boolean enabled  = false;
    private String message = "";

    /**
     * Accepts null, after which getMessage returns null instead of "".
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }
}
