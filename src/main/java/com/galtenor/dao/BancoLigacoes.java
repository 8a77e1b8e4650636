/*
 * Keeps texts in the ligacao table of the shared bancoMotoboy.db: criarBancoLigacao creates the
 * table, insereLigacaoBanco appends a text and buscaLigacaoBanco returns a single stored row.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BancoLigacoes {
	Context contexto;
	public BancoLigacoes( Context contexto){
		this.contexto = contexto;
	}
	
	public boolean criarBancoLigacao() {
		boolean retorno = false;
		SQLiteDatabase bd = null;
		
		Log.d("bc", " criar banco Mensagem ");
		try {
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			Log.d("bc", " criar banco ligacao ");
			StringBuilder sqlProdutos = new StringBuilder();
			sqlProdutos.append("CREATE TABLE IF NOT EXISTS [ligacao](");
			sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sqlProdutos.append("texto text,");
			// enviado is never set by the insert below, so new rows keep NULL there.
			sqlProdutos.append("enviado varchar(10));");
			
			bd.execSQL(sqlProdutos.toString());
			Log.i("bc", " banco criado ");
			bd.close();
			retorno = true;
		} catch (SQLException e) {
			Log.e("bc", "erro banco "+e);
		}
		return retorno;
	}
	
	/**
	 * insere uma ligacao no banco
	 */
	public boolean insereLigacaoBanco(String texto) {
		boolean retorno = false;
		SQLiteDatabase bd = null;
		Log.d("bc", " inserir ligação banco ");
		try {
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			String sql = "INSERT INTO ligacao (texto) VALUES(?)";
			Log.i("bc", " vai inserir tabela ligação \n " + sql + "\n fim dados inseridos");
			// A null texto is stored as the text null because of String.valueOf.
			bd.execSQL(sql, new Object[] { String.valueOf(texto) });
			bd.close();
			Log.d("bc", " dados inseridos ");
			retorno = true;
		} catch (SQLException e) {
			Log.d("bc", "Erro não inseriu ligacao banco = " + e);
		}

		return retorno;
	}

	/**
	 * Rows come sorted by _id descending and each pass overwrites the array, so the result is the
	 * smallest _id and its texto: with ids 1, 2 and 3 it returns "1" and the text of row 1. An
	 * empty or missing table leaves both elements null.
	 */
	public String[] buscaLigacaoBanco(){
		String[] retornos = new String[2];
		SQLiteDatabase bd = null;
		Cursor c = null;
		try {
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			String sql = "SELECT _id, texto FROM ligacao order by _id DESC ";
			Log.d("bc", "sql = " + sql);
			c = bd.rawQuery(sql, null);
			Log.i("bc","vai entrar no loop");
			while( c.moveToNext()) {
				retornos[0] = c.getString(c.getColumnIndex("_id"));
				retornos[1] = c.getString(c.getColumnIndex("texto"));
				Log.d("bc", "retorno o = " + retornos[0] +" 1 = " + retornos[1]);
			}
		} catch (Exception e) {
			Log.d("bc", "nao buscou erro = " + e);
		} finally {
			if (c != null) c.close();
			if (bd != null) bd.close();
		}
		return retornos;
	}

}
