/*
 * Answers questions about a service's addresses and vehicle with single-column queries on the
 * local endereco and entrega tables through SelectGenerico, escaping every id with sqlTexto.
 */
package com.galtenor.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.galtenor.dao.SelectGenerico;

public class ControleEnderecoEntrega {
	
	Context contexto;
	
	public ControleEnderecoEntrega(Context context){
		contexto = context;
	}
	
	private static String sqlTexto(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
	
	/**
	 * count(idEndereco) comes back as text and is parsed to an int; Integer.parseInt throws
	 * NumberFormatException if the select returns non-numeric text.
	 */
	public int buscarQuantidadeEnderecoParaEntregaServico(String idServico){
		
		SelectGenerico sg = new SelectGenerico(contexto);
		
		String campo = "count(idEndereco)";
		String tabela = "endereco";
		String condicao = "idServico = "+sqlTexto(idServico)+" ";
		
		String quantidade = sg.selectCampoTabela(campo,tabela,condicao);
		
		return Integer.parseInt(quantidade);
		
	}
	
	/**
	 * Runs two selects with the same condition and joins rua and numero with a space, so 'Rua A'
	 * and '120' give 'Rua A 120'.
	 */
	public String buscarEnderecoPeloId(String idEndereco, String idServico){
		
		
		SelectGenerico sg = new SelectGenerico(contexto);
		
		String campo = "rua";
		String tabela = "endereco";
		String condicao = "idEndereco = "+sqlTexto(idEndereco)+" and idServico = "+sqlTexto(idServico)+" "; 
		
		String rua = sg.selectCampoTabela(campo, tabela, condicao);
		
		campo = "numero";
		
		String numero = sg.selectCampoTabela(campo, tabela, condicao);
		
		String retorno = rua+" "+numero;
		
		return retorno;
		
	}
	
	/**
	 * Finds an address of the service that has horaChegou set but no horaEntregue, meaning it was
	 * reached but not finished, and returns its idEndereco as SelectGenerico gives it.
	 */
	public String verificarSeChegouAlgumEnderecoENaoFinalizou(String idServico){
		
		SelectGenerico sg = new SelectGenerico(contexto);
				
		String campo = "idEndereco";
		String tabela = "endereco";
		String condicao = "idServico = "+sqlTexto(idServico)+" and horaChegou is not null and horaEntregue is null "; 
		
		String idEndereco = sg.selectCampoTabela(campo, tabela, condicao);
		
		Log.d("cm","idEndereco falta finalizar = "+idEndereco);
		
		return idEndereco;
		
	}
	
	public String buscarTipoVeiculoServico(String idServico){
		
		SelectGenerico sg = new SelectGenerico(contexto);
		
		String campo = "tipoVeiculo";
		String tabela = "entrega";
		String condicao = "idServico = "+sqlTexto(idServico)+" "; 
		
		String tipoVeiculo = sg.selectCampoTabela(campo, tabela, condicao);
		Log.d("sms","tipoVeiculo =  "+tipoVeiculo);
		return tipoVeiculo;
		
	}
	
	

}
