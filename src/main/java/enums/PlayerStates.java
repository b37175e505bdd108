/*
 * Thirteen constants from STAND to WIN, with no fields or methods.
 */
package enums;

public enum PlayerStates {
    STAND, READY, STUNNED, BLOODED, RUN, HIT_TOP, HIT_MIDDLE, HIT_BOTTOM, DAMAGE, DAMAGE_CRITICAL, BLOCK, DEATH, WIN
}
