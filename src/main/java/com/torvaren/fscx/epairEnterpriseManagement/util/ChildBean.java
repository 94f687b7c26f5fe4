/*
 * Mutable holder for a checked flag, a name and an id, defaulting to false and empty strings.
 */
package com.torvaren.fscx.epairEnterpriseManagement.util;

public class ChildBean
{
	public boolean checked = false;
	public String name = "";
	public String id = "";

	public ChildBean()
	{
	}

	public ChildBean(boolean checked, String name, String id)
	{
		super();
		this.checked = checked;
		this.name = name;
		this.id = id;
	}
}
