/*
 * Clickable drawer entry whose type is always ITEM_TYPE (1). It can only be built through create,
 * which turns an icon name into a drawable resource id from the app's own package. isEnabled
 * always returns true and isCheckable always returns false, so the adapter treats every menu item
 * as a selectable, non-checkable row.
 */
package br.cap.sistemas.leiscodigocivil.activity.nav;

import android.content.Context;

public class NavMenuItem implements NavDrawerItem
	{
	public static final int ITEM_TYPE = 1;
	private int id;
	private boolean separador;
	private String label;
	private int icon;
	private boolean updateActionBarTitle;

	/**
	 * Private so that every instance goes through create and gets its icon resolved.
	 */
	private NavMenuItem ()
		{
		}

	public static NavMenuItem create (int id, String label, String icon, boolean updateActionBarTitle, boolean Separador, Context context)
		{
		NavMenuItem item = new NavMenuItem ();
		item.setId (id);
		item.setLabel (label);
		if (icon != "")
			{
			// getIdentifier returns 0 when no drawable has that name, which is the same as the
			// field's default.
			item.setIcon (context.getResources ().getIdentifier (icon, "drawable", context.getPackageName ()));
			}
		item.setUpdateActionBarTitle (updateActionBarTitle);
		item.setSeparador (Separador);
		return item;
		}

	public int getId ()
		{
		return id;
		}

	public void setId (int id)
		{
		this.id = id;
		}

	public String getLabel ()
		{
		return label;
		}

	public void setLabel (String label)
		{
		this.label = label;
		}

	public int getIcon ()
		{
		return icon;
		}

	public void setIcon (int icon)
		{
		this.icon = icon;
		}

	public boolean updateActionBarTitle ()
		{
		return updateActionBarTitle;
		}

	public void setUpdateActionBarTitle (boolean updateActionBarTitle)
		{
		this.updateActionBarTitle = updateActionBarTitle;
		}

	public boolean comSeparador ()
		{
		return separador;
		}

	public void setSeparador (boolean Separador)
		{
		this.separador = Separador;
		}

	public int getType ()
		{
		return ITEM_TYPE;
		}

	public boolean isCheckable ()
		{
		return false;
		}

	public boolean isEnabled ()
		{
		return true;
		}
	}
