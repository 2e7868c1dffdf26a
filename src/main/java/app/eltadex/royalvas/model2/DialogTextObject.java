/*
 * Typed ParseObject for Parse class "DialogeText"; getText reads the row's "text" key.
 */
package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("DialogeText")
public class DialogTextObject extends ParseObject implements Serializable {
    //Return dialog text
	public String getText() {
		return getString("text");
	}
}
