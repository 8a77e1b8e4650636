/*
 * Raises a one-time reminder before a collection. verificarSeTemNotificarAntesColeta fetches an
 * entrega whose tempoNotificar has passed and that is not yet collected. It shows a notification
 * unless tipoAlerta is "0", then blanks tempoNotificar so the row stops matching.
 */
package com.galtenor.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.dao.DataHora;
import com.galtenor.dao.UpdateGenerico;
import com.galtenor.notificacao.NotificacaoEntrega;

public class ControleNotificarAntesColeta {
	Context contexto;
	
	public ControleNotificarAntesColeta(Context context){
		this.contexto = context;
	}
	
	public void verificarSeTemNotificarAntesColeta(){
		 Log.d("nt","verificar se tem entrega para notificar ");
		 DataHora dataHora = new DataHora(contexto);
		 String horaAtual = dataHora.retornaHoraAtual();
		 Log.d("nt","horaAtual = "+horaAtual);
		 ControllerEntrega controleEntrega = new ControllerEntrega(contexto);
		 // Times are compared as SQL strings; blanking tempoNotificar to '' afterwards puts it
		 // below '0', which keeps the same service from being alerted again.
		 String condicao = "tempoNotificar < "+DatabaseUtils.sqlEscapeString(horaAtual)+" and tempoNotificar > '0' and horaColetado is null ";
		 ServicoXml  servico = controleEntrega.buscarEntregaParaAlertar(condicao);
		 // An id of "0" or a null id both mean nothing is due.
		 if("0".equals(servico.getId())){
			 Log.d("nt","Não tem entrega para notificar 2");
		 }else{
			 if(servico.getId() != null){
				 Log.d("nt","tem entrega para notificar id = "+servico.getId() +" tempoNotificar = "+servico.getTempoNotificacaoAntesColeta()+" ");
				 UpdateGenerico update = new UpdateGenerico(contexto);
				    String dados = "tempoNotificar = '' ";
				    String tabela = "entrega";
				    // Built before setId below overwrites the id with message text, so the update
				    // still targets the real idServico.
				    String condicao1 = "idServico = "+DatabaseUtils.sqlEscapeString(servico.getId())+" ";
				    Log.d("nt","tipoAlerta = "+servico.getTipoAlerta());
				    if("0".equals(servico.getTipoAlerta())){
				    	update.update(dados, tabela, condicao1);
			    }else{
			    	servico.setUrgente("alerta");
			    	servico.setId("Entrega, "+servico.getId()+" deverá ser coletada as "+servico.getUrgencia()+"  ");
			    	String dispara;
			    	// tipoAlerta "1" passes dispara "N"; any other value that is not "0" passes
			    	// "S".
			    	if("1".equals(servico.getTipoAlerta())){
				 	 dispara = "N"; 
				 	NotificacaoEntrega.notEntrega("Lembrete: ",servico.getId(),servico.getId(),
					    		servico.getUrgente(),2,dispara, contexto);
				 	 update.update(dados, tabela, condicao1);
			    	}else{
		 	 dispara = "S"; 
		 	NotificacaoEntrega.notEntrega("Lembrete: ",servico.getId(),servico.getId(),
			     servico.getUrgente(),2,dispara, contexto);
		 	 update.update(dados, tabela, condicao1);
			    	}
			    }
			 }else{
			    	 Log.d("nt","Não tem entrega para notificar 1");
			     }
		     }
		}

}
