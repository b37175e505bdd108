/*
 * Declares three constants, TOP, MIDDLE and BOTTOM, with no other members.
 */
package enums;

public enum HitType {

    TOP, MIDDLE, BOTTOM
}
