// Stand-in for the app's hidden string table: answers this machine's settings from settings.properties, "" for any unset index.
package strings.table.lookup;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class StringLookup {

    private static Properties table;

    public static synchronized String get(int index) {
        if (table == null) {
            Properties loaded = new Properties();
            try (InputStream in = StringLookup.class.getResourceAsStream("/strings/table/lookup/settings.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            table = loaded;
        }
        return table.getProperty(String.valueOf(index), "");
    }
}
