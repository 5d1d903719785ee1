package gcore.component;

import com.jme.scene.Spatial;
import com.jme.util.geom.BufferUtils;
import com.jmex.audio.AudioSystem;
import com.jmex.audio.AudioTrack;
import com.jmex.audio.RangedAudioTracker;
import com.jmex.audio.openal.OpenALAudioBuffer;
import com.jmex.audio.openal.OpenALAudioTrack;
import com.jmex.audio.util.AudioLoader;

import gcore.annotation.Inject;
import gcore.annotation.OnAdd;

import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;

import org.lwjgl.openal.AL10;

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
	public void init() throws IOException {
		// visuals must be injected before OnAdd, which ComponentBuilder does.
		final Spatial emitter = visuals.getModel();
		// jME's loader reads the sound into a heap buffer, which LWJGL 2.9 refuses to pass to
		// OpenAL: the buffer copies it into a direct one first.
		OpenALAudioBuffer buffer = new OpenALAudioBuffer(AL10.alGenBuffers()) {
			public void setup(ByteBuffer data, int channels, int rate, float length, int depth) {
				super.setup(BufferUtils.createByteBuffer(data.limit()).put(data), channels, rate, length, depth);
			}
		};
		AudioLoader.fillBuffer(buffer, file);
		final AudioTrack audioFX = new OpenALAudioTrack(file, buffer);
		audioFX.setType(AudioTrack.TrackType.POSITIONAL);
		audioFX.setRelative(false);
		audioFX.setLooping(loop);

		// init already runs on the game's thread, which builds the state: the tracker is made at
		// once, so it exists for the first update and for setActive
		tracker = new RangedAudioTracker(audioFX, playRange, stopRange);
		tracker.setToTrack(emitter);
		tracker.setTrackIn3D(true);
		tracker.setMaxVolume(maxVolume);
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
