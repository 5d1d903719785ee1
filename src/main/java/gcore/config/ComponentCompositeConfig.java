/*
 * Holds a named list of ComponentConfig children, which forms a tree because ComponentConfig
 * extends this class. Lookups scan the list in order and return the first match, or null. The
 * getter hands out the live list, which callers fill.
 */
package gcore.config;

import gcore.component.AbstractComponent;

import java.util.ArrayList;
import java.util.Collection;

public class ComponentCompositeConfig {

    private Collection<ComponentConfig> components = new ArrayList<ComponentConfig>();

    private String name = "";

    public Collection<ComponentConfig> getComponents() {
        return components;
    }

    public ComponentConfig getComponentConfig( Class<? extends AbstractComponent> componentClass ) {
        for( ComponentConfig componentConfig : components ) {
            if( componentConfig.getComponentType().equals( componentClass ) ) {
                return componentConfig;
            }
        }
        return null;
    }

    /**
     * Matches on both type and name; name must not be null, since equals is called on it.
     */
    public ComponentConfig getComponentConfig( Class<? extends AbstractComponent> componentClass, String name ) {
        for( ComponentConfig componentConfig : components ) {
            if( componentConfig.getComponentType().equals( componentClass ) && name.equals( componentConfig.getName() ) ) {
                return componentConfig;
            }
        }
        return null;
    }


    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }


}
