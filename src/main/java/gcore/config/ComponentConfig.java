/*
 * Describes one component to create: its class, a name, a property map and the nested child
 * configs inherited from ComponentCompositeConfig.
 */
package gcore.config;

import gcore.component.AbstractComponent;

import java.util.HashMap;
import java.util.Map;

public class ComponentConfig extends ComponentCompositeConfig {

    private Class<? extends AbstractComponent> componentType;

    private Map<String, Object> properties = new HashMap<String, Object>();

    public Class<? extends AbstractComponent> getComponentType() {
        return componentType;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setComponentType( Class<? extends AbstractComponent> componentType ) {
        this.componentType = componentType;
    }

    @Override
    public ComponentConfig clone() {
        ComponentConfig config = new ComponentConfig();
        config.setComponentType( getComponentType() );
        config.setName( getName() );
        // The entries are copied into the new map, but the property values themselves are shared
        // with the source.
        for( Map.Entry<String, Object> entry : properties.entrySet() ) {
            config.getProperties().put( entry.getKey(), entry.getValue() );
        }
        // Children are cloned recursively, so the whole tree below this config is duplicated.
        for( ComponentConfig componentConfig : getComponents() ) {
            config.getComponents().add( componentConfig.clone() );
        }
        return config;
    }

}
