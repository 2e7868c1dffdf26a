/*
 * Typed ParseObject subclass for Parse class "Cities", adding no accessors.
 */
package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("Cities")
public class CityObject extends ParseObject implements Serializable {}
