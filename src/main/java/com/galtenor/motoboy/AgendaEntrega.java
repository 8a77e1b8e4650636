/*
 * Shows the delivery address, pickup address and requester passed in the intent extras
 * "endEntrega", "endColeta" and "solicitante". The OK handler closes this screen and opens
 * BuscarMensagem.
 */
package com.galtenor.motoboy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/*
 * DETALHE da entrega/coleta
 */
public class AgendaEntrega extends Activity {
         TextView  txtventrega;
         TextView  txtvcoleta;
         TextView  txtvsolicitante;
         
/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_entrega);
       
         txtventrega = (TextView) findViewById(R.id.txtventrega);
        txtvcoleta = (TextView) findViewById(R.id.txtvcoleta);
        txtvsolicitante = (TextView) findViewById(R.id.txtvsolicitante);
        
        // An extra that is absent comes back as null, and that view is left without text.
        Intent mIntent = getIntent();
      //id do alarme
        mIntent.getStringExtra("id");
        mIntent.getStringExtra("endEntrega");
        txtventrega.setText(mIntent.getStringExtra("endEntrega"));
        txtvcoleta.setText(mIntent.getStringExtra("endColeta"));
        txtvsolicitante.setText(mIntent.getStringExtra("solicitante"));
    }
    
    
/**
 * Public with a single View parameter, the form a click handler named in the layout must have. It
 * calls finish before startActivity, so BuscarMensagem replaces this screen rather than sitting
 * above it.
 */
public void ok_Click(View v) {
          //destroi a classe e volta para BuscarMensagem
        finish();
        startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
  } 
}
