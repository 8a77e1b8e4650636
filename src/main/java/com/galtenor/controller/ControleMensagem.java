package com.galtenor.controller;

import android.content.Context;
import android.util.Log;

import com.galtenor.dao.DeletarGenerico;
import com.galtenor.dao.SelectGenerico;

public class ControleMensagem {
	Context contexto;
	
	public ControleMensagem(Context context){
		this.contexto = context;
	}
	
	public boolean deletarMensagemBanco(int numeroMaximo){
		// apaga as mensagens mais antigas, mantendo no banco apenas as numeroMaximo mais recentes
		SelectGenerico sg = new SelectGenerico(contexto);
		  String maiorIdBanco = sg.selectCampoTabela("_id", "mensagem", " 1 = 1 ");
		  Log.d("MensagemInformativa","maior id Banco = "+maiorIdBanco);
		  // An empty or non-numeric result makes parseInt throw NumberFormatException, and nothing
		  // here catches it.
		  int maiorIdBancoInt = Integer.parseInt(maiorIdBanco);
		  Log.d("MensagemInformativa","maior id Banco int = "+maiorIdBancoInt);
		  // For example, maiorIdBanco 120 and numeroMaximo 50 give idDeletar 70, and every row
		  // with _id up to 70 is deleted.
		  int idDeletar = maiorIdBancoInt - numeroMaximo;
		  Log.d("MensagemInformativa","idDeletar = "+idDeletar);
		  DeletarGenerico deletar = new DeletarGenerico(contexto);
		  String condicao = " _id <= "+idDeletar+" ";
		  boolean retorno = deletar.deletar(condicao, "mensagem");
		  if(retorno){
			  Log.d("MensagemInformativa","deletou ");  
		  }else{
			  Log.d("MensagemInformativa","nao deletou ");
		  }

		return retorno;
	}

}
