import gcore.component.AbstractComponent

/**
 * Sample script component: counts and prints its updates.
 */
class Teste extends AbstractComponent {
	int updates = 0

	protected void simpleUpdate(float tpf) {
		updates++
		println "Teste update ${updates} (tpf ${tpf})"
	}
}
