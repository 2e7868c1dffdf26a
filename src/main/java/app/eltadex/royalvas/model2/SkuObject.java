/*
 * Typed ParseObject subclass for Parse class "Sku", adding no accessors.
 */
package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("Sku")
public class SkuObject extends ParseObject implements Serializable {}
