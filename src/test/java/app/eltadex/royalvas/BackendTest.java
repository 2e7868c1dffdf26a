package app.eltadex.royalvas;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import app.eltadex.royalvas.model2.CountryObject;
import strings.table.lookup.StringLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendTest {

    @Test
    public void countriesAndServerTimeComeFromTheLocalBackend() throws Exception {
        ParseObject.registerSubclass(CountryObject.class);
        Parse.initialize(new Parse.Configuration.Builder(RuntimeEnvironment.getApplication())
                .applicationId(StringLookup.get(0))
                .clientKey(StringLookup.get(1))
                .server(StringLookup.get(2))
                .build());
        List<CountryObject> countries = ParseQuery.getQuery(CountryObject.class).orderByAscending("sort").find();
        assertFalse(countries.isEmpty());
        assertTrue(countries.get(0).getName().length() > 0);
        String time = ParseCloud.callFunction("getTime", new HashMap<String, Object>());
        assertTrue(time, time.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("", StringLookup.get(3));
    }
}
