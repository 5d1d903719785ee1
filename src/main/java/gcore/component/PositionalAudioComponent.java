package gcore.component;

import com.jme.scene.Spatial;
import com.jme.util.GameTaskQueueManager;
import com.jmex.audio.AudioSystem;
import com.jmex.audio.AudioTrack;
import com.jmex.audio.RangedAudioTracker;

import gcore.annotation.Inject;
import gcore.annotation.OnAdd;

import java.net.URL;
import java.util.concurrent.Callable;

public class PositionalAudioComponent extends AbstractComponent {

	private RangedAudioTracker tracker;
	@Inject
	private VisualComponent visuals;
	private float playRange;
	private float stopRange;
	private float maxVolume = 1f;
	private boolean loop = true;
	private URL file;
	/**
	 * The audio system is captured when the component is constructed.
	 */
	private AudioSystem system = AudioSystem.getSystem();

	@OnAdd
	public void init() {
		// visuals must be injected before OnAdd, which ComponentBuilder does.
		final Spatial emitter = visuals.getModel();
		final AudioTrack audioFX = AudioSystem.getSystem().createAudioTrack(
				file, false);
		audioFX.setType(AudioTrack.TrackType.POSITIONAL);
		audioFX.setRelative(false);
		audioFX.setLooping(loop);

		// execute whithin OpenGL thread
		GameTaskQueueManager.getManager().update(new Callable<Object>() {

			public Object call() throws Exception {
				tracker = new RangedAudioTracker(audioFX, playRange, stopRange);
				tracker.setToTrack(emitter);
				tracker.setTrackIn3D(true);
				tracker.setMaxVolume(maxVolume);
				return null;
			}

		});
	}
	
	@Override
	public void simpleUpdate(float tpf) {
		// Each frame, the track starts or stops depending on the ear's distance against playRange
		// and stopRange.
		tracker.checkTrackAudible(system.getEar().getPosition());
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		if (!active)
			tracker.getAudioTrack().stop();
	}

}
