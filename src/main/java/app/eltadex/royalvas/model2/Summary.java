package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * One chat message, each field named by its key in the Chat row; every field stays null until its
 * setter runs. All fields are Strings, so the object serializes without custom handling.
 */
public class Summary implements Serializable {

    private String userId;
    private String adminId;

    private String chatId;
    private String textUser;

    private String textAdmin;
    private String tag;

    private String timestamp;


    public String getTextUser() {
        return textUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTextAdmin() {
        return textAdmin;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getTag() {
        return tag;
    }

    public void setTextUser(String textUser) {
        this.textUser = textUser;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTextAdmin(String textAdmin) {
        this.textAdmin = textAdmin;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }
}
