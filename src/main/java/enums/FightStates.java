/*
 * Six constants; their ordinal values follow this declaration order, WAITING_STEPS first.
 */
package enums;

public enum FightStates {
    WAITING_STEPS, WAITING_PLAYERS, INITIALIZING, START_TURN, FIGHT, ENDED
}
