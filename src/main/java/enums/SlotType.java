/*
 * Six ST_ constants, ST_NONE first, with no fields or methods.
 */
package enums;

public enum SlotType {
    ST_NONE, ST_HEAD, ST_BODY, ST_LEGS, ST_WEAPON, ST_SHIELD
}
