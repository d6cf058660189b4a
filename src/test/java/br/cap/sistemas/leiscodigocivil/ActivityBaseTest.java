/*
 * Starts ActivityBase under Robolectric and encodes each drawer row as a string, a header as its
 * bracketed label and an item as "i" or, with a visible separator, "+", checking along the way
 * that items are enabled with an icon and headers are disabled. It then clicks the first item and
 * expects the title to follow its label.
 */
package br.cap.sistemas.leiscodigocivil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.cap.sistemas.leiscodigocivil.activity.nav.NavDrawerItem;
import br.cap.sistemas.leiscodigocivil.activity.nav.NavMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith (RobolectricTestRunner.class)
public class ActivityBaseTest
	{
	@Test
	public void gavetaMostraUmCabecalhoPorTipoEUmItemPorLei ()
		{
		ActivityBase activity = Robolectric.buildActivity (ActivityBase.class).setup ().get ();
		ListView lista = activity.findViewById (R.id.lista_leis);
		ListAdapter adapter = lista.getAdapter ();

		StringBuilder linhas = new StringBuilder ();
		for (int i = 0; i < adapter.getCount (); i++)
			{
			NavDrawerItem item = (NavDrawerItem) adapter.getItem (i);
			View linha = adapter.getView (i, null, lista);
			if (item.getType () == NavMenuItem.ITEM_TYPE)
				{
				assertTrue (adapter.isEnabled (i));
				assertNotEquals (0, ((NavMenuItem) item).getIcon ());
				boolean separador = linha.findViewById (R.id.separator).getVisibility () == View.VISIBLE;
				linhas.append (separador ? "+" : "i");
				} else
				{
				assertFalse (adapter.isEnabled (i));
				linhas.append ("[" + item.getLabel () + "]");
				}
			}
		// Three sorted types: two Decreto-Lei laws, four Lei and one Lei Complementar, seven items
		// in all.
		assertEquals ("[Decreto-Lei]i+[Lei]i+++[Lei Complementar]i", linhas.toString ());

		// Position 0 is always a header, so 1 is the first clickable item.
		int posicao = 1;
		String rotulo = ((NavDrawerItem) adapter.getItem (posicao)).getLabel ();
		lista.performItemClick (adapter.getView (posicao, null, lista), posicao, adapter.getItemId (posicao));
		assertEquals (rotulo, activity.getTitle ().toString ());
		}
	}
