/*
 * Wraps a jME ChaseCamera that makes the state's camera follow the injected visual's model. The
 * AfterAdd init turns the configured fields into the property map that ChaseCamera reads, then
 * sets its other options, and each update advances the chaser by the frame time.
 */
package gcore.component;

import com.jme.input.ChaseCamera;
import com.jme.math.FastMath;
import com.jme.math.Vector3f;

import gcore.annotation.AfterAdd;
import gcore.annotation.Inject;

import java.util.HashMap;

public class ChaseCameraComponent extends AbstractComponent {

	@Inject
	private VisualComponent visuals;
	private ChaseCamera chaser;

	private float maxAscent = 20;
	private float minAscent = 10;
	private float maxRollout = 50;
	private float minRollout = 5;
	private float rollMult = 5;
	private float damping = 12f;
	private float spring = 36f;
	private float mouseXMult = .5f;
	private Vector3f sphereCoords = new Vector3f(8f, 0, 15f);
	private Vector3f targetOffset = new Vector3f();
	private boolean behindTarget = true;
	private boolean forceAzimuth = true;
	private boolean invertRotation = false;
	private float maxDistance = 50;
	private float minDistance = 5;

	@AfterAdd
	public void init() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		// Ascent limits are configured in degrees and converted to radians; most values go in as
		// strings, while the spring constants and sphere coordinates go in as objects.
		properties.put("maxAscent", "" + maxAscent * FastMath.DEG_TO_RAD);
		properties.put("minAscent", "" + minAscent * FastMath.DEG_TO_RAD);
		properties.put("maxRollOut", "" + maxRollout);
		properties.put("minRollOut", "" + minRollout);
		properties.put("mouseRollMult", "" + rollMult);
		properties.put("invertRotate", "" + invertRotation);
		properties.put("mouseXMult", "" + mouseXMult);
		properties.put("dampingK", damping);
		properties.put("springK", spring);
		// Only the z part is converted from degrees, and the field itself changes: the default 15
		// becomes about 0.262.
		sphereCoords.z *= FastMath.DEG_TO_RAD;
		properties.put("sphereCoords", sphereCoords);
		chaser = new ChaseCamera(getOwnerObject().getState().getCamera(), visuals.getModel(), properties);
		chaser.setStayBehindTarget(behindTarget);
		chaser.setForceAzimuthUpdate(forceAzimuth);
		chaser.setMaxDistance(maxDistance);
		chaser.setMinDistance(minDistance);
		chaser.setEnabled(true);
		chaser.setTargetOffset(targetOffset);
	}

	@Override
	protected void simpleUpdate(float tpf) {
		// chaser is null until init has run, so updates depend on AfterAdd having been called
		// first.
		chaser.update(tpf);
	}

}
