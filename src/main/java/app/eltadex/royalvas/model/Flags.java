/*
 * Holds a single public switch, enabled, which starts out false.
 */
package app.eltadex.royalvas.model;

public class Flags {
    public boolean enabled=false;
}
