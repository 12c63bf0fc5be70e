// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** YAML values read by dotted paths; a path missing from the file falls back to the defaults. */
public class FileConfiguration {
    private final Map<?, ?> values;
    private final Map<?, ?> defaults;

    /**
     * Bukkit's FileConfiguration is abstract and is loaded through YamlConfiguration, while this
     * stub parses the file and the defaults once, in its constructor, and offers no reload or
     * save.
     */
    public FileConfiguration(File file, InputStream defaults) {
        try (Reader reader = file.exists() ? new FileReader(file) : Reader.nullReader()) {
            this.values = orEmpty(new Yaml().load(reader));
            this.defaults = defaults == null ? Map.of() : orEmpty(new Yaml().load(defaults));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<?, ?> orEmpty(Object loaded) {
        return loaded instanceof Map<?, ?> map ? map : Map.of();
    }

    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Map<?, ?> map, String path) {
        Object current = map;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map<?, ?> section)) {
                return null;
            }
            current = section.get(key);
        }
        return current;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? String.valueOf(value) : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public double getDouble(String path) {
        return getDouble(path, 0);
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }
}
