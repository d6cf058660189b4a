/*
 * Drives ActivityBase through its lifecycle until visible, then prints the title and every drawer
 * row, an item with its label, whether an icon drawable is set and whether its separator shows, or
 * a header with its label. It asserts nothing and only reports what the screen shows.
 */
package br.cap.sistemas.leiscodigocivil;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.cap.sistemas.leiscodigocivil.activity.nav.NavMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints what the screen shows:
 * mvn -q test -Dtest=IniciarApp
 */
@RunWith (RobolectricTestRunner.class)
public class IniciarApp
	{
	@Test
	public void iniciar ()
		{
		// Each lifecycle step runs in order up to visible so the rows are inflated against an
		// attached layout.
		ActivityBase activity = Robolectric.buildActivity (ActivityBase.class).create ().start ().resume ().visible ().get ();
		System.out.println ("Título: " + activity.getTitle ());
		ListView lista = activity.findViewById (R.id.lista_leis);
		ListAdapter adapter = lista.getAdapter ();
		for (int i = 0; i < adapter.getCount (); i++)
			{
			// A null convertView makes the adapter inflate a fresh row for every position.
			View linha = adapter.getView (i, null, lista);
			// Any view type other than ITEM_TYPE is read as a header through its section label
			// view.
			if (adapter.getItemViewType (i) == NavMenuItem.ITEM_TYPE)
				{
				TextView label = linha.findViewById (R.id.navmenuitem_label);
				ImageView icone = linha.findViewById (R.id.navmenuitem_icon);
				boolean separador = linha.findViewById (R.id.separator).getVisibility () == View.VISIBLE;
				System.out.println ("  item: " + label.getText () + (icone.getDrawable () != null ? " [ícone]" : " [sem ícone]") + (separador ? " [separador]" : ""));
				} else
				{
				TextView label = linha.findViewById (R.id.navmenusection_label);
				System.out.println ("cabeçalho: " + label.getText ());
				}
			}
		}
	}
