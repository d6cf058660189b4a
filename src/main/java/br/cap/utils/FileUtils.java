/*
 * Reads a raw resource as UTF-8 and returns its lines without terminators, in order.
 */
package br.cap.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtils
	{
	/**
	 * Returns every line of the raw resource rid, read as UTF-8.
	 */
	public static List<String> readLines (Context context, int rid) throws IOException
		{
		List<String> lines = new ArrayList<String> ();
		BufferedReader leitor = new BufferedReader (new InputStreamReader (context.getResources ().openRawResource (rid), StandardCharsets.UTF_8));
		try
			{
			String linha;
			// readLine drops "\n" or "\r\n", so a trailing newline adds no empty entry and an
			// empty resource yields an empty list.
			while ((linha = leitor.readLine ()) != null)
				{
				lines.add (linha);
				}
			} finally
			{
			// Closes the resource stream even when a read throws; the IOException still reaches
			// the caller.
			leitor.close ();
			}
		return lines;
		}
	}
