/*
 * Builds and posts a status-bar notification for a mototaxi ride. The notification uses a coloured
 * LED, plays a sound bundled with the app until the user reacts, and vibrates in a fixed pattern.
 * Tapping it opens CorridaMototaxi on a back stack whose parent is ListarEntregas, passing the
 * message and a notification id as extras. Every call posts under id 1, so a new call replaces the
 * one already shown instead of adding another.
 */
package com.galtenor.notificacao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;
import com.galtenor.solicitacaoServico.CorridaMototaxi;

import java.util.Random;

public class notificacaoServicoMototaxi {

    public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo, String msgem, Context context) {
        

        int idNotifica = new Random().nextInt(101);
        String mensagemBarraStatus = "Corrida Mototaxi ";
        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto, mensagemBarraStatus, tempoDefinido);

        // *** LIGAR LED ****
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        // ARGB colour literal: full alpha, red and blue at maximum, green off.
        notificaction.ledARGB = 0xffff00ff;
        // The LED stays on for 15 seconds, then off for 35 seconds, and repeats while the
        // notification is shown.
        notificaction.ledOnMS = 15000;
        notificaction.ledOffMS = 35000;

        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
        // *******************************INICIO SOM *********************
        Log.d("nts", "vai dar sms ------------ ");
        notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sms);
        Log.d("nt", "fim son ");
        /*--------------------------FIM SOM --------------------------------*/

        notificaction.flags |= Notification.FLAG_INSISTENT;

        Intent it = new Intent(context, CorridaMototaxi.class);

        it.putExtra("mensagem_servico", msgem);
        // This is the same id 1 passed to notify below, so the opened activity can cancel exactly
        // this notification.
        int notificarionId = 1;
        it.putExtra("notificarionId", notificarionId);

        // Creates a PendingIntent and sets it in the Notification object.
        // Escolhendo a activity que vai ser chamada ao tocar a notificação na
        // barra de menu
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the parent activities of ListarEntregas to the stack, so Back from the opened
        // screen leads there instead of leaving the app.
        stackBuilder.addParentStack(ListarEntregas.class);

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(it);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and overwrites its
        // extras, so a tap always delivers the latest message.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

        notificaction.setLatestEventInfo(context, titulo, msgem, contentIntent);

        // The pattern alternates pause and vibrate in 2-second steps: pause 2 s, vibrate 2 s,
        // pause 2 s, vibrate 2 s, pause 2 s.
        notificaction.vibrate = new long[]{2000, 2000, 2000, 2000, 2000};

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, notificaction);
    }
}
