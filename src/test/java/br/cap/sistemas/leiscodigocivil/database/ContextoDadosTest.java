/*
 * Exercises ContextoDados on the dbLeisPro database: the initial load, rebuilding an older schema
 * version, sort orders, filters, lookup by number, insert, update and delete, the last id and the
 * backup copy to Downloads. Every test gets a fresh activity, whose onCreate already opens
 * ContextoDados, so the database exists and is loaded before a test touches it. Helpers read a
 * cursor column to a list and count open file descriptors, the latter to check that a failed
 * backup releases the database file.
 */
package br.cap.sistemas.leiscodigocivil.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import br.cap.sistemas.leiscodigocivil.ActivityBase;
import br.cap.sistemas.leiscodigocivil.database.ContextoDados.LeisIndiceCursor;
import br.cap.sistemas.leiscodigocivil.database.ContextoDados.LeisIndiceCursor.SOrdenarPor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith (RobolectricTestRunner.class)
public class ContextoDadosTest
	{
	// Law count after the initial load; matches the seven items in the drawer encoding of
	// ActivityBaseTest.
	private static final int LEIS_CREATE_V1 = 7;
	private ActivityBase activity;
	private ContextoDados dados;

	@Before
	public void iniciar ()
		{
		// Creating the activity runs its own query, so the database is created and loaded here.
		activity = Robolectric.buildActivity (ActivityBase.class).setup ().get ();
		dados = new ContextoDados (activity);
		}

	/** Reads one column of every row, then closes the cursor. */
	private static List<String> coluna (LeisIndiceCursor cursor, String nome)
		{
		List<String> valores = new ArrayList<String> ();
		// Like ActivityBase, assumes the cursor starts on its first row.
		while (!cursor.isAfterLast ())
			{
			valores.add (cursor.getString (cursor.getColumnIndexOrThrow (nome)));
			cursor.moveToNext ();
			}
		cursor.close ();
		return valores;
		}

	/** Counts this process's open descriptors that point at the file. */
	private static long descritoresAbertos (File arquivo) throws IOException
		{
		long abertos = 0;
		// Each entry is a link to a file this process has open; resolving both sides canonically
		// compares the actual targets.
		for (File descritor : new File ("/proc/self/fd").listFiles ())
			{
			if (descritor.getCanonicalFile ().equals (arquivo.getCanonicalFile ()))
				{
				abertos++;
				}
			}
		return abertos;
		}

	@Test
	public void primeiraAberturaCarregaCreateV1 ()
		{
		List<String> leis = dados.RetornarListaLeis (SOrdenarPor.LeiCrescente);
		assertEquals (LEIS_CREATE_V1, leis.size ());
		assertTrue (leis.contains ("Lei nº 10.406, de 10 de janeiro de 2002"));
		}

	@Test
	public void versaoAnteriorA8EhRecriadaComACarga ()
		{
		// Reopens the existing file directly, swaps in an older table layout with one extra row
		// and marks it version 7, so the next ContextoDados must see a version below 8, rebuild
		// and reload, dropping that row.
		SQLiteDatabase antigo = SQLiteDatabase.openOrCreateDatabase (activity.getDatabasePath ("dbLeisPro"), null);
		antigo.execSQL ("DROP TABLE leisIndice");
		antigo.execSQL ("CREATE TABLE leisIndice (id INTEGER PRIMARY KEY, Lei TEXT, LeiCompleta TEXT)");
		antigo.execSQL ("INSERT INTO leisIndice (Lei, LeiCompleta) VALUES ('1', 'Lei antiga')");
		antigo.setVersion (7);
		antigo.close ();

		List<String> leis = new ContextoDados (activity).RetornarListaLeis (SOrdenarPor.LeiCrescente);
		assertEquals (LEIS_CREATE_V1, leis.size ());
		assertFalse (leis.contains ("Lei antiga"));
		}

	@Test
	public void listaDeLeisSegueAOrdemPedida ()
		{
		List<String> crescente = dados.RetornarListaLeis (SOrdenarPor.LeiCrescente);
		List<String> ordenada = new ArrayList<String> (crescente);
		Collections.sort (ordenada);
		assertEquals (ordenada, crescente);
		Collections.reverse (ordenada);
		// For the bundled rows the year order is expected to equal the name list reversed.
		assertEquals (ordenada, dados.RetornarListaLeis (SOrdenarPor.AnoCrescente));
		}

	@Test
	public void filtroEOrdemDoCursor ()
		{
		// With no filter set yet, all seven rows come back.
		assertEquals (LEIS_CREATE_V1, coluna (dados.RetornarCursorListaLeis (SOrdenarPor.LeiCrescente), "Lei").size ());

		dados.filtro ("LeiDocumentoTipo", "todas");
		assertEquals (LEIS_CREATE_V1, coluna (dados.RetornarCursorListaLeis (SOrdenarPor.LeiCrescente), "Lei").size ());

		// Each filtro call replaces the previous filter: the O'Brien row has type "Lei", yet it is
		// still found after the Decreto-Lei filter.
		dados.filtro ("LeiDocumentoTipo", "Decreto-Lei");
		assertEquals (Collections.nCopies (2, "Decreto-Lei"), coluna (dados.RetornarCursorListaLeis (SOrdenarPor.LeiCrescente), "LeiDocumentoTipo"));

		dados.InsertLeisIndice ("1", "Lei de O'Brien", "Lei", "O'Brien", "2000", "");
		// The apostrophe checks that a quote inside the value is matched literally.
		dados.filtro ("PalavraChave", "O'Brien");
		assertEquals (Collections.singletonList ("Lei de O'Brien"), coluna (dados.RetornarCursorListaLeis (SOrdenarPor.LeiCrescente), "LeiCompleta"));

		dados.filtro ("LeiDocumentoTipo", "todas");
		// Each pair names an order and the column that must come out ascending; Collections.sort
		// compares text, so numbers are ordered as strings, "10406" before "9".
		String[][] ordens = {{"AnoCrescente", "AnoLei"}, {"LeiCrescente", "LeiCompleta"}, {"NumeroCrescente", "Lei"}, {"TipoCrescente", "LeiDocumentoTipo"}};
		for (String[] ordem : ordens)
			{
			List<String> valores = coluna (dados.RetornarCursorListaLeis (SOrdenarPor.valueOf (ordem[0])), ordem[1]);
			List<String> ordenados = new ArrayList<String> (valores);
			Collections.sort (ordenados);
			assertEquals (ordem[0], ordenados, valores);
			}
		}

	@Test
	public void leiPorNumero ()
		{
		assertEquals ("Lei nº 10.406, de 10 de janeiro de 2002", dados.RetornarLeiPorNumeroDeLei ("10406").getLeiCompleta ());
		// An unknown number gives an empty cursor already after its last row.
		assertTrue (dados.RetornarLeiPorNumeroDeLei ("99999").isAfterLast ());
		}

	@Test
	public void ultimoRegistroSegueAInclusao ()
		{
		int ultimo = dados.RetornarLeisIndiceUltimoRegistro ();
		long id = dados.InsertLeisIndice ("12345", "Lei nº 12.345", "Lei", "", "2011", "");
		assertTrue (id > ultimo);
		assertEquals (id, dados.RetornarLeisIndiceUltimoRegistro ());
		// The shared cursor field used for this query must be left closed.
		assertTrue (dados.LeisIndiceCursorTB.isClosed ());
		}

	@Test
	public void incluiAtualizaEExclui ()
		{
		long id = dados.InsertLeisIndice ("12345", "Lei nº 12.345", "Lei", "", "2011", "");
		assertNotEquals (-1, id);
		// Update returns the number of rows changed: 1 for the new id, 0 for an id that does not
		// exist.
		assertEquals (1, dados.UpdateLeisIndice ((int) id, "12345", "Lei nº 12.345, alterada", "Lei", "", "2011", ""));
		assertEquals ("Lei nº 12.345, alterada", dados.RetornarLeiPorNumeroDeLei ("12345").getLeiCompleta ());
		assertEquals (0, dados.UpdateLeisIndice (99999, "1", "", "", "", "", ""));

		dados.DeleteLeisIndice ((int) id);
		assertTrue (dados.RetornarLeiPorNumeroDeLei ("12345").isAfterLast ());
		}

	@Test
	public void backupCopiaOBancoParaDownloads () throws Exception
		{
		// Lays ANDROID_DATA out as a device does: <data>/data/<package>/databases holds the database.
		File banco = activity.getDatabasePath ("dbLeisPro");
		File pacote = new File (Environment.getDataDirectory (), "data/" + ActivityBase.PackageName);
		File databases = new File (pacote, "databases");
		pacote.mkdirs ();
		Files.deleteIfExists (databases.toPath ());
		// The stale link is removed first so that creating it cannot fail on a rerun; the link
		// maps the device-style path onto the folder that really holds the file.
		Files.createSymbolicLink (databases.toPath (), banco.getParentFile ().toPath ());
		File downloads = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs ();

		assertTrue (dados.BackupDosDados ());
		File copia = new File (downloads, "dbLeisPro");
		// The copy must match the database byte for byte.
		assertArrayEquals (Files.readAllBytes (banco.toPath ()), Files.readAllBytes (copia.toPath ()));

		// A folder where the copy goes makes the output fail; the database file must not stay open.
		copia.delete ();
		copia.mkdir ();
		// Counted before and after, so a failing backup must close the database file it opened.
		long abertos = descritoresAbertos (banco);
		assertFalse (dados.BackupDosDados ());
		assertEquals (abertos, descritoresAbertos (banco));

		// Root may write to any folder, so Downloads is taken away by a plain file in its place.
		copia.delete ();
		// Deleting Downloads works only because the copy folder inside it was removed first.
		downloads.delete ();
		downloads.createNewFile ();
		assertFalse (dados.BackupDosDados ());
		}
	}
