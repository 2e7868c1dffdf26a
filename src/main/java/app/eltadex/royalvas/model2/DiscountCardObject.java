/*
 * Typed ParseObject subclass for Parse class "DiscountCard", with no accessors.
 */
package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("DiscountCard")
public class DiscountCardObject extends ParseObject implements Serializable {}
