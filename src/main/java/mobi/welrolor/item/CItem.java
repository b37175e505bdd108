package mobi.welrolor.item;

/**
 * An item with its image name and its current and full durability.
 */
public class CItem
{
	private String image = "";
	private int durability = 0;
	private int current_durability = 0;

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public int getDurability()
	{
		return durability;
	}

	public void setDurability(int durability)
	{
		this.durability = durability;
	}

	public int getCurrentDurability()
	{
		return current_durability;
	}

	public void setCurrentDurability(int current_durability)
	{
		this.current_durability = current_durability;
	}
}
