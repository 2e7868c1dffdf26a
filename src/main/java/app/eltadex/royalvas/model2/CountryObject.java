/*
 * Typed ParseObject for Parse class "Country"; getName reads the row's "name" key.
 */
package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

@ParseClassName("Country")
public class CountryObject extends ParseObject implements Serializable {
    //Return countries name
	public String getName() {
		return getString("name");
	}

}
