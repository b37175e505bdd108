/*
 * Declares an empty class with no members; UIFight only creates and holds an instance.
 */
package a.screens.fight;

public class UIFightWindows {
}
