import com.jme.system.DisplaySystem

class Counter extends gcore.component.AbstractComponent {
	int updates

	protected void simpleUpdate(float tpf) {
		// counts only once it has made a render state, as a component would
		if (DisplaySystem.getDisplaySystem().getRenderer().createZBufferState() != null)
			updates++
	}
}
