class Counter extends gcore.component.AbstractComponent {
	int updates

	protected void simpleUpdate(float tpf) {
		updates++
	}
}
