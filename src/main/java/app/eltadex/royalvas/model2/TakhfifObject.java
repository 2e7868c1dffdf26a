/*
 * Typed ParseObject subclass for Parse class "Takhfif", with no accessors.
 */
package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("Takhfif")
public class TakhfifObject extends ParseObject implements Serializable {}
