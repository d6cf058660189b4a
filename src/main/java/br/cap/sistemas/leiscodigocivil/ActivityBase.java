/*
 * At launch, reads the whole law index sorted by document type and turns it into a drawer list in
 * which each new type opens a section header followed by one item per law. The cursor and
 * ContextoDados are closed before the list is bound, so the adapter only sees the built items. A
 * click sets the activity title to the item's label only when that item asks for it, which headers
 * never do.
 */
package br.cap.sistemas.leiscodigocivil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.cap.sistemas.leiscodigocivil.activity.nav.NavDrawerAdapter;
import br.cap.sistemas.leiscodigocivil.activity.nav.NavDrawerItem;
import br.cap.sistemas.leiscodigocivil.activity.nav.NavMenuItem;
import br.cap.sistemas.leiscodigocivil.activity.nav.NavMenuSection;
import br.cap.sistemas.leiscodigocivil.database.ContextoDados;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher activity: lists the law index in the drawer, one header per document type.
 */
public class ActivityBase extends Activity
	{
	/**
	 * Static and set on every onCreate, so it is null until an ActivityBase has been created; the
	 * backup test reads it to build the package data path.
	 */
	public static String PackageName;

	@Override
	protected void onCreate (Bundle savedInstanceState)
		{
		super.onCreate (savedInstanceState);
		PackageName = getPackageName ();
		setContentView (R.layout.activity_base);

		ContextoDados dados = new ContextoDados (this);
		dados.filtro ("LeiDocumentoTipo", "todas");
		ContextoDados.LeisIndiceCursor cursor = dados.RetornarCursorListaLeis (ContextoDados.LeisIndiceCursor.SOrdenarPor.TipoCrescente);
		List<NavDrawerItem> itens = new ArrayList<NavDrawerItem> ();
		// Starts as null so the first row never equals it and always opens a header.
		String tipo = null;
		// The current row is read before any move, so this relies on the cursor arriving already
		// on its first row.
		while (!cursor.isAfterLast ())
			{
			// One header per type holds only because rows come sorted by type; unsorted rows would
			// repeat a header each time the type changed back.
			boolean primeiro = !cursor.getLeiDocumentoTipo ().equals (tipo);
			if (primeiro)
				{
				tipo = cursor.getLeiDocumentoTipo ();
				// Ids are list positions, taken from the size before the add.
				itens.add (NavMenuSection.create (itens.size (), tipo));
				}
			// The first item under a header gets no separator, later ones do; four laws of one
			// type give "i+++" in the test's encoding.
			itens.add (NavMenuItem.create (itens.size (), cursor.getLeiCompleta (), "ic_lei", true, !primeiro, this));
			cursor.moveToNext ();
			}
		cursor.close ();
		dados.close ();

		ListView lista = findViewById (R.id.lista_leis);
		lista.setAdapter (new NavDrawerAdapter (this, R.layout.navdrawer_item, itens.toArray (new NavDrawerItem[itens.size ()])));
		lista.setOnItemClickListener (new AdapterView.OnItemClickListener ()
			{
			public void onItemClick (AdapterView<?> parent, View view, int position, long id)
				{
				NavDrawerItem item = (NavDrawerItem) parent.getItemAtPosition (position);
				// Section rows return false here, so clicking a header leaves the title unchanged.
				if (item.updateActionBarTitle ())
					{
					setTitle (item.getLabel ());
					}
				}
			});
		}
	}
