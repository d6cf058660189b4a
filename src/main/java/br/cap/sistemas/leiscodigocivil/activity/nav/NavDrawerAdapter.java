/*
 * Renders the navigation drawer list from an array of NavDrawerItem, picking one of two row
 * layouts per position by the item's getType. A type equal to NavMenuItem.ITEM_TYPE gets an item
 * row with label, icon and an optional separator. Any other type gets a section header row that
 * shows only a label. Each new row stores its child views in a holder set as the view tag, so a
 * recycled row skips the findViewById lookups.
 */
package br.cap.sistemas.leiscodigocivil.activity.nav;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.cap.sistemas.leiscodigocivil.R;

public class NavDrawerAdapter extends ArrayAdapter<NavDrawerItem>
	{
	/**
	 * Built once from the constructor's context and reused to inflate every row.
	 */
	private LayoutInflater inflater;

	public NavDrawerAdapter (Context context, int layoutResourceId, NavDrawerItem[] data)
		{
		super (context, layoutResourceId, data);
		this.inflater = LayoutInflater.from (context);
		}

	@Override
	public View getView (int position, View convertView, ViewGroup parent)
		{
		NavDrawerItem item = getItem (position);
		// Each branch casts the item to its concrete class, so an item whose type is not ITEM_TYPE
		// must be a NavMenuSection, or the cast throws ClassCastException.
		return item.getType () == NavMenuItem.ITEM_TYPE ? getItemView (convertView, parent, item) : getSectionView (convertView, parent, item);
		}

	public View getItemView (View convertView, ViewGroup parent, NavDrawerItem data)
		{
		NavMenuItem item = (NavMenuItem) data;
		NavMenuItemHolder holder = null;
		if (convertView == null)
			{
			convertView = inflater.inflate (R.layout.navdrawer_item, parent, false);
			TextView labelView = convertView.findViewById (R.id.navmenuitem_label);
			ImageView iconView = convertView.findViewById (R.id.navmenuitem_icon);
			TextView separador = convertView.findViewById (R.id.separator);

			holder = new NavMenuItemHolder ();
			holder.labelView = labelView;
			holder.iconView = iconView;
			holder.Separador = separador;

			convertView.setTag (holder);
			}

		if (holder == null)
			{
			holder = (NavMenuItemHolder) convertView.getTag ();
			}
		holder.labelView.setText (item.getLabel ());
		holder.iconView.setImageResource (item.getIcon ());

		// The separator is shown only on API 14 and later, and only when the item asks for one;
		// older versions always hide it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
			if (item.comSeparador ())
				holder.Separador.setVisibility (View.VISIBLE);
			else
				holder.Separador.setVisibility (View.GONE);
			} else
			{
			holder.Separador.setVisibility (View.GONE);
			}
		return convertView;
		}

	// para cabeçalhos
	public View getSectionView (View convertView, ViewGroup parent, NavDrawerItem data)
		{
		NavMenuSection section = (NavMenuSection) data;
		NavMenuSectionHolder holder = null;
		if (convertView == null)
			{
			convertView = inflater.inflate (R.layout.navdrawer_section, parent, false);
			TextView labelView = convertView.findViewById (R.id.navmenusection_label);
			holder = new NavMenuSectionHolder ();
			holder.labelView = labelView;
			convertView.setTag (holder);
			}

		if (holder == null)
			{
			holder = (NavMenuSectionHolder) convertView.getTag ();
			}
		holder.labelView.setText (section.getLabel ());
		return convertView;
		}

	@Override
	public int getItemViewType (int position)
		{
		// The view type keeps item rows and section rows in separate recycling pools, so
		// getItemView never receives a section row's view.
		return getItem (position).getType ();
		}

	@Override
	public boolean isEnabled (int position)
		{
		// Delegates to the item, so whether a row can be clicked is decided by each entry.
		return getItem (position).isEnabled ();
		}

	/**
	 * One type for menu items and one for section headers.
	 */
	public int getViewTypeCount ()
		{
		return 2;
		}

	/**
	 * Caches the row's child views so that refilling a recycled row needs no lookups.
	 */
	private static class NavMenuItemHolder
		{
		private TextView labelView;
		private TextView Separador;
		private ImageView iconView;
		}

	private class NavMenuSectionHolder
		{
		private TextView labelView;
		}
	}
