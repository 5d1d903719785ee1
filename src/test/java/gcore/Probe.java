package gcore;

import com.jme.math.Vector3f;
import com.jme.scene.Node;

import gcore.annotation.AfterAdd;
import gcore.annotation.Inject;
import gcore.annotation.OnAdd;
import gcore.component.AbstractComponent;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** A component for the format tests: one field of each property kind, and its lifecycle calls. */
public class Probe extends AbstractComponent {
	static final List<String> calls = new ArrayList<String>();
	String text;
	int number;
	float ratio;
	Vector3f offset;
	Class<?> kind;
	Node model;
	URL file;
	boolean flag;
	Object thing;
	@Inject
	Probe first;
	int updates;

	@OnAdd
	void added() {
		calls.add(name + " OnAdd " + (first != null));
	}

	@AfterAdd
	void ready() {
		calls.add(name + " AfterAdd");
	}

	@Override
	protected void simpleUpdate(float tpf) {
		updates++;
	}
}
