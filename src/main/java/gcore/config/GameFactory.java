/*
 * Interface whose implementations supply a game's GameConfig.
 */
package gcore.config;

public interface GameFactory {

    public GameConfig getGame();

}
