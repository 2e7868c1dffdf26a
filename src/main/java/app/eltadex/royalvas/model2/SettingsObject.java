/*
 * Typed ParseObject subclass for Parse class "Settings", with no accessors.
 */
package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("Settings")
public class SettingsObject extends ParseObject implements Serializable {}
