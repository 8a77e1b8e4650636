/*
 * Stores delivery jobs in the entrega table of the shared file bancoMotoboy.db, mapping ServicoXml
 * objects to rows. criarBancoEntrega must run before the other methods; insereEntregaNoBanco adds
 * a row keyed by the service id and atualizarEntrega later rewrites the row or rows carrying that
 * id. Every method opens and closes its own connection. selectTodosCamposTabelaEntrega mainly
 * writes every column of every row to the log.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtenor.buscarEntrega.ServicoXml;

public class BancoEntrega {

	/**
	 * Used only to open the database file; every method dereferences it.
	 */
	Context contexto;

	public BancoEntrega(Context contexto) {
		this.contexto = contexto;
	}

	/**
	 * Criar o banco de dados Entrega
	 * 
	 * @return True o banco foi criado False o banco não foi criado
	 */
	public boolean criarBancoEntrega() {
		boolean retorno = false;
		SQLiteDatabase bd = null;
		try {
			Log.d("bc", " criar banco Entrega ");
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			StringBuilder sqlProdutos = new StringBuilder();
			// IF NOT EXISTS leaves an existing table untouched, even with an older column layout,
			// and the call still returns true.
			sqlProdutos.append("CREATE TABLE IF NOT EXISTS [entrega](");
			sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sqlProdutos.append("idServico varchar(40),");
			sqlProdutos.append("urgente varchar(30),");
			sqlProdutos.append("urgencia varchar(10),");
			sqlProdutos.append("valor varchar(15),");
			sqlProdutos.append("solicitante varchar(255),");
			sqlProdutos.append("corCliente varchar(20),");
			sqlProdutos.append("corClienteUrgente varchar(20),");
			sqlProdutos.append("telFixo varchar(25),");
			sqlProdutos.append("celular varchar(25),");
			sqlProdutos.append("delivery varchar(4),");
			sqlProdutos.append("vendedor varchar(255),");
			sqlProdutos.append("mototaxi varchar(3),");
			sqlProdutos.append("mototaxiStatus varchar(3),");
			sqlProdutos.append("tipoVeiculo varchar(100),");
			sqlProdutos.append("status varchar(3),");
			sqlProdutos.append("statusApp varchar(3),");
			sqlProdutos.append("motivo varchar(3),");
			sqlProdutos.append("horaColetado varchar(10),");
			sqlProdutos.append("coletadoCom varchar(255),");
			// confirmadoServidorChegou is not written by the insert, so it starts NULL;
			// atualizarEntrega forces it to '0'.
			sqlProdutos.append("confirmadoServidorChegou varchar(2),");
			sqlProdutos.append("nota varchar(2),");
			sqlProdutos.append("entreguePara varchar(250),");
			sqlProdutos.append("tempoNotificar varchar(10),");
			sqlProdutos.append("tipoAlerta varchar(10),");
			sqlProdutos.append("duvida text,");
			sqlProdutos.append("informacacao varchar(255),");
			sqlProdutos.append("formaPagamento varchar(5),");
			sqlProdutos.append("distancia varchar(50),");
			sqlProdutos.append("horaFinalizado varchar(10));");
			bd.execSQL(sqlProdutos.toString());
			Log.d("bc", " banco criado ");
			bd.close();
			retorno = true;
		} catch (Exception e) {
			Log.e("bc", "erro ao criar banco entrega = " + e);
		}

		return retorno;
	}

	/**
	 * insere uma entrega no banco
	 */
	public boolean insereEntregaNoBanco(ServicoXml sx) {
		boolean retorno = false;
		Log.d("bc", " inserir Entrega banco ");
		SQLiteDatabase bd = null;
		
		try {
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			// Twenty columns, twenty placeholders, paired by position: the idServico column takes
			// sx.getId() and tempoNotificar takes getTempoNotificacaoAntesColeta().
			// mototaxiStatus, statusApp, motivo, horaColetado, coletadoCom,
			// confirmadoServidorChegou, nota, entreguePara and horaFinalizado are left NULL.
			String sql = "INSERT INTO entrega(idServico,urgente,urgencia,valor,solicitante,corCliente,"+
						"corClienteUrgente,telFixo,celular,delivery,vendedor,mototaxi,tipoVeiculo,status,tempoNotificar,"+
						"tipoAlerta,duvida,informacacao,formaPagamento,distancia)VALUES(" + 
						"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// String.valueOf stores a null object as the text null, and that text, not SQL NULL,
			// is what later reads see.
			Object[] valores = new Object[] {
						String.valueOf(sx.getId()),
						String.valueOf(sx.getUrgente()),
						String.valueOf(sx.getUrgencia()),
						String.valueOf(sx.getValor()),
						String.valueOf(sx.getSolicitante()),
						String.valueOf(sx.getCorCliente()),
						String.valueOf(sx.getCorClienteUrgente()),
						String.valueOf(sx.getTelFixo()),
						String.valueOf(sx.getCelular()),
						String.valueOf(sx.getDelivery()),
						String.valueOf(sx.getVendedor()),
						String.valueOf(sx.getMototaxi()),
						String.valueOf(sx.getTipoVeiculo()),
						String.valueOf(sx.getStatus()),
						String.valueOf(sx.getTempoNotificacaoAntesColeta()),
						String.valueOf(sx.getTipoAlerta()),
						String.valueOf(sx.getDuvida()),
						String.valueOf(sx.getInformacacao()),
						String.valueOf(sx.getFormaPagamento()),
						String.valueOf(sx.getDistancia())};
			Log.d("bc", "vai inserir "+ sql);
			// Nothing checks for an existing row with this idServico, so inserting the same id
			// twice creates two rows, and atualizarEntrega then updates both.
			bd.execSQL(sql, valores);
			bd.close();
			Log.i("bc", "inseriu com sucesso");
			retorno = true;
		} catch (Exception e) {
			// Any failure, including a missing table, is logged and yields false.
			Log.d("bc", "Erro não inseriu serviço banco = " + e);
		}

		return retorno;
	}
	
	/**
	 * Atualiza os campos da entrega.
	 * 
	 * @return Retorna se conseguiu atualizar 
	 */
	public boolean atualizarEntrega(ServicoXml sx ) {
		Log.d("bc", "vai alterar  dados tabela entrega ");
		boolean retorno = false;
		SQLiteDatabase bd = null;
		try {
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			// Besides the twenty mapped fields, every call resets confirmadoServidorChegou to the
			// literal '0', clearing whatever was stored there; the twenty-first placeholder is the
			// WHERE id.
			String sql = "UPDATE entrega SET idServico = ?,urgente = ?," +
							"urgencia = ?,valor = ?,solicitante = ?," +
							"corCliente = ?,corClienteUrgente = ?,telFixo = ?," +
							"celular = ?,delivery = ?,vendedor = ?," +
							"mototaxi = ?,tipoVeiculo = ?,status = ?," +
							"confirmadoServidorChegou = '0',tempoNotificar = ?," +
							"tipoAlerta = ?,duvida = ?,informacacao=?," +
							"formaPagamento=?,distancia=? where idServico = ? ";
			// The last element repeats sx.getId() for the WHERE clause; a new SET column needs its
			// value placed before that element.
			Object[] valores = new Object[] {
							String.valueOf(sx.getId()), String.valueOf(sx.getUrgente()),
							String.valueOf(sx.getUrgencia()), String.valueOf(sx.getValor()), String.valueOf(sx.getSolicitante()),
							String.valueOf(sx.getCorCliente()), String.valueOf(sx.getCorClienteUrgente()), String.valueOf(sx.getTelFixo()),
							String.valueOf(sx.getCelular()), String.valueOf(sx.getDelivery()), String.valueOf(sx.getVendedor()),
							String.valueOf(sx.getMototaxi()), String.valueOf(sx.getTipoVeiculo()), String.valueOf(sx.getStatus()),
							String.valueOf(sx.getTempoNotificacaoAntesColeta()),
							String.valueOf(sx.getTipoAlerta()), String.valueOf(sx.getDuvida()), String.valueOf(sx.getInformacacao()),
							String.valueOf(sx.getFormaPagamento()), String.valueOf(sx.getDistancia()), String.valueOf(sx.getId())};
			Log.d("bc", "sql = " + sql);
			// execSQL reports no row count, so true is returned even when no row has this
			// idServico.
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
	 * Logs every column of every row under the tag lt and returns one value: each getString
	 * overwrites retorno, so the result is the horaFinalizado of the last row visited. With rows A
	 * then B, the result is B's horaFinalizado. It is the empty string only when no row was read,
	 * and null when that column is NULL, which the insert and update here never fill.
	 */
	public String selectTodosCamposTabelaEntrega(){
		Log.d("lt", "vai buscar campo todos campos da tabela = entrega  condicao = 1 = 1 ");
		String retorno = "";
		SQLiteDatabase bd = null;
		Cursor cu = null;
		
		try {
			bd = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
			// 1 = 1 is always true, so every row is read.
			String sql = "SELECT * FROM entrega where 1 = 1  ";
			cu = bd.rawQuery(sql, null);
			Log.i("lt", "executou sql = " + sql);
			while( cu.moveToNext()) {
				// resultado para transformar para tipo String
				retorno = cu.getString(cu.getColumnIndex("_id"));
				Log.i("lt", "_id  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("idServico"));
				Log.i("lt", "idServico  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("urgente"));
				Log.i("lt", "urgente  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("urgencia"));
				Log.i("lt", "urgencia  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("valor"));
				Log.i("lt", "valor  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("solicitante"));
				Log.i("lt", "solicitante  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("corCliente"));
				Log.i("lt", "corCliente  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("corClienteUrgente"));
				Log.i("lt", "corClienteUrgente  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("telFixo"));
				Log.i("lt", "telFixo  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("celular"));
				Log.i("lt", "celular  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("delivery"));
				Log.i("lt", "delivery  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("vendedor"));
				Log.i("lt", "vendedor  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("mototaxi"));
				Log.i("lt", "mototaxi  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("mototaxiStatus"));
				Log.i("lt", "mototaxiStatus  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("status"));
				Log.i("lt", "status  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("statusApp"));
				Log.i("lt", "statusApp  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("motivo"));
				Log.i("lt", "motivo  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("horaColetado"));
				Log.i("lt", "horaColetado  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("coletadoCom"));
				Log.i("lt", "coletadoCom  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("confirmadoServidorChegou"));
				Log.i("lt", "confirmadoServidorChegou  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("nota"));
				Log.i("lt", "nota  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("entreguePara"));
				Log.i("lt", "entreguePara  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("tempoNotificar"));
				Log.i("lt", "tempoNotificar  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("tipoAlerta"));
				Log.i("lt", "tipoAlerta  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("duvida"));
				Log.i("lt", "duvida  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("informacacao"));
				Log.i("lt", "informacacao  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("formaPagamento"));
				Log.i("lt", "formaPagamento  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("distancia"));
				Log.i("lt", "distancia  = " + retorno );
				retorno = cu.getString(cu.getColumnIndex("horaFinalizado"));
				Log.i("lt", "horaFinalizado  = " + retorno );
			}
		} catch (Exception e) {
			Log.d("bc", "nao buscou erro = " + e);
		} finally {
			// Closing in finally releases cursor and connection on the error path too.
			if (cu != null) cu.close();
			if (bd != null) bd.close();
		}
		return retorno;
	}
}
