/*
 * Serializable holder for an app update record, filled by Gson from JSON keys that match the field
 * names. Every value is kept as a String as received, including the flag-like isforce and update.
 */
package tts.moudle.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateBean implements Serializable
{
	private String name;
	private String version_no;
	private String app_url;
	/**
	 * Without this annotation Gson would look for a key named forX and leave the field null.
	 */
	@SerializedName("for")
	private String forX; // for 是 Java 关键字，定义为forX
	private String isforce;
	private String update;
	public void setName(String name)
	{
		this.name = name;
	}
	public void setVersion_no(String version_no)
	{
		this.version_no = version_no;
	}
	public void setApp_url(String app_url)
	{
		this.app_url = app_url;
	}
	public void setForX(String forX)
	{
		this.forX = forX;
	}
	public void setIsforce(String isforce)
	{
		this.isforce = isforce;
	}
	public void setUpdate(String update)
	{
		this.update = update;
	}
	public String getName()
	{
		return name;
	}
	public String getVersion_no()
	{
		return version_no;
	}
	public String getApp_url()
	{
		return app_url;
	}
	public String getForX()
	{
		return forX;
	}
	public String getIsforce()
	{
		return isforce;
	}
	public String getUpdate()
	{
		return update;
	}
	
}
