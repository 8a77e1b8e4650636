/*
 * Stores delivery addresses in the endereco table of the app-private SQLite file bancoMotoboy.db,
 * which also holds the entrega and ligacao tables. Each method opens its own connection with
 * openOrCreateDatabase and closes it, so nothing is kept open between calls. criarBancoEndereco
 * must have run before the insert, update and read methods, which otherwise hit a missing table
 * and return false or an empty list. Values travel between ServicoEnderecoXml and the row as text.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtenor.buscarEntrega.ServicoEnderecoXml;

import java.util.ArrayList;
import java.util.List;

public class BancoEndereco {
	/**
	 * Used only to open the database file; it must be non-null, since every method dereferences
	 * it.
	 */
	Context contexto;
	public BancoEndereco(Context contexto){
		this.contexto =contexto;
	}
	
    /**
     * cria o banco dos endereço
     */
	public boolean criarBancoEndereco() {
		boolean retorno = false;
		SQLiteDatabase bd = null;
		try {
			Log.d("bc", " criar banco Endereco ");
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			StringBuilder sqlProdutos = new StringBuilder();
			// IF NOT EXISTS makes repeat calls return true without change, even when an existing
			// table has an older column layout.
			sqlProdutos.append("CREATE TABLE IF NOT EXISTS [endereco](");
			sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sqlProdutos.append("idEndereco varchar(40),");
			sqlProdutos.append("idServico varchar(40),");
			sqlProdutos.append("rua varchar(255),");
			sqlProdutos.append("numero varchar(100),");
			sqlProdutos.append("complemento varchar(255),");
			sqlProdutos.append("bairro varchar(100),");
			sqlProdutos.append("cidade varchar(100),");
			sqlProdutos.append("estado varchar(15),");
			sqlProdutos.append("responsavel varchar(255),");
			sqlProdutos.append("tel1 varchar(20),");
			sqlProdutos.append("tel2 varchar(20),");
			sqlProdutos.append("tel3 varchar(20),");
			sqlProdutos.append("tel4 varchar(20),");
			sqlProdutos.append("opcao varchar(3),");
			sqlProdutos.append("cartao varchar(2),");
			sqlProdutos.append("valorProdutos varchar(15),");
			sqlProdutos.append("troco varchar(15),");
			sqlProdutos.append("totalReceber varchar(15),");
			sqlProdutos.append("codigo varchar(15),");
			sqlProdutos.append("obs varchar(255),");
			// The columns from horaChegou down to lo, plus tel3, tel4 and obs, are not written or
			// read by this class, so rows it inserts keep NULL there.
			sqlProdutos.append("horaChegou varchar(10),");
			sqlProdutos.append("chegouServidor varchar(3),");
			sqlProdutos.append("coletadoCom varchar(255),");
			sqlProdutos.append("horaColetado varchar(10),");
			sqlProdutos.append("coletadoServidor varchar(3),");
			sqlProdutos.append("entreguePara varchar(255),");
			sqlProdutos.append("horaEntregue varchar(10),");
			sqlProdutos.append("entregueServidor varchar(3),");
			sqlProdutos.append("la varchar(50),");
			sqlProdutos.append("lo varchar(50),");
			sqlProdutos.append("trazer varchar(255),");
			sqlProdutos.append("produtos varchar(255),");
			sqlProdutos.append("tipo varchar(3));");

			bd.execSQL(sqlProdutos.toString());
			Log.d("bc", " banco criado ");
			bd.close();
			retorno = true;
		} catch (SQLException e) {
			Log.e("bc", "erro ao criar banco entrega = " + e);
		}

		return retorno;
	}
	
	/**
	 * insere um endereço no banco
	 */
	public boolean insereEnderecoBanco(ServicoEnderecoXml sex) {
		boolean retorno = false;
		Log.d("bc", " inserir endereço banco ");
		SQLiteDatabase bd = null;
		
		try {
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			// tipo comes right after tel2 in this list, unlike the table layout; placeholders bind
			// by position, so valores must follow this list exactly.
			String sql = "INSERT INTO endereco(idEndereco,idServico,rua,numero,complemento,bairro,cidade,estado,responsavel,tel1,tel2," +
					"tipo,opcao,cartao,valorProdutos,troco,totalReceber,codigo,trazer,produtos)VALUES(" +
					"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// String.valueOf turns each getter result into text, so a null object is stored as the
			// string null, not as SQL NULL.
			Object[] valores = new Object[] {
					String.valueOf(sex.getIdEndereco()),
					String.valueOf(sex.getIdServico()),
					String.valueOf(sex.getRua()),
					String.valueOf(sex.getNumero()),
					String.valueOf(sex.getComplemento()),
					String.valueOf(sex.getBairro()),
					String.valueOf(sex.getCidade()),
					String.valueOf(sex.getEstado()),
					String.valueOf(sex.getResponsavel()),
					String.valueOf(sex.getTel1()),
					String.valueOf(sex.getTel2()),
					String.valueOf(sex.getTipo()),//tipo
					String.valueOf(sex.getOpcao()),//opcao
					String.valueOf(sex.getCartao()),//cartao
					String.valueOf(sex.getValorProdutos()),//valorProdutos
					String.valueOf(sex.getTroco()),//troco
					String.valueOf(sex.getTotalReceber()),//totalReceber
					String.valueOf(sex.getCodigo()),//codigo
					String.valueOf(sex.getTrazer()),//trazer
					String.valueOf(sex.getProdutos())};//produtos
			Log.i("bc", " vai inserir tabela endereço \n " + sql + "\n fim dados inseridos");
			bd.execSQL(sql, valores);
			bd.close();
			Log.d("bc", " dados inseridos ");
			retorno = true;
		} catch (Exception e) {
			// Any exception, such as the missing table when criarBancoEndereco was skipped, ends
			// here with false.
			Log.d("bc", "Erro não inseriu endereço banco = " + e);
		}

		return retorno;
	}
	
	/**
	 * Overwrites the twenty mapped columns of every row whose idServico and idEndereco both equal
	 * the object's; execSQL gives no affected-row count, so true comes back even when no row
	 * matched.
	 */
	public boolean atualizarEndereco(ServicoEnderecoXml sex ) {
		Log.d("bc", "vai alterar  dados tabela endereco ");
		boolean retorno = false;
		SQLiteDatabase bd = null;
		try {
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			// Twenty-two placeholders: twenty SET values in insert order, then the two WHERE keys,
			// which are re-set to the same values they are matched on.
			String sql = "UPDATE endereco SET idEndereco = ?,idServico = ?," +
							"rua = ?,numero = ?,complemento = ?," +
							"bairro = ?,cidade = ?,estado = ?," +
							"responsavel = ?,tel1 = ?,tel2 = ?," +
							"tipo = ?,opcao = ?,cartao = ?," +
							"valorProdutos = ?,troco = ?," +
							"totalReceber = ?,codigo = ?," +
							"trazer = ?,produtos = ? " +
							"where idServico = ? and idEndereco = ? ";
			Object[] valores = new Object[] {
					String.valueOf(sex.getIdEndereco()), String.valueOf(sex.getIdServico()),
					String.valueOf(sex.getRua()), String.valueOf(sex.getNumero()), String.valueOf(sex.getComplemento()),
					String.valueOf(sex.getBairro()), String.valueOf(sex.getCidade()), String.valueOf(sex.getEstado()),
					String.valueOf(sex.getResponsavel()), String.valueOf(sex.getTel1()), String.valueOf(sex.getTel2()),
					String.valueOf(sex.getTipo()), String.valueOf(sex.getOpcao()), String.valueOf(sex.getCartao()),
					String.valueOf(sex.getValorProdutos()), String.valueOf(sex.getTroco()),
					String.valueOf(sex.getTotalReceber()), String.valueOf(sex.getCodigo()),
					String.valueOf(sex.getTrazer()), String.valueOf(sex.getProdutos()),
					String.valueOf(sex.getIdServico()), String.valueOf(sex.getIdEndereco())};
			Log.d("bc", "sql = " + sql);
			bd.execSQL(sql, valores);
			bd.close();
			Log.d("bc", "allterou dados com sucesso");
			retorno = true;
		} catch (SQLException e) {
			Log.d("bc", "não allterou");
		}
		return retorno;
	}
	
	/**
	 * Builds one ServicoEnderecoXml per row with the same twenty fields the insert writes; never
	 * returns null, giving an empty list for an empty or missing table.
	 */
	public List<ServicoEnderecoXml> buscaTodosDadosEndereco(){
		List<ServicoEnderecoXml> lista = new ArrayList<ServicoEnderecoXml>();
		
		SQLiteDatabase bd = null;
		Cursor c = null;
		try {
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			// Without ORDER BY, the list order is not fixed by the query.
			String sql = "SELECT *  FROM endereco  ";
			c = bd.rawQuery(sql, null);
			while( c.moveToNext()) {
				ServicoEnderecoXml sx = new ServicoEnderecoXml();
				// Columns are found by name, so the SELECT * column order does not matter; a value
				// stored as the text null comes back as that text.
				sx.setIdEndereco(c.getString(c.getColumnIndex("idEndereco")));
				sx.setIdServico(c.getString(c.getColumnIndex("idServico")));
				sx.setRua(c.getString(c.getColumnIndex("rua")));
				sx.setNumero(c.getString(c.getColumnIndex("numero")));
				sx.setComplemento(c.getString(c.getColumnIndex("complemento")));
				sx.setBairro(c.getString(c.getColumnIndex("bairro")));
				sx.setCidade(c.getString(c.getColumnIndex("cidade")));
				sx.setEstado(c.getString(c.getColumnIndex("estado")));
				sx.setResponsavel(c.getString(c.getColumnIndex("responsavel")));
				sx.setTel1(c.getString(c.getColumnIndex("tel1")));
				sx.setTel2(c.getString(c.getColumnIndex("tel2")));
				sx.setTipo(c.getString(c.getColumnIndex("tipo")));
				sx.setOpcao(c.getString(c.getColumnIndex("opcao")));
				sx.setCartao(c.getString(c.getColumnIndex("cartao")));
				sx.setValorProdutos(c.getString(c.getColumnIndex("valorProdutos")));
				sx.setTroco(c.getString(c.getColumnIndex("troco")));
				sx.setTotalReceber(c.getString(c.getColumnIndex("totalReceber")));
				sx.setCodigo(c.getString(c.getColumnIndex("codigo")));
				sx.setTrazer(c.getString(c.getColumnIndex("trazer")));
				sx.setProdutos(c.getString(c.getColumnIndex("produtos")));
				
				lista.add(sx);
				Log.d("bc", " id = " + sx.getIdEndereco());
			}
		} catch (Exception e) {
			Log.d("bc", "nao buscou erro " + e);
		} finally {
			// Closing in finally releases cursor and connection on the error path too.
			if (c != null) c.close();
			if (bd != null) bd.close();
		}
		return lista;
	}

}
