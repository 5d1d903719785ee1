package gcore.utils;

import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.TextureState;

import java.util.Iterator;

public class NodeHelper {
	/**
	 * Follows the first child of each node down to the first TriMesh.
	 */
	public static TriMesh getTrimesh(Node node) {
		// Only first children are followed. An empty node at any level (jME leaves its children
		// list null until a child is attached) yields null, even if its siblings hold meshes.
		if (node.getChildren() == null)
			return null;
		Iterator<Spatial> iterator = node.getChildren().iterator();
		if (iterator.hasNext()) {
			Spatial next = iterator.next();
			if (next instanceof TriMesh) {
				return (TriMesh) next;
			} else {// assume it is a node...
				return getTrimesh((Node) next);
			}
		}
		return null;
	}

	public static TextureState getTextureState(TriMesh mesh) {
		return (TextureState) mesh.getRenderState(RenderState.RS_TEXTURE);
	}

	public static MaterialState getMaterialState(TriMesh mesh) {
		return (MaterialState) mesh.getRenderState(RenderState.RS_MATERIAL);
	}
}
