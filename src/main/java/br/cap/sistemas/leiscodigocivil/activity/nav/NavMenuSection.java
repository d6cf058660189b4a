/*
 * Header row of the drawer, built only through create, that carries a position id and a label and
 * answers every behaviour query negatively, so the adapter draws it as a disabled, uncheckable row
 * without separator and the click handler ignores it.
 */
package br.cap.sistemas.leiscodigocivil.activity.nav;

/**
 * Section header row of the drawer: a label only, never clickable.
 */
public class NavMenuSection implements NavDrawerItem
	{
	/**
	 * The adapter tells headers from NavMenuItem.ITEM_TYPE rows by this value.
	 */
	public static final int SECTION_TYPE = 0;
	private int id;
	private String label;

	/**
	 * Private, so instances come only from create().
	 */
	private NavMenuSection ()
		{
		}

	/**
	 * ActivityBase passes the row's list position as id.
	 */
	public static NavMenuSection create (int id, String label)
		{
		NavMenuSection section = new NavMenuSection ();
		section.id = id;
		section.label = label;
		return section;
		}

	public int getId ()
		{
		return id;
		}

	public String getLabel ()
		{
		return label;
		}

	public int getType ()
		{
		return SECTION_TYPE;
		}

	public boolean isEnabled ()
		{
		return false;
		}

	public boolean updateActionBarTitle ()
		{
		return false;
		}

	public boolean isCheckable ()
		{
		return false;
		}

	public boolean comSeparador ()
		{
		return false;
		}
	}
