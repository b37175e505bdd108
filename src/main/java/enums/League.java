/*
 * Fourteen constants: L_NONE, four tiers of three ranks, then L_CHAMPION.
 */
package enums;

public enum League {

    L_NONE, L_BRONZE_3, L_BRONZE_2, L_BRONZE_1, L_SILVER_3, L_SILVER_2, L_SILVER_1, L_GOLD_3, L_GOLD_2, L_GOLD_1,
    L_MASTER_3, L_MASTER_2, L_MASTER_1, L_CHAMPION
}
