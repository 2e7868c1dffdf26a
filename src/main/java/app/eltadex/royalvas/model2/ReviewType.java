/*
 * Two review kinds, CRITICISM and OFFER, held as a serializable enum value.
 */
package app.eltadex.royalvas.model2;

import java.io.Serializable;

public enum ReviewType implements Serializable {
    CRITICISM,
    OFFER
}
