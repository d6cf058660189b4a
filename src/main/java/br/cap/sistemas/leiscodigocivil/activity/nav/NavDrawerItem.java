/*
 * Contract that the drawer adapter reads: type, label, enabled state and separator flag.
 */
package br.cap.sistemas.leiscodigocivil.activity.nav;

public interface NavDrawerItem
	{
	public int getId ();

	public int getType ();

	public boolean isEnabled ();

	public boolean updateActionBarTitle ();

	public boolean isCheckable ();

	public boolean comSeparador ();

	public String getLabel ();
	}
