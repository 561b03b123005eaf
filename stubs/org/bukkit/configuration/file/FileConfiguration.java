// Stand-in for Bukkit's API.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/** YAML read into maps; a dotted path walks them. */
public class FileConfiguration {

    private final Map<?, ?> root;

    public FileConfiguration(Map<?, ?> root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public List<String> getStringList(String path) {
        // Keeps null items as null entries, whereas Bukkit's getStringList drops items that are
        // not strings or primitive values.
        return get(path) instanceof List<?> list ? list.stream().map(v -> Objects.toString(v, null)).toList() : List.of();
    }

    public String getString(String path, String def) {
        return Objects.toString(get(path), def);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }
}
