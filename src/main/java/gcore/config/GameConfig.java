/*
 * Holds process-wide game settings reached through the singleton field, and the private
 * constructor keeps it the only instance. It holds name-keyed maps of URLs, StateConfig and
 * TypeConfig entries, which callers fill through the live getters. It also holds a name and an
 * init string.
 */
package gcore.config;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GameConfig {

    private Map<String, URL> paths = new HashMap<String, URL>();

    private Map<String, StateConfig> maps = new HashMap<String, StateConfig>();

    private Map<String, TypeConfig> types = new HashMap<String, TypeConfig>();

    private String name;

    private String init;

    public static final GameConfig singleton = new GameConfig();

    private GameConfig() {

    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public Map<String, StateConfig> getMaps() {
        return maps;
    }

    public Map<String, TypeConfig> getTypes() {
        return types;
    }

    public Map<String, URL> getPaths() {
        return paths;
    }

    public String getInit() {
        return init;
    }

    public void setInit( String init ) {
        this.init = init;
    }

}
