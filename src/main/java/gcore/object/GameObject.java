package gcore.object;

import com.jme.scene.Node;

import gcore.component.AbstractComponent;
import gcore.component.ComponentComposite;

/**
 * A named entity whose components update each frame. GameState attaches its node to the scene.
 */
public final class GameObject extends ComponentComposite {
	private Node node;
	private String group;

	GameObject() {
		node = new Node();
		// Starts empty rather than null.
		group = "";
	}

	public final void update(float tpf) {
		// Switching an object off switches its components off, and they skip their updates; an
		// activation rule that keeps itself on still runs, to switch its object on again.
		for (AbstractComponent component : components) {
			component.updateTemplate(tpf);
		}
	}

	public Node getNode() {
		return node;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
