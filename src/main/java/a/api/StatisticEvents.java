/*
 * Names of the analytics events that CClient logs.
 */
package a.api;

public enum StatisticEvents
{
	Auto_Login,
	Odnoklassniki_Login,
	Google_Login,
	Facebook_Login,
	B_Logout,
	B_Avatar,
	B_Inventory_Cell,
	B_Close_Invebtory,
	B_Inventory,
	Open_Shop,
	Select_Shop,
	Close_Shop,
	Open_Rating,
	Fight,
	B_Fight_Cancel,
	Fight_Waiting,
	Fight_Begin,
	Fight_End,
	Fight_Canceled,
	Fight_Smile,
	Buy_Item,
	Repai_Item,
	Upgrade_Item_Start,
	Upgrade_Item_Cancel,
	Upgrade_Item,
	Level_Up;

	/**
	 * Uses the enum's default toString, so the string sent is exactly the constant's name.
	 */
	public static String get(StatisticEvents event)
	{
		return event.toString();
	}
}
