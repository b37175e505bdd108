/*
 * Lets ResourceBundle read .properties files as UTF-8, where the default properties loading uses
 * ISO-8859-1.
 */
package a.locale.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads the message bundles as UTF-8 properties files from the class path.
 */
public class UTF8Control extends ResourceBundle.Control {

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IOException {
        // For base name messages and locale ru this builds messages_ru.properties; the format
        // argument is not used, so every candidate is read as properties.
        String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
        InputStream stream = loader.getResourceAsStream(resourceName);
        if (stream == null) {
            // Returning null makes ResourceBundle move on to the next candidate locale.
            return null;
        }
        // Try-with-resources closes the reader, and with it the stream, once the bundle is read.
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new PropertyResourceBundle(reader);
        }
    }
}
