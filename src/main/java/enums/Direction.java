/*
 * Declares two constants, RIGHT and LEFT, with no fields or methods.
 */
package enums;

public enum Direction {
    RIGHT, LEFT
}
