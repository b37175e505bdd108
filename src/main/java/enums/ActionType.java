/*
 * Declares three constants, AT_TOP, AT_MIDDLE and AT_BOTTOM, with nothing else.
 */
package enums;

public enum ActionType {
    AT_TOP, AT_MIDDLE, AT_BOTTOM
}
