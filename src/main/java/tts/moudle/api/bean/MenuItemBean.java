/*
 * Chainable description of one menu entry: every setter returns this. The entry is either an image
 * or a text kind, kept in type as the string "1" or "2", alongside its icon, title, text styling
 * and size.
 */
package tts.moudle.api.bean;

public class MenuItemBean
{
	private int id;
	private String title;
	private int icon;
	private int textSise;
	private int textColor;
	private int width;
	private int height;
	private String type;// 1 表示 img 2 表示 text
	
	public String getType()
	{
		// Anything other than "2", including null, is written back as "1", so an unset or unknown
		// type always reads as an image entry.
		if (type == null || !type.equals("2"))
		{
			type = "1";
		}
		return type;
	}

	public MenuItemBean setType(String type)
	{
		this.type = type;
		return this;
	}

	public int getId()
	{
		return id;
	}

	public MenuItemBean setId(int id)
	{
		this.id = id;
		return this;
	}

	public String getTitle()
	{
		return title;
	}

	public MenuItemBean setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public int getIcon()
	{
		return icon;
	}

	/**
	 * Sets the kind and the icon together, whereas setIcon(int) leaves type as it was.
	 */
	public MenuItemBean setIcon(String type, int icon)
	{
		this.type = type;
		this.icon = icon;
		return this;
	}

	public MenuItemBean setIcon(int icon)
	{
		this.icon = icon;
		return this;
	}

	public int getTextSise()
	{
		return textSise;
	}

	public MenuItemBean setTextSise(int textSise)
	{
		this.textSise = textSise;
		return this;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public MenuItemBean setTextColor(int textColor)
	{
		this.textColor = textColor;
		return this;
	}
	
	public int getWidth()
	{
		return width;
	}

	public MenuItemBean setWidth(int width)
	{
		this.width = width;
		return this;
	}
	public int getHeight()
	{
		return height;
	}

	public MenuItemBean setHeight(int height)
	{
		this.height = height;
		return this;
	}
	
}
