/*
 * Rebuilds the entrega and endereco tables of the bancoMotoboy database in place: each method
 * loads every row into memory, drops the table, recreates it and inserts the saved rows back. The
 * in-memory list is the only copy of the data between the drop and the reinsertion, so the load
 * must come before the delete.
 */
package com.galtenor.controller;

import android.content.Context;
import android.util.Log;

import com.galtenor.buscarEntrega.ServicoEnderecoXml;
import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.dao.BancoEndereco;
import com.galtenor.dao.BancoEntrega;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.dao.DeletarBanco;

import java.util.ArrayList;
import java.util.List;

public class ControleAtualizarBancoEntrega {
	
	Context contexto;
	
	public ControleAtualizarBancoEntrega(Context context){
		contexto = context;
	}
	
	
	public void atualizarBancoEntrega(){
		
		Log.i("ca","atualizar banco entrega");
		
		//1. buscar todos dados do banco
		List<ServicoXml> list = new ArrayList<ServicoXml>();
		ControllerEntrega ctEntrega = new ControllerEntrega(contexto);
		// The condition 1 = 1 matches every row, so the whole table is read.
		list = ctEntrega.buscarDadosEntrega(" 1 = 1 ");
		
		Log.i("ca", "buscou dados banco");
		
		// This loop only logs the ids that were read; nothing is changed.
		for(ServicoXml servicoXml: list){
			Log.i("ca","buscou dados da entrega id = "+servicoXml.getId());
		}//for id serviço
		
		//2 deletar tabela entrega
		DeletarBanco deletarBanco = new DeletarBanco(contexto);
		deletarBanco.deletarTabelaBanco("bancoMotoboy","entrega");
		
		Log.i("ca","deletou banco entrega");
		
		//3. criar o banco novamente
		BancoEntrega bancoEntrega = new BancoEntrega(contexto);
		// The table must exist again before insereEntregaNoBanco runs, so creation comes before
		// the reinsert loop.
		bancoEntrega.criarBancoEntrega();
		
		Log.i("ca","criou novamente");
		
		//4. povoar banco novamente
		Log.i("ca","povoar banco novamente");
		
		for(ServicoXml servicoXml : list){
			Log.i("ca","vai inserir id = "+servicoXml.getId());
			bancoEntrega.insereEntregaNoBanco(servicoXml);
		}
		
	}
	public void atualizarBancoEndereco(){
		
		Log.i("ca","atualizar banco endereço");
		
		//1. buscar todos dados do banco
		List<ServicoEnderecoXml> listEndereco = new ArrayList<ServicoEnderecoXml>();
		BancoEndereco bancoEndereco = new BancoEndereco(contexto);
		listEndereco = bancoEndereco.buscaTodosDadosEndereco();
		
		Log.i("ca", "buscou dados banco");
		
		for(ServicoEnderecoXml servicoEnderecoXml: listEndereco){
			Log.i("ca","buscou dados da entrega id = "+servicoEnderecoXml.getIdEndereco());
		}//for id endereço
		
		//2 deletar tabela endereco
		DeletarBanco deletarBanco = new DeletarBanco(contexto);
		// After this drop the rows live only in listEndereco, until the loop below reinserts them
		// through the same BancoEndereco instance that read them.
		deletarBanco.deletarTabelaBanco("bancoMotoboy","endereco");
		
		Log.i("ca","deletou banco endereco");
		
		//3. criar o banco novamente
		bancoEndereco.criarBancoEndereco();
		
		Log.i("ca","criou novamente");
		
		//4. povoar banco novamente
		Log.i("ca","povoar banco novamente");
		
		for(ServicoEnderecoXml endereco : listEndereco){
			Log.i("ca","vai inserir id = "+endereco.getIdEndereco());
			bancoEndereco.insereEnderecoBanco(endereco);
		}
		
	}

	

}
