package com.galtenor.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galtenor.motoboy.BuscarServico;

/**
 * Starts the background search service only when a network is connected.
 */
public class ControleStartarApp {
    
    Context contexto;
    
    public ControleStartarApp(Context context){
        this.contexto = context;
    }
    
    /** inicia o serviço de busca de entregas se houver conexão
     @return "SI" sem conexão, "OK" se iniciou, ou a mensagem de erro
     */
    
    public String startarAppParado(){
        // Kept only when startService or the connection check throws.
        String retorno = "Desculpe, houve algum erro";
        
        try{
        //verifica o status de conexão
            Log.d("se", "vai startar o serviço ");
            ControleStatusConexao controleConexao = new ControleStatusConexao(contexto);
            boolean statusConexao = controleConexao.statusConexao();

            if(statusConexao == false){
            retorno = "SI";
               
            }else{
                
                // setClass makes the intent explicit, so BuscarServico starts whatever the action
                // says. If it is already running, it gets another start command rather than a
                // second instance.
                contexto.startService(new Intent("BUSCAR_ENTREGA_URBANOLEVA").setClass(contexto, BuscarServico.class));
                Log.d("startar", "startado ");
            
                retorno = "OK";
            }
             
        }catch(Exception e){
            Log.d("startar", "erro ao startar = " + e);
        }
        
    return retorno;
    }
    
 
 
    
 
}
