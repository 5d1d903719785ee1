/*
 * Builds a GameObject from a TypeConfig: it copies the name and group, binds the object to the
 * given state and builds each configured component onto it. Only after all components exist does
 * it run the after-init step once.
 */
package gcore.object;

import gcore.component.ComponentBuilder;
import gcore.config.ComponentConfig;
import gcore.config.TypeConfig;
import gcore.gamestate.GameState;

public final class GameObjectBuilder {
	public static GameObject build(TypeConfig config, GameState state) {
		GameObject object = new GameObject();
		object.setName(config.getName());
		object.setGroup(config.getGroup());
		object.setState(state);
		for (ComponentConfig componentConfig: config.getComponents()) {
			ComponentBuilder.buildComponent(object, object, componentConfig);
		}
		ComponentBuilder.afterInitComponents(object);
		return object;
	}
}
