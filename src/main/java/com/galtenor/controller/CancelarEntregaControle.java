/*
 * Checks the local entrega table for services that can still be cancelled, and marks a chosen
 * service cancelled by writing its status flags and reason through the generic select and update
 * helpers.
 */
package com.galtenor.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.galtenor.dao.SelectGenerico;
import com.galtenor.dao.UpdateGenerico;

public class CancelarEntregaControle {
	
	Context contexto;
	
	public CancelarEntregaControle(Context context){
		contexto = context;
	}
	
	public boolean buscaEntregasQuePodemSerCanceladas(){
		
		boolean retorno = false;
		
		String campo = "idServico";
		String condicao = "statusApp = 'E' or statusApp is null";
		String tabela = "entrega";
		
		SelectGenerico sg = new SelectGenerico(contexto);
		String idServico = sg.selectCampoTabela(campo, tabela, condicao);
		
		// Only an empty string from the select means that no row with statusApp 'E' or null was
		// found.
		if(!"".equals(idServico)){
			Log.d("ce","tem serviço que pode ser cancelado");
			retorno = true;
		}else{
			Log.d("ce","não tem serviço que pode ser cancelado");
		}
		
		return retorno;
		
	}
	
	public boolean cancelarEntrega(String idServico, String motivo){
		
		UpdateGenerico ug = new UpdateGenerico(contexto);
		
		// valores escritos como literais SQL para o motivo não quebrar o SQL
		boolean retorno = ug.update("statusApp ='C', status = 'C', motivo ="+sqlTexto(motivo), "entrega", "idServico = "+sqlTexto(idServico));
		
		return retorno;
		
	}
	
	/**
	 * sqlEscapeString wraps the value in single quotes and doubles any inner quotes, so O'Brien
	 * becomes 'O''Brien'; a null argument becomes the text 'null'.
	 */
	private static String sqlTexto(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
	

}
