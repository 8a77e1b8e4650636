/*
 * Builds and posts legacy status-bar notifications, with one static method per kind of alert and
 * no fields shared between calls. Each method creates a Notification with the moto icon, a ticker
 * text and the current time. It then sets the LED, an insistent sound and a vibration pattern,
 * wraps an Intent for the screen to open in a PendingIntent, and hands the result to
 * NotificationManager. The methods interact only through notification ids: posting with an id that
 * is already showing replaces that entry, so methods using ids 0, 1 or 2 overwrite one another's
 * alerts.
 */
package com.galtenor.notificacao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.galtenor.mensagemInformativa.MensagemInformativa;
import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;
import com.galtenor.solicitacaoServico.CorridaMototaxi;
import com.galtenor.solicitacaoServico.SolicitacaoNova;

import java.util.Random;

public class Notificacao {

    /**
     * Posts a message alert that opens MensagemInformativa with the text under
     * "mensagem_recebida". The caller's title and message become the two lines of the expanded
     * entry.
     */
    public static void mostraNotificacaoM(String titulo, String mensagem,Context context){


        Random rand = new Random();
        // nextInt(101) yields 0 to 100 inclusive and is used only as the PendingIntent request
        // code. A new call therefore usually gets its own PendingIntent. Two calls that draw the
        // same number share one, and FLAG_UPDATE_CURRENT then puts the newer extras into it.
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Nova mensagem";

        long tempoDefinido = System.currentTimeMillis();
        // The string is the ticker text shown briefly in the status bar; the message itself
        // appears only in the expanded entry set by setLatestEventInfo.
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        // ARGB value: opaque, with red and blue at full and green at zero.
        notificaction.ledARGB = 0xFFff00ff;
        // ledOnMS 1 with ledOffMS 0 asks for a steady light rather than a blink.
        notificaction.ledOnMS =1;
        notificaction.ledOffMS=0;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Plain assignment replaces every earlier defaults bit. Only the platform's default sound is
        // kept, so the LED and vibration set here are the ones used.
        notificaction.defaults = Notification.DEFAULT_SOUND;
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or the notification
        // window is opened.
        notificaction.flags |= Notification.FLAG_INSISTENT;

        Intent intent = new Intent(context,MensagemInformativa.class);
        intent.putExtra("mensagem_recebida",mensagem);
        int idNotificacao = 2;
        // The same id later passed to notify goes into the "notificarionId" extra, so the opened
        // screen receives the id this entry was posted with.
        intent.putExtra("notificarionId",idNotificacao);
        PendingIntent pedingIntent = PendingIntent.getActivity(context,nID,intent,PendingIntent.FLAG_UPDATE_CURRENT);


        // Sets the title and text of the expanded entry, and makes a tap on it fire pedingIntent.
        notificaction.setLatestEventInfo(context,titulo,mensagem,pedingIntent);

        // The pattern is a delay followed by alternating on and off times: wait 1 s, vibrate 5 s,
        // pause 1 s. It applies because defaults no longer holds DEFAULT_VIBRATE.
        notificaction.vibrate= new long[]{1000, 5000, 1000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificacaoMsgInfo and NotificacaoMsgAppParado also post with id 2, so any of them
        // replaces an alert from the others that is still in the tray.
        notificationManager.notify(idNotificacao,notificaction);
        
    }

    /**
     * Delivery alert. The title comes from the caller but the body is fixed, and idServico reaches
     * ListarEntregas only as the "mensagem_servico" extra.
     */
    public static void mostraNotificacaoServicoVibraDireto(String titulo, String idServico,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Solicitação de entrega ";
        String mensage="Temos entrega para você";

        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =1;
        notificaction.ledOffMS=0;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
        // As in mostraNotificacaoM, this assignment drops DEFAULT_LIGHTS and leaves only the
        // default sound, which FLAG_INSISTENT then repeats.
        notificaction.defaults = Notification.DEFAULT_SOUND;
        notificaction.flags |= Notification.FLAG_INSISTENT;


        Intent intent = new Intent(context, ListarEntregas.class);
        intent.putExtra("mensagem_servico",idServico);
        int idNotificacao=1;
        intent.putExtra("notificarionId",idNotificacao);


        PendingIntent pedingIntent;


        // android.app.TaskStackBuilder exists from API 16, so older devices fall back to a plain
        // activity PendingIntent with no back stack.
        if (Build.VERSION.SDK_INT > 15) {
            // Create the stack builder
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Add the main Activity to the task stack as the parent
            stackBuilder.addParentStack(ListarEntregas.class);
            // Link the Intent
            stackBuilder.addNextIntent(intent);

            // Request code 0 is fixed, so every call of this method shares one PendingIntent for
            // this target, and FLAG_UPDATE_CURRENT overwrites its extras with the latest
            // idServico.
            pedingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            Log.d("BS", "notificação pedintent maior >>>>> 15 "+Build.VERSION.SDK_INT);
        }else{
            Log.d("BS", "notificação pedintent menor <<<<<< 15");
             // Only this pre-16 path uses the random request code.
             pedingIntent =PendingIntent.getActivity(context,nID,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }




        // The expanded entry shows the fixed body text, not idServico.
        notificaction.setLatestEventInfo(context,titulo,mensage,pedingIntent);

        // Wait 2 s, vibrate 2 s, pause 2 s, vibrate 2 s, pause 2 s. The last buzz ends at 8 s and
        // the pattern ends at 10 s.
        notificaction.vibrate= new long[]{2000, 2000, 2000,2000,2000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 1 is shared with the other ride and delivery methods here and with
        // NotificacaoSolicitacaoNova, so a newer request replaces an older one still showing.
        notificationManager.notify(idNotificacao,notificaction);

    }
    /**
     * Ride alert that opens SolicitacaoNova. The caller's msgem goes only into the extras, and the
     * body is fixed.
     */
    public static void mostraNotificacaoVibraDiretoSolicitacaoNova(String titulo, String msgem,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Solicitação de corrida ";
        String mensage="Temos corrida para você";

        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        // 15 s on and 35 s off, so the light repeats on a 50 s cycle.
        notificaction.ledOnMS =15000;
        notificaction.ledOffMS=35000;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificaction.defaults = Notification.DEFAULT_SOUND;
        notificaction.flags |= Notification.FLAG_INSISTENT;


        Intent intent = new Intent(context,SolicitacaoNova.class);
        intent.putExtra("mensagem_servico",msgem);
        int idNotificacao=1;
        intent.putExtra("notificarionId",idNotificacao);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // addParentStack adds the parent chain the manifest declares for ListarEntregas, and
        // addNextIntent puts SolicitacaoNova on top of it, so Back from that screen steps through
        // the chain.
        stackBuilder.addParentStack(ListarEntregas.class);

        stackBuilder.addNextIntent(intent);
        // Request code 0 again: repeated calls update one shared PendingIntent, so its extras hold
        // the latest msgem.
        PendingIntent pedingIntent =stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);


        notificaction.setLatestEventInfo(context,titulo,mensage,pedingIntent);


        notificaction.vibrate= new long[]{2000, 2000, 2000,2000,2000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(idNotificacao,notificaction);

    }



    /**
     * Same steps as the previous method, but opens CorridaMototaxi and shows msgem itself as the
     * body.
     */
    public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo, String msgem,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Corrida Mototaxi ";

        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =15000;
        notificaction.ledOffMS=35000;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificaction.defaults = Notification.DEFAULT_SOUND;
        notificaction.flags |= Notification.FLAG_INSISTENT;


        Intent intent = new Intent(context,CorridaMototaxi.class);
        intent.putExtra("mensagem_servico",msgem);
        int idNotificacao=1;
        intent.putExtra("notificarionId",idNotificacao);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(ListarEntregas.class);

        stackBuilder.addNextIntent(intent);
        // The fixed request code 0 means a later call replaces the msgem extra of an earlier
        // pending one.
        PendingIntent pedingIntent =stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);


        notificaction.setLatestEventInfo(context,titulo,msgem,pedingIntent);


        notificaction.vibrate= new long[]{2000, 2000, 2000,2000,2000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(idNotificacao,notificaction);

    }

    /**
     * Opens SolicitacaoNova with the message under "mensagem_recebida" and no notificarionId
     * extra.
     */
    public static void mostraNotificacaoSolicitacaoServico(String titulo, String mensagem,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Solicitação de serviço ";

        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =1;
        notificaction.ledOffMS=0;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificaction.defaults = Notification.DEFAULT_SOUND;
        notificaction.flags |= Notification.FLAG_INSISTENT;
        // A tap cancels the entry, which also stops the insistent sound; the methods above leave
        // their entries in place after a tap.
        notificaction.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(context,SolicitacaoNova.class);
        intent.putExtra("mensagem_recebida",mensagem);


        PendingIntent pedingIntent = PendingIntent.getActivity(context,nID,intent,PendingIntent.FLAG_UPDATE_CURRENT);


        notificaction.setLatestEventInfo(context,titulo,mensagem,pedingIntent);

        // Wait 2 s, then two 2 s buzzes separated by 2 s pauses.
        notificaction.vibrate= new long[]{2000, 2000, 2000,2000,2000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is shared with mostraNotificacaoMensagemErroAplicativo, so either replaces the
        // other.
        notificationManager.notify(0,notificaction);

    }


    /**
     * Error alert that opens MensagemInformativa. The ticker text is fixed, the title and text
     * come from the caller, and the entry removes itself when tapped.
     */
    public static void mostraNotificacaoMensagemErroAplicativo(String titulo, String mensagem,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Erro APP";

        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =1;
        notificaction.ledOffMS=0;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificaction.defaults = Notification.DEFAULT_SOUND;
        notificaction.flags |= Notification.FLAG_INSISTENT;
        notificaction.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(context,MensagemInformativa.class);
        intent.putExtra("mensagem_recebida",mensagem);


        PendingIntent pedingIntent = PendingIntent.getActivity(context,nID,intent,PendingIntent.FLAG_UPDATE_CURRENT);


        notificaction.setLatestEventInfo(context,titulo,mensagem,pedingIntent);

        // Wait 1 s, vibrate 5 s, pause 1 s.
        notificaction.vibrate= new long[]{1000, 5000, 1000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0,notificaction);


    }

}
