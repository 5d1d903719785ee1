package gcore.config;

import com.jme.math.Vector3f;

import java.util.ArrayList;
import java.util.List;

/**
 * A game state's description: its name, its objects in file order and its scale.
 */
public class StateConfig {

    private String name;

    private List<TypeConfig> objects = new ArrayList<TypeConfig>();

    private Vector3f scale;

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public List<TypeConfig> getObjects() {
        return objects;
    }

    public void setScale( Vector3f scale ) {
        this.scale = scale;
    }

}
