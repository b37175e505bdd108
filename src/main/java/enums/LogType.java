/*
 * Four constants, NONE, WIN, LOST and LEVEL, with nothing else.
 */
package enums;

public enum LogType {
    NONE, WIN, LOST, LEVEL
}
