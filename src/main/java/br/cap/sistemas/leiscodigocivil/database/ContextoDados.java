/*
 * Manages the "dbLeisPro" SQLite database at version 8, which holds one table, leisIndice, of law
 * entries. onCreate creates the table and runs the raw script create_v1, and onUpgrade from any
 * version below 8 drops the table and rebuilds it. The query methods build SQL from constants in
 * the nested LeisIndiceCursor and pass its Factory, so results come back as typed cursors with
 * getters by column. Each query stores its cursor in the shared field LeisIndiceCursorTB. filtro
 * sets the WHERE fragment that later RetornarCursorListaLeis calls use.
 */
package br.cap.sistemas.leiscodigocivil.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.os.Environment;
import android.util.Log;

import br.cap.sistemas.leiscodigocivil.ActivityBase;
import br.cap.sistemas.leiscodigocivil.R;
import br.cap.sistemas.leiscodigocivil.database.tabelas.LeisIndice;
import br.cap.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ContextoDados extends SQLiteOpenHelper
	{
	private static final String NOME_BD = "dbLeisPro";
	private static final String TAG = "leiscodigocivil.DataBase";
	private static final String LOG_TAG = "dbLeisPro";
	private static final int VERSAO_BD = 8;
	private final Context contexto;
	private SQLiteDatabase bd;
	/**
	 * WHERE fragment appended after CONSULTA_Where. It is held per instance and shared by all
	 * later list queries.
	 */
	private String vfiltro = " 1=1 ";

	public LeisIndice[] leisIndice;

	/**
	 * Holds the cursor from the latest query and is overwritten by each query method. The methods
	 * that return it leave it open for the caller to close.
	 */
	LeisIndiceCursor LeisIndiceCursorTB = null;

	public ContextoDados (Context contexto)
		{
		super (contexto, NOME_BD, null, VERSAO_BD);
		Log.v (TAG, "Entroui");
		this.contexto = contexto;
		}

	@Override
	public void onCreate (SQLiteDatabase bd)
		{
		Log.v (TAG, "Criando o banco inicial, e populando com a carga de leis");
		// If either step throws, setTransactionSuccessful is skipped and endTransaction in finally
		// rolls back both, so no partial table is left behind.
		bd.beginTransaction ();
		try
			{
		// Criamos a tabela e testamos os dados
			bd.execSQL ("CREATE TABLE leisIndice (id INTEGER PRIMARY KEY AUTOINCREMENT, Lei TEXT, LeiCompleta TEXT, LeiDocumentoTipo TEXT," +
					"PalavraChave TEXT, AnoLei TEXT, Documento TEXT " +
					");");
			// Runs inside the same transaction as the CREATE TABLE, so the seed rows land only if
			// creation succeeded.
			runScript (bd, R.raw.create_v1);
			bd.setTransactionSuccessful ();
			}
			catch (SQLException e)
			{
			 Log.e("Erro ao criar as tabelas e testar os dados", e.toString());
			}
		 finally
			{
			Log.v (TAG, "Fim da Criacao do banco e carga.");
			bd.endTransaction();
			}
		}

	@Override
	public void onUpgrade (SQLiteDatabase bd, int versaoAntiga, int versaoNova)
		{
		Log.w (LOG_TAG, "Atualizando a base de dados da versao " + versaoAntiga + " para " + versaoNova + ", que destruira todos os dados antigos");

		bd.beginTransaction();
		try
			{
			// Example: an upgrade from 5 to 8 drops leisIndice and rebuilds it through onCreate
			// inside this transaction, which discards any rows the user added.
			if (versaoAntiga < 8)
				{
				Log.w (TAG, "Deletanfo todos os bancos antigos.");
				bd.execSQL ("DROP TABLE IF EXISTS leisIndice");
				onCreate (bd);
			} else
				{
				if (versaoAntiga <= 3)
					{
					Log.w (TAG, "Upgrade DB: Adding campos novos.");
					}
				}
			bd.setTransactionSuccessful();

			} catch (SQLException e)
			{
			 Log.e("Erro ao atualizar as tabelas e testar os dados", e.toString());
				// Rethrown so that opening the database fails after finally has rolled the upgrade
				// back.
				throw e;
			}
		finally
			{
 			bd.endTransaction();
			}
		}

	private void onDestroy ()
		{
		LeisIndiceCursorTB.close ();
		}

	/**
	 * Each non-blank string read from the raw resource is passed to execSQL as a separate
	 * statement. Any failure is rethrown as a RuntimeException, which aborts the caller's
	 * transaction.
	 */
	public void runScript (SQLiteDatabase db, int rid)
		{
		try
			{
		// 1. Ler o arquivo inteiro
			List<String> lines = FileUtils.readLines (contexto, rid);
		// 2. Executar sql por sql até o fim do arquivo
			for (String sql : lines)
				{
				if ((sql != null) && (sql.trim ().length () > 0))
					{
					db.execSQL (sql);
					}
				}
			} catch (Exception e)
			{
 			Log.e (this.getClass ().getSimpleName (), "Error: " + e.getMessage (), e);
			throw new RuntimeException (e.getMessage (), e);
			}
		}

	public void CriaBanco ()
		{
		// Opening the database makes the helper run onCreate or onUpgrade when needed; the handle
		// itself is not kept.
		SQLiteDatabase bd = getReadableDatabase ();
		}

	public void filtro (String tabela, String Filtro)
		{
		// "todas" selects every row through an always-true condition. Any other value matches the
		// column named by tabela exactly. The filter persists for later RetornarCursorListaLeis
		// calls until filtro is called again; before the first call every row is selected.
		if (Filtro.equals ("todas"))
			{
			vfiltro = " 1=1 ";
		} else
			{
			vfiltro = tabela + "=" + "'" + Filtro.replace ("'", "''") + "'";
			}
		}

	public List<String> RetornarListaLeis (LeisIndiceCursor.SOrdenarPor AscDesc)
		{
		// Only LeiCrescente sorts ascending; every other value sorts LeiCompleta descending.
		String consulta = LeisIndiceCursor.CONSULTA + "ORDER BY LeiCompleta " + (AscDesc == LeisIndiceCursor.SOrdenarPor.LeiCrescente ? "ASC" : "DESC");

		SQLiteDatabase dbLP = getReadableDatabase ();
		LeisIndiceCursorTB = (LeisIndiceCursor) dbLP.rawQueryWithFactory (new LeisIndiceCursor.Factory (), consulta, null, null);
		LeisIndiceCursorTB.moveToFirst ();

		List < String > listaLeis = new ArrayList <String> ();
		// On an empty result the cursor is already after the last row, so the loop is skipped and
		// an empty list is returned.
		while (!LeisIndiceCursorTB.isAfterLast ())
			{
			listaLeis.add (LeisIndiceCursorTB.getLeiCompleta ());
			LeisIndiceCursorTB.moveToNext ();
			}
		LeisIndiceCursorTB.close ();
		// The rows are copied into a plain list first, so the result stays usable after the cursor
		// and database are closed.
		dbLP.close ();

		return listaLeis;
		}

	public LeisIndiceCursor RetornarCursorListaLeis (LeisIndiceCursor.SOrdenarPor AscDesc)
		{
		String OrderBy = "";
		// Each value maps to an ascending sort on one column, and a null leaves the order unset.
		// Example: AnoCrescente with no filter gives "... WHERE  1=1 Order by AnoLei".
		if (AscDesc == LeisIndiceCursor.SOrdenarPor.AnoCrescente) OrderBy = "Order by AnoLei";
		if (AscDesc == LeisIndiceCursor.SOrdenarPor.LeiCrescente) OrderBy = "Order by LeiCompleta";
		if (AscDesc == LeisIndiceCursor.SOrdenarPor.NumeroCrescente) OrderBy = "Order by Lei";
		if (AscDesc == LeisIndiceCursor.SOrdenarPor.TipoCrescente) OrderBy = "Order by LeiDocumentoTipo";

		String consulta = LeisIndiceCursor.CONSULTA_Where + vfiltro + OrderBy;
		Log.v (TAG, "SQL" + consulta);
		SQLiteDatabase dbLP = getReadableDatabase ();
		LeisIndiceCursorTB = (LeisIndiceCursor) dbLP.rawQueryWithFactory (new LeisIndiceCursor.Factory (), consulta, null, null);
		LeisIndiceCursorTB.moveToFirst ();
		// Returned open and on its first row; the caller is responsible for closing it.
		return LeisIndiceCursorTB;
		}

	public LeisIndiceCursor RetornarLeiPorNumeroDeLei (String NumeroLei)
		{
		String sqL = LeisIndiceCursor.CONSULTA_Where + " lei = ?";
		SQLiteDatabase dbLP = getReadableDatabase ();
		// The number is passed as a bound argument rather than placed inside the SQL text.
		LeisIndiceCursorTB = (LeisIndiceCursor) dbLP.rawQueryWithFactory (new LeisIndiceCursor.Factory (), sqL, new String[] {String.valueOf (NumeroLei)}, null);
		LeisIndiceCursorTB.moveToFirst ();
		return LeisIndiceCursorTB;
		}

	/**
	 * On an empty table MAX(id) is NULL, which getInt reads as 0. The cursor is closed before returning.
	 */
	public int RetornarLeisIndiceUltimoRegistro ()
		{
		SQLiteDatabase dbLP = getReadableDatabase ();
		LeisIndiceCursorTB = (LeisIndiceCursor) dbLP.rawQueryWithFactory (new LeisIndiceCursor.Factory (), LeisIndiceCursor.CONSULTA_Ultimo, null, null);

		LeisIndiceCursorTB.moveToFirst ();
		int ultimo = LeisIndiceCursorTB.getUltimoRegistro ();
		LeisIndiceCursorTB.close ();
		return ultimo;
		}

	public long InsertLeisIndice (String Lei, String LeiCompleta, String LeiDocumentoTipo, String PalavraChave, String AnoLei, String Documento)
		{
		long retorno = 0;
		SQLiteDatabase dbLP = getReadableDatabase ();
		try
			{
			Log.v (TAG, "Incluindo Registro no Indice ");
			ContentValues valoresAInserir = new ContentValues ();
			valoresAInserir.put ("Lei", Lei);
			valoresAInserir.put ("LeiCompleta", LeiCompleta);
			valoresAInserir.put ("LeiDocumentoTipo", LeiDocumentoTipo);
			valoresAInserir.put ("PalavraChave", PalavraChave);
			valoresAInserir.put ("AnoLei", AnoLei);
			valoresAInserir.put ("Documento", Documento);
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
			retorno = dbLP.insert ("leisIndice", null, valoresAInserir);
			} finally
			{
			dbLP.close ();
			}
		return retorno;
		}

	public long UpdateLeisIndice (int id, String Lei, String LeiCompleta, String LeiDocumentoTipo, String PalavraChave, String AnoLei, String Documento)
		{
		long retorno = 0;
		SQLiteDatabase dbLP = getReadableDatabase ();
		try
			{
			Log.v (TAG, "Atualizando Registro Lei : " + id + " - Lei numero : " + Lei);
			ContentValues valoresAInserir = new ContentValues ();
			valoresAInserir.put ("Lei", Lei);
			valoresAInserir.put ("LeiCompleta", LeiCompleta);
			valoresAInserir.put ("LeiDocumentoTipo", LeiDocumentoTipo);
			valoresAInserir.put ("PalavraChave", PalavraChave);
			valoresAInserir.put ("AnoLei", AnoLei);
			valoresAInserir.put ("Documento", Documento);
			// Returns the number of rows changed, which is 0 when no row has that id.
			retorno = dbLP.update ("leisIndice", valoresAInserir, " id = " + id, null);
			} finally
			{
			dbLP.close ();
			}
		return retorno;
		}

	public void DeleteLeisIndice (int id)
		{
		SQLiteDatabase dbLP = getReadableDatabase ();
		try
			{
			// Deleting an id that is not present changes nothing and raises no error.
			dbLP.execSQL ("delete from leisIndice where id = " + id);
			} finally
			{
			dbLP.close ();
			}
		}

	public boolean BackupDosDados ()
		{
		try
			{
			// The copy goes into the public Downloads folder under NOME_BD and overwrites any
			// earlier backup. Any exception, or a Downloads folder that cannot be written, makes
			// the method return false.
			File Downloads = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS);
			File DirBackup = Environment.getDataDirectory ();
			if (Downloads.canWrite ())
				{
				Log.v (TAG, "InicioBackpu");
				// Relative to the data directory, this is the folder where SQLiteOpenHelper keeps
				// the app's databases.
				String backupDBPath = "/data/" + ActivityBase.PackageName + "/databases/" + NOME_BD;
				Log.v (TAG, LOG_TAG);
				File currentDB = new File (DirBackup, backupDBPath);
				File backupDB = new File (Downloads, NOME_BD);
				try (FileChannel src = new FileInputStream (currentDB).getChannel();
					FileChannel dst = new FileOutputStream (backupDB).getChannel())
					{
					// Copies src.size() bytes starting at position 0. The try-with-resources
					// closes both channels even if the transfer throws.
					dst.transferFrom (src, 0, src.size ());
					}
				return true;
				}
			Log.v (TAG, "Nao Feito nao pode gravar");
			return false;
			}
		catch (Exception e)
			{
 			Log.d (TAG, e.toString ());
		return false;
			}
		}

	/**
	 * Each getter looks up its column by name with getColumnIndexOrThrow, which throws
	 * IllegalArgumentException when the query lacks that column. So getUltimoRegistro works only
	 * on CONSULTA_Ultimo results, and the other getters work only on the full column lists.
	 */
	public static class LeisIndiceCursor extends SQLiteCursor
		{
		public enum SOrdenarPor
			{LeiCrescente, AnoCrescente, TipoCrescente, NumeroCrescente}

		/**
		 * Ends in a space so that ORDER BY can be appended; CONSULTA_Where ends in WHERE so it can
		 * take vfiltro or the lei condition.
		 */
		private static final String CONSULTA = "SELECT id, Lei, LeiCompleta, LeiDocumentoTipo, PalavraChave, AnoLei, Documento FROM LEISINDICE ";
		private static final String CONSULTA_Where = "SELECT id, Lei, LeiCompleta, LeiDocumentoTipo, PalavraChave, Anolei, Documento  FROM LEISINDICE WHERE ";
		private static final String CONSULTA_Ultimo = "SELECT MAX(id) AS ULTIMO FROM LEISINDICE ";

		/**
		 * Private, so instances are created only by Factory during a query.
		 */
		private LeisIndiceCursor (SQLiteDatabase bd, SQLiteCursorDriver driver, String editTable, SQLiteQuery query)
			{
			super (bd, driver, editTable, query);
			}

		public String getLei ()
			{
			return getString (getColumnIndexOrThrow ("Lei"));
			}

		public String getLeiCompleta ()
			{
			return getString (getColumnIndexOrThrow ("LeiCompleta"));
			}

		public String getLeiDocumentoTipo ()
			{
			return getString (getColumnIndexOrThrow ("LeiDocumentoTipo"));
			}

		public String getPalavraChave ()
			{
			return getString (getColumnIndexOrThrow ("PalavraChave"));
			}

		public String getAnoLei ()
			{
			return getString (getColumnIndexOrThrow ("AnoLei"));
			}

		public String getDocumento ()
			{
			return getString (getColumnIndexOrThrow ("Documento"));
			}

		public int getUltimoRegistro ()
			{
			return getInt (getColumnIndexOrThrow ("ULTIMO"));
			}

		/**
		 * Passed to rawQueryWithFactory so that queries return LeisIndiceCursor, which makes the
		 * casts in the query methods succeed.
		 */
		private static class Factory implements SQLiteDatabase.CursorFactory
			{
			public Cursor newCursor (SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query)
				{
				return new LeisIndiceCursor (db, driver, editTable, query);
				}
			}
		}
	}
