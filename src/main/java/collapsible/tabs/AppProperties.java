/*
 * Loads app.properties from this class's package once, on first use, and parses single values from
 * it as longs.
 */
package collapsible.tabs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings in app.properties, which ships beside this class.
 */
public final class AppProperties {
    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream in = AppProperties.class.getResourceAsStream("app.properties")) {
            PROPERTIES.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private AppProperties() {
    }

    public static long getLongProperty(String key) {
        // Trimming lets " 30 " parse as 30; an absent key gives null, and trim then throws.
        return Long.parseLong(PROPERTIES.getProperty(key).trim());
    }
}
