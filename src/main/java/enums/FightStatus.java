/*
 * Thirteen FS_ constants, starting with FS_NONE, declared with no fields or methods.
 */
package enums;

public enum FightStatus {

    FS_NONE, FS_BLOOD, FS_WEAKNESS, FS_HEAL, FS_STUN, FS_BLIND, FS_DISARM, FS_SLEEP, FS_DEFENCE, FS_REGENERATION,
    FS_HUNTER_MARK, FS_ACCURATE_STRIKES, FS_TRANQUILIZER
}
