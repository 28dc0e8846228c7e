// Stand-in for the Bukkit API, written for this project: only what the whowason plug-ins call.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file; the top-level keys that it lacks come from the defaults, where there are any. */
public class FileConfiguration extends ConfigurationSection {
    private final Path file;

    public FileConfiguration(Path file, URL defaults) throws IOException {
        super(Files.exists(file) ? read(Files.newInputStream(file)) : new LinkedHashMap<>());
        this.file = file;
        if (defaults != null) {
            read(defaults.openStream()).forEach(values::putIfAbsent);
        }
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        try (in) {
            Map<String, Object> map = new Yaml().load(in);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }

    public void save() throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(file.getParent());
        Files.writeString(file, new Yaml(options).dump(values));
    }
}
