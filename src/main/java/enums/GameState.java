/*
 * Four constants, WAIT_INPUT, WAIT_SHOOT, FIGHT and OVER, with nothing else.
 */
package enums;

public enum GameState {

    WAIT_INPUT, WAIT_SHOOT, FIGHT, OVER
}
