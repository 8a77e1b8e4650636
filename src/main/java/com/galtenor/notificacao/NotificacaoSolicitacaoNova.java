/*
 * Posts a new ride request alert that opens SolicitacaoNova above the parent chain declared for
 * ListarEntregas. The body text is fixed; the caller's msgem and idServico reach the screen only
 * as the "mensagem_servico" and "mensagem_idServico" extras. It plays the som1 raw sound, repeated
 * by FLAG_INSISTENT. It posts with id 1, the same id as the delivery and ride methods in
 * Notificacao, so a newer request replaces an older one.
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
import com.galtenor.solicitacaoServico.SolicitacaoNova;

import java.util.Random;

public class NotificacaoSolicitacaoNova {

    public static void notSolicitacaoNova(String titulo, String msgem,String idServico,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Solicitação de corrida ";
        String mensage="Temos corrida para você";

        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        // With DEFAULT_LIGHTS left set, the platform's default light replaces ledARGB and the 15 s
        // on, 35 s off cycle.
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =15000;
        notificaction.ledOffMS=35000;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;

        Log.d("nts","vai dar som toquetelefone ----------- ");
        // DEFAULT_SOUND is absent from defaults, so this raw sound is the one played.
        notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.som1);
        Log.d("nt","fim son ");



        notificaction.flags |= Notification.FLAG_INSISTENT;


        Intent intent = new Intent(context,SolicitacaoNova.class);
        intent.putExtra("mensagem_servico",msgem);

        intent.putExtra("mensagem_idServico",idServico);

        int idNotificacao=1;
        intent.putExtra("notificarionId",idNotificacao);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(ListarEntregas.class);

        stackBuilder.addNextIntent(intent);
        // Fixed request code 0: each call reuses one PendingIntent and FLAG_UPDATE_CURRENT
        // replaces its extras, so they describe the latest request.
        PendingIntent pedingIntent =stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);


        notificaction.setLatestEventInfo(context,titulo,mensage,pedingIntent);


        // Wait 2 s, then vibrate 2 s, pause 2 s, vibrate 2 s; the last buzz ends at 8 s.
        notificaction.vibrate= new long[]{2000, 2000, 2000,2000,2000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(idNotificacao,notificaction);

    }

}
