/*
 * Seven IT_ constants, IT_NONE first, with no fields or methods.
 */
package enums;

public enum ItemType {
    IT_NONE, IT_HEAD, IT_BODY, IT_LEGS, IT_WEAPON, IT_SHIELD,IT_TWO_HANDED_WEAPON
}
