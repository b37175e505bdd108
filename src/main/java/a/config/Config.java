package a.config;

/**
 * Game constants. The server address is a setting (system properties server.ip and server.port)
 * that points at this machine unless told otherwise.
 */
public class Config
{
	public static final boolean DEBUG				= false;
	public static final int VERSION					= 1;
	// ------------------ Server
	public static final String SERVER_IP			= System.getProperty("server.ip", "127.0.0.1");
	public static final int SERVER_PORT				= Integer.getInteger("server.port", 9090);
	// ------------------ Screen; the height follows the screen's aspect ratio and is set at start
	public static final int VIRTUAL_WIDTH			= 800;
	public static int VIRTUAL_HEIGHT				= 480;
	// ------------------ Game
	public static final int MAX_ENERGY				= 5;
	public static final int MAX_BAND_MEMBERS		= 4;
	public static final int IRON_COST				= 50;
	public static final int BANDAGE_COST			= 10;
	public static final int POTION_COST				= 20;
	public static final int ENERGY_COST				= 30;
	// ------------------ Craft: each iron gives points, raises the repair cost and lowers the chance
	public static final int POINTS_PER_UPGRADE		= 3;
	public static final int IRON_UPGRADE_COST		= 10;
	public static final int IRON_REFINE_CHANCE		= 5;
	public static final int MIN_REFINE_CHANCE		= 10;
	public static final int ATTACK_PER_POINT		= 2;
	public static final int DEFENCE_PER_POINT		= 2;
	public static final int HP_PER_POINT			= 5;
	public static final float CRITICAL_PER_POINT	= 0.5f;
	public static final float BLOOD_PER_POINT		= 0.5f;
	// ------------------ Analytics
	public static final String FLURRY_KEY			= "FLURRY_KEY";
	public static final String APSALAR_KEY			= "APSALAR_KEY";
	public static final String APSALAR_SECRET		= "APSALAR_SECRET";
}
