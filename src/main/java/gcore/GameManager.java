package gcore;

import com.jmex.editors.swing.settings.GameSettingsPanel;
import com.jmex.game.StandardGame;
import com.jmex.game.state.GameStateManager;

import gcore.config.GameConfig;
import gcore.config.xml.XMLGameFactory;
import gcore.gamestate.GameState;

import java.util.concurrent.Callable;

public class GameManager {

	private static GameConfig config;
	private static GameState current;
	private static StandardGame game;

	/**
	 * Loads the XML config, lets the user adjust the display settings, starts the game and then
	 * activates the state named as the initial one.
	 */
	public static void start(String configFile) throws InterruptedException {
		config = new XMLGameFactory(configFile).getGame();
		game = new StandardGame(config.getName());
		GameSettingsPanel.prompt(game.getSettings());
		game.start();
		startState(config.getInit());
	}

	public static void main(String[] args) throws InterruptedException {
		start(args[0]);
	}

	public static void startState(final String stateName) {
		// A state already attached under this name is reused. Only the first start builds a
		// GameState from config, so `current` is the last state built, not always the one
		// activated here.
		if (GameStateManager.getInstance().getChild(stateName) == null) {
			// jME makes render states only on the thread that holds the OpenGL context, so the
			// state is built and attached on the game's own thread; a caller on another thread
			// waits for it.
			try {
				game.executeInGL(new Callable<Object>() {
					public Object call() {
						current = new GameState(config.getMaps().get(stateName));
						GameStateManager.getInstance().attachChild(current);
						return null;
					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		GameStateManager.getInstance().getChild(stateName).setActive(true);
	}

	public static void stopState(String stateName) {
		// The state is deactivated before it is detached.
		pauseState(stateName);
		GameStateManager.getInstance().detachChild(stateName);
	}

	public static void pauseState(String stateName) {
		System.out.println("acabou");
		GameStateManager.getInstance().deactivateChildNamed(stateName);
	}

	/**
	 * @return the current
	 */
	public static GameState getCurrent() {
		return current;
	}

}
