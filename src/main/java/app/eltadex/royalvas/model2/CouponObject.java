/*
 * Typed ParseObject subclass for Parse class "Coupon", with no accessors.
 */
package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("Coupon")
public class CouponObject extends ParseObject implements Serializable {}
