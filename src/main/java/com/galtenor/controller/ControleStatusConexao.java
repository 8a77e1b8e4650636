/*
 * Reports whether the device has a connected mobile or Wi-Fi network, using ConnectivityManager;
 * ControleStartarApp checks it before starting the delivery search service.
 */
package com.galtenor.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

    public class ControleStatusConexao {
         
        Context contexto;
        
        public ControleStatusConexao (Context context){
            contexto = context;
        }
        
        
        
        public boolean statusConexao(){
          ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
               // aparelhos sem rádio móvel ou wifi devolvem null
               NetworkInfo redeMovel = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
               NetworkInfo redeWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
               // True if either network is connected. Other network types are not checked, so a
               // device connected only through them reads as offline.
               boolean isOnLine = (redeMovel != null && redeMovel.isConnected()) || (redeWifi != null && redeWifi.isConnected());
          
          
        return isOnLine;
        }
        
  
        
       
     
        
    }
