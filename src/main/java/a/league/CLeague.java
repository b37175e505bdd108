/*
 * Maps a league enum value to string names: a small and a big image, an icon and a division label.
 * Bronze, silver, gold and master each span three values sharing one image, while the division
 * label gives the position inside the tier. A null league throws NullPointerException from the
 * switch.
 */
package a.league;

import proto.module.user.ModuleUser;

public class CLeague {

	public static String getImage(ModuleUser.P_League league) {
		String s;
		switch(league){
			case L_NONE:
				s = "league-none";
			break;
			case L_BRONZE_1:
				s = "league-bronze";
			break;
			case L_BRONZE_2:
				s = "league-bronze";
			break;
			case L_BRONZE_3:
				s = "league-bronze";
			break;
			case L_SILVER_1:
				s = "league-silver";
			break;
			case L_SILVER_2:
				s = "league-silver";
			break;
			case L_SILVER_3:
				s = "league-silver";
			break;
			case L_GOLD_1: 
				s = "league-gold";
			break;
			case L_GOLD_2: 
				s = "league-gold";
			break;
			case L_GOLD_3: 
				s = "league-gold";
			break;
			case L_MASTER_1:
				s = "league-master";
			break;
			case L_MASTER_2:
				s = "league-master";
			break;
			case L_MASTER_3:
				s = "league-master";
			break;
			// Every value not listed above falls here and gets the champion image.
			default:
				s = "league-champion";
		}
		return s;
	}
	/**
	 * Mirrors getImage with a -big suffix on each name, including the champion fallback.
	 */
	public static String getImageBig(ModuleUser.P_League league) {
		String s;
		switch(league){
			case L_NONE:
				s = "league-none-big";
			break;
			case L_BRONZE_1:
				s = "league-bronze-big";
			break;
			case L_BRONZE_2:
				s = "league-bronze-big";
			break;
			case L_BRONZE_3:
				s = "league-bronze-big";
			break;
			case L_SILVER_1:
				s = "league-silver-big";
			break;
			case L_SILVER_2:
				s = "league-silver-big";
			break;
			case L_SILVER_3:
				s = "league-silver-big";
			break;
			case L_GOLD_1: 
				s = "league-gold-big";
			break;
			case L_GOLD_2:
				s = "league-gold-big";
			break;
			case L_GOLD_3: 
				s = "league-gold-big";
			break;
			case L_MASTER_1:
				s = "league-master-big";
			break;
			case L_MASTER_2:
				s = "league-master-big";
			break;
			case L_MASTER_3:
				s = "league-master-big";
			break;
			default:
				s = "league-champion-big";
		}
		return s;
	}
	/**
	 * Builds on getImage, e.g. L_SILVER_2 gives league-silver and then league-silver-ico; L_NONE
	 * gives league-none-ico.
	 */
	public static String getIco(ModuleUser.P_League league){
		return getImage(league) + "-ico";
	}
	
	/**
	 * The number counts within a tier, so L_BRONZE_2 and L_GOLD_2 both give division-2.
	 */
	public static String getDivision(ModuleUser.P_League league){
		String s;
		switch(league){
			case L_NONE:
				s = "division-0";
			break;		
			case L_BRONZE_1:
				s = "division-1";
			break;
			case L_BRONZE_2:
				s = "division-2";
			break;
			case L_BRONZE_3:
				s = "division-3";
			break;
			case L_SILVER_1:
				s = "division-1";
			break;
			case L_SILVER_2:
				s = "division-2";
			break;
			case L_SILVER_3:
				s = "division-3";
			break;
			case L_GOLD_1:
				s = "division-1";
			break;
			case L_GOLD_2:
				s = "division-2";
			break;
			case L_GOLD_3:
				s = "division-3";
			break;
			case L_MASTER_1:
				s = "division-1";
			break;
			case L_MASTER_2:
				s = "division-2";
			break;
			case L_MASTER_3:
				s = "division-3";
			break;
			// Unlisted values share division-0 with L_NONE.
			default:
				s = "division-0";
		}
		return s;
	}
}
