package br.cap.sistemas.leiscodigocivil.database.tabelas;

/**
 * A row of the leisIndice table, the element type of ContextoDados.leisIndice.
 */
public class LeisIndice
	{
	}
