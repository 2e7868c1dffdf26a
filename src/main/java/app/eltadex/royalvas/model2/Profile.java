package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * User contact data stored as given, with no checks on the email or phone format. verified starts
 * false until setVerified runs.
 */
public class Profile implements Serializable {

    private String name;
    private String email;
    private String phone;

    private boolean verified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
