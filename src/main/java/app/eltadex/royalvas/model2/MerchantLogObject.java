/*
 * Typed ParseObject subclass for Parse class "MerchantLog", with no accessors.
 */
package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("MerchantLog")
public class MerchantLogObject extends ParseObject implements Serializable {}
