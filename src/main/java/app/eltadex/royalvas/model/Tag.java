/*
 * Holds a private text string that is exposed read-only through getText; the class has no setter.
 */
package app.eltadex.royalvas.model;

public class Tag {
    public String getText() {
        return text;
    }

    private String text;
}
