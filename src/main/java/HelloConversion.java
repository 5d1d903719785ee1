import com.jme.app.SimpleGame;

import gcore.scene.ModelHelper;

public class HelloConversion extends SimpleGame {

	private final static String ORIGEM = "dalvatix/ship.3ds";
	private final static String DESTINO = "dalvatix/ship.jme";


	public static void main(String[] args) {
		new HelloConversion().start();
	}


	protected void simpleInitGame() {
		// The second argument resolves to "dalvaTix/dalvatix/ship.jme", because the prefix is
		// added here.
		rootNode.attachChild(ModelHelper.loadModel(ORIGEM, "dalvaTix/" + DESTINO));
		rootNode.updateRenderState();
	}

}
