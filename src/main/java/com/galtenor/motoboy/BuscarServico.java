/*
 * Syncs a courier's jobs, chat messages and app settings between local tables and a server. run()
 * drives the work, and the other members are database, HTTP and notification helpers. The pause
 * after a pass depends on how the pass went: 500 ms when some step had work, 7 s or 30 s when the
 * whole chain came up empty, and 10 s when neither mobile data nor Wi-Fi is connected. A server
 * reply is either a short digit code, where 1 triggers the local follow-up (delete, status change
 * or flag), or semicolon-separated records that tratarSalvarEntrega turns into rows. Failures and
 * GPS changes pile up in statusInternet, a text log that goes out with the next fetch and is
 * cleared after a good one. Database helpers open the file, run one statement and close it, and
 * lookups that loop over a cursor keep only the last row.
 */
package com.galtenor.motoboy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.galtenor.buscarEntrega.BuscarEntrega;
import com.galtenor.buscarEntrega.CancelarServico;
import com.galtenor.buscarEntrega.ConfirmarServicoApp;
import com.galtenor.configuracao.ConfiguracaoCliente;
import com.galtenor.controller.ControleAcertarEntrega;
import com.galtenor.controller.ControleColetarEntrega;
import com.galtenor.controller.ControleEntregarEntrega;
import com.galtenor.controller.ControleNotificarAntesColeta;
import com.galtenor.controller.ControleSolicitacao;
import com.galtenor.dao.BancoLigacoes;
import com.galtenor.dao.DeletarEntregaBanco;
import com.galtenor.maps.Gps;
import com.galtenor.maps.PegarLocalizacao;
import com.galtenor.motoboy.configuracaoApp.ConfiguracaoApp;
import com.galtenor.notificacao.Notificacao;
import com.galtenor.notificacao.NotificacaoErroApp;
import com.galtenor.util.GravaPreferencias;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Started service that keeps the CPU awake and polls the server from its own thread. Each pass
 * runs a chain of sync steps, and a step runs only when the one before it had nothing to do. Local
 * state lives in SQLite, mostly in motoboyM.db. temporizadorServicoFundo holds the pause between
 * passes, in milliseconds.
 */
public class BuscarServico extends Service implements Runnable {
      

    /*
     * Tempo de espera entre as buscas do serviço
     */
    public static int temporizadorServicoFundo;
    public static String REGISTRADOGCM = "";
    
  
      private boolean gcmAtivo = false; 
    /**
     * Latest latitude and longitude in degrees. Each pass fills them from PegarLocalizacao's
     * static LA/LO and, when la is exactly 0.0, from pegarLaLo. A value of 0.0 is treated as "no
     * fix" throughout.
     */
    double la ;
    double lo ;
    /**
     * Partial wake lock taken in onCreate and released in onDestroy. It keeps the CPU running with
     * the screen off, so the polling thread's sleeps and HTTP calls go on.
     */
    public PowerManager.WakeLock wl = null;
    /**
     * Name of the private SharedPreferences file that RecuperaPreferenciasGCM reads the push token
     * from.
     */
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    /**
     * Assigned only while RecuperaPreferenciasGCM runs, and set back to null before it returns.
     */
    private SharedPreferences sharedPreferences;
    String status;
    String ligacao;
    /**
     * Running text log whose entries are separated by "<br />". It gathers connection errors,
     * caught exception text and GPS on/off changes. It is sent to the server with each fetch and
     * reset to empty after a successful fetch. liberarEspacoMemoriaString offloads it once it is
     * longer than 1000 characters.
     */
    String statusInternet = "";
    /**
     * Time the current run of failures began, or null when none is pending.
     * verificarStatusInternet sets it on the first failure and clears it after the notification
     * decision. A successful fetch in run() also clears it.
     */
    Date horaPrimeiroErro = null;
    /**
     * Set to 1 after each connected pass and only logged.
     */
    int pararServico = 0;
    /**
     * Counts connected passes. After 21 it drops back to 5 before the increment, so it runs 1..21
     * once and then cycles through 6..21.
     */
    int contador = 0;
    int saberCelularDesligou = 0;
    /**
     * Shared HH:mm:ss formatter for log stamps and for validarService.hora. SimpleDateFormat
     * instances are not thread-safe.
     */
    SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");
        
  
    /**
     * Loop flag for run(). It is volatile because onDestroy clears it on the main thread while the
     * worker thread reads it; without that, the worker might never see the change.
     */
    private volatile boolean rodando = true;
    String requestString = null; 
    String responseString = null;
    String responseMessage = null;
    /**
     * Two-digit hour of the last successful ConfiguracaoApp run. It starts empty, so the first
     * pass that gets that far always runs the settings refresh.
     */
    String horaAnterior = "";
    String idMotoboy = null;
    String statusMotoboy = null;
    /**
     * Coordinates as text for the fetch POST. pegarLaLo sets them ("0.00" after a failed GPS
     * read), and buscarServicoHttpCliente overwrites them from la/lo when la is not 0.0.
     */
    String latitudeApp = null;
    String longitudeApp = null;
        /**
         * Copy of BuscarEntrega.RETORNOUENTREGAMSG, taken after each fetch.
         */
        String retornouEntregaMsg = "";
        
        /**
         * Last GPS line appended to statusInternet, so a line is added only when the GPS state
         * changes. It is not reset when statusInternet is cleared, so an unchanged state is not
         * logged again after a successful fetch.
         */
        String auxStatusGps = "";
    
    /**
     * Runs once per service instance. It takes the wake lock before starting the worker, so the
     * first pass already runs with the CPU held. A second startService while the service is alive
     * does not call onCreate again, so only one worker thread exists per instance.
     */
    @Override
    public void onCreate() {
        Log.d("Buscar Servico", "vai startar o serviço ");
        //acorda aparelho
        PowerManager pm = (PowerManager)
        getSystemService(Context.POWER_SERVICE);
        this.wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        this.wl.acquire();
        
        new Thread(this).start();
        Log.d("Buscar Servico", "startado ");
    }

    /**
     * Worker loop that repeats until onDestroy clears rodando. The flag is checked only between
     * passes, so a stop takes effect after the current sleep. Each pass first runs the
     * before-pickup notification check, whatever the connection state. It then resets the pause to
     * 500 ms, so the short delay is the default. Only a pass that reaches the end of the chain, or
     * finds no connection, sets a longer one.
     */
    @Override
    public void run() {
        
        Log.d("Buscar Servico", "ligar gps --------------- gps");
        status = "S";
         
        while (rodando) {
            
            /**
             * verificar se tem que notificar sobre acertar antes da coleta
             * 
             */
            ControleNotificarAntesColeta controleNotificar = new ControleNotificarAntesColeta(this);
            controleNotificar.verificarSeTemNotificarAntesColeta(); 
            
            temporizadorServicoFundo = 500;
            
            // Connected means mobile data or Wi-Fi reports connected. Otherwise the pass skips all
            // server work and goes to the offline branch at the bottom.
            if(statusConexao()){
                //verificar se tem conexao com a internet    

               Log.i("se", "conexao com a internet ok ******************");
               // Keeps contador bounded: at 21 it becomes 5, and the increment then makes it 6.
               if(contador > 20){
                   contador = 5;
               }
               contador++;

               Log.i("se", "ja rodou  = "+contador);

                // statusServico is fixed at "N", so the location-and-sync branch below is taken on
                // every connected pass.
                String statusServico = "N";

                if("N".equals(statusServico)){

                 // The PegarLocalizacao instance is not kept; only its static LA and LO are read
                 // afterwards. A latitude of exactly 0.0 sends the pass to the last-known-location
                 // lookup in pegarLaLo.
                 new PegarLocalizacao(this);
                 Log.i("se", " instanciou Pegar localização dentro do serviço ");
                 la = PegarLocalizacao.LA;
                 lo = PegarLocalizacao.LO;
                 Log.i("se", "la =  "+la);
                 if(la == 0.0){
                  Log.i("se", "la == 0.0 pegar forma antiga");
                  pegarLaLo();
                  Log.i("se", "pegou "+la+" e "+lo);
                 }
                 Log.i("se", "la e lo dentro do serviço "+la+" - "+lo);
                 
                // Everything inside this try shares one catch. Any exception from a step,
                // including HTTP or database errors that escape a helper, skips the rest of the
                // chain, is appended to statusInternet and is followed by a sleep of the current
                // pause.
                try {
                 Log.d("Buscar Servico", "vai entrar no  serviço = "+pararServico);
                 
                 // Step 1, pending cancellations. A true result means one was handled this pass.
                 // The pause then stays at 500 ms, and every later step waits for the next pass.
                 boolean confirmarServicoCancelado = new CancelarServico(this).cancelarServico();//cancelar serviço
                    if(confirmarServicoCancelado){
                      Log.i("se", "tinha serviço para cancelar");
                    }else{//se não teve servico para cancelar então buscar servico
                      Log.i("se", "não tinha serviço para cancelar"); 
                      Log.i("se", "vai confirmar serviço app *************");
                      // Step 2, telling the server which saved jobs reached the app. Same rule:
                      // true ends the chain for this pass.
                      boolean confirmarServicoApp = new ConfirmarServicoApp(this).confirmarServicoChegouApp();//confirmar serviço app
                       if(confirmarServicoApp){
                           Log.i("se", "tinha serviço para confirnar app"); 
                       }else{
                    
                    //verificar status GPS
                    
                    Gps gps = new Gps(this); 
                    
                    String statusGps;
                    // The GPS line is appended only when the state changes. Example: GPS on for
                    // three passes adds "Gps ligado<br />" once; switching it off then adds the
                    // longer off line once.
                    if (gps.gpsStatus()) { 
                        statusGps = "Gps ligado<br />";
                        if(!auxStatusGps.equals(statusGps)){
                            auxStatusGps = statusGps;
                            statusInternet = statusInternet+statusGps;
                        }
                        
                    }else {
                        statusGps = "Gps desligado****************<br />";
                        if(!auxStatusGps.equals(statusGps)){
                            auxStatusGps = statusGps;
                            statusInternet = statusInternet+statusGps;
                        }
                    }
                    
                    //fim verificar status GPS
                    
                    /*
                     * buscar serviço
                     * 
                     */
                    Log.i("se", "então vai buscar serviço noooooovvvvooooooo");
                    
                    //retornou mensagem se servico ou solicitação
                    
                    BuscarEntrega buscarEntrega = new BuscarEntrega(this); 
                    // Step 3, fetch new work, sending the position and the status log. A false
                    // return means the request failed and only the error stamp follows. True means
                    // the reply was processed, and only then do the later steps run.
                    boolean retornoUrl = buscarEntrega.buscaEntrega(la, lo,statusInternet);
                    retornouEntregaMsg = BuscarEntrega.RETORNOUENTREGAMSG;
                    // When the fetch flags an incoming job ("S"), the pause is pinned at 500 ms.
                    if("S".equals(retornouEntregaMsg)){
                        temporizadorServicoFundo = 500;//hora de receber servico
                    }
                    if (!retornoUrl) {

                     // On failure, an entry such as "erro i.s.  = 14:05:09 <br />" is appended,
                     // and the same call may fire the five-minute notification. The log is then
                     // offloaded if it has grown past 1000 characters.
                     Log.i("se", "ocorreu erro ao buscar entrega");
                           
                      /*
                        * Verificar se existe erro a mais de 5 minutos
                       */
                      statusInternet = verificarStatusInternet("erro i.s. ");
                          
                      statusInternet = liberarEspacoMemoriaString(statusInternet);
                    
                    } else{
                        
                      // A good fetch means the log was delivered, so it restarts empty. The
                      // failure window is closed, and the current time is written to
                      // validarService.
                      statusInternet = "";
                          
                        Log.i("se", "cetar status do serviço porque rodou normal ");
                       cetarStatusDoServicoSegundoPlano();
                       
                       horaPrimeiroErro = null;
                         Log.i("se", "cetado status serviço ooo ");
                   
                       
                        /********************************************************************************************************************
                         *                                  Mensagem
                         ********************************************************************************************************************/ 
                        
                        boolean enviarMensagemServidor = enviarMensagemServidor();
                       // Step 4, outgoing chat. enviarMensagemServidor returns true whenever a
                       // pending message was found, whether or not the server accepted it. So a
                       // message that keeps coming back as pending holds back the later steps on
                       // every pass.
                       if(enviarMensagemServidor){
                           Log.i("se", "tinha msg para enviar");
                       }else{//não tinha msg para enviar
                           Log.i("se", "não tinha msg para enviar");
                         
                        // Steps 5 and 6: report pickups, then deliveries. Each true result ends
                        // the chain for this pass.
                        boolean coletarServico = new ControleColetarEntrega(this).coletarEntregaServidor();
                         if (coletarServico) {  
                            Log.i("se", "tinha serviço para informar que já foi coletado");
                          }else{
                            Log.i("se", "informar que já fez"); 
                          
                        boolean entregarEndereco = new ControleEntregarEntrega(this).entregarEndereco();
                         if (entregarEndereco) {  
                            Log.i("se", "tinha serviço para informar que já fez");
                          }else{
                            Log.i("se", "informar que já fez não tinha"); 
                          
                        /******************************************************************************************************************** 
                         *                                  Rejeitar
                         ********************************************************************************************************************/    
                            
                            Log.i("se", "rejeitar ----- ");
                            
                          // The rejection step reverses the pattern: false is logged as an error
                          // and ends the chain, while true lets the pass continue.
                          boolean rejeitarSolicitacaoService = new ControleSolicitacao(this).rejeitarSolicitacaoService();
                            if (!rejeitarSolicitacaoService) { 
                           Log.i("se", "erro ao rejeitar serviço"); 
                          }else{
                              Log.i("se", "não tinha serviço para rejeitar ");
                              
                              
                        /********************************************************************************************************************
                         *                                  acerta entrega no serviço dentro do app
                         ********************************************************************************************************************/

                        Log.i("ac", "vai acertar entrega no servidor");
                        // Settlement follows the same pattern. Only a true return continues to the
                        // hourly settings and the choice of pause.
                        boolean verificarSeTemEntregaParaAcertarServidor = new ControleAcertarEntrega(this).buscarEntregaParaAcertarServidor();
                         if(!verificarSeTemEntregaParaAcertarServidor)
                         {
                          Log.i("ac", "erro ao acertar entrega no servidor");
                         }else{
                            
                         // Hourly settings refresh, comparing the current hour as a two-digit
                         // string. Example: a success at 14:59 stored "14"; a pass at 15:00 sees
                         // "15" and runs ConfiguracaoApp again. horaAnterior only moves on
                         // success, so a failed attempt is retried on the next pass in the same
                         // hour.
                         GregorianCalendar agora = new GregorianCalendar();
                         SimpleDateFormat formatoHora = new SimpleDateFormat("HH");
                         
                         String hora = formatoHora.format(agora.getTime());
                         
                          Log.i("se", "Hora anterior = "+horaAnterior+" hora = "+hora);
                          
                          if(!horaAnterior.equals(hora)){
                            
                            Log.i("se", "entrou no if === Hora anterior = "+horaAnterior+" hora = "+hora);
                            
                            boolean configurarApp = new ConfiguracaoApp(this).configurarApp();
                            if(configurarApp){
                                horaAnterior = hora;
                                Log.i("se", "tudo certo horaAnterior = "+horaAnterior+" hora = "+hora);
                            }else{
                                Log.i("se", "entrou no else");
                            }
                            }
                         
                            /*
                             * 
                             * Temporizador
                             * 
                             */
                         
                    GravaPreferencias gp = new GravaPreferencias(this); 
                    // Reached only when every step had nothing to do. The pause is 7 s when the
                    // stored "ativo" preference is exactly lowercase "s", and 30 s for any other
                    // value, "S" included.
                    String ativoInativo = gp.RecuperaPreferencias("ativo");
                    
                            if("s".equals(ativoInativo)){
                                temporizadorServicoFundo = 7000;//7 segundos
                            }else{
                                temporizadorServicoFundo = 30000;
                            }
                          Log.i("img", "temporizador = "+temporizadorServicoFundo); 
                         }
                          }
                          }
                          }
                        }
                      }
                    }
                   }
                 pararServico = 1;
                 Log.d("se", "vai temporizar por = "+temporizadorServicoFundo+" segundos");
                 // Thread.sleep(millis, nanos) is given the same number twice. The second argument
                 // adds nanoseconds and must stay within 0..999999, which every pause used here
                 // (500, 7000, 30000, 10000) does. The wait is therefore the millisecond value
                 // plus less than one millisecond.
                 Thread.sleep(temporizadorServicoFundo, temporizadorServicoFundo);
                 Log.d("Buscar Servico", "---------ok temporizou ----- ");
                } catch (Exception e) {
                // Quotes are replaced by spaces before the text joins statusInternet, so the log
                // carries no quote characters when it is later sent or stored.
                String erro = e.toString();
                erro = erro.replaceAll("[\"']", " ");
                 statusInternet = statusInternet+" caiu no catch erro = "+erro;//salvar erro para enviar depois
                 Log.d("se", "ocorreu algum erro = "+e);

                 try {
                  // Sleeps for the pause in force when the failure happened. That is usually 500
                  // ms, because the longer pauses are only set at the very end of the chain.
                  Thread.sleep(temporizadorServicoFundo, temporizadorServicoFundo);
                 } catch (InterruptedException e1) {
                 }

                 // The connection is checked again after the pause. The toast appears only when
                 // the failure coincided with losing the network; otherwise the exception message
                 // is only logged.
                 if (!statusConexao()) {
                   // esta thread nao tem Looper: o Toast vai para a thread principal
                   new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                     Toast.makeText(getBaseContext(), "Sem conexão com internet.", Toast.LENGTH_LONG).show();
                    }
                   });
                  }else{
                   Log.d("Buscar vendas ", "" + e.getMessage());
                  }
                }
               }else{
               
                 try {
                  Log.d("se", "temporizar...");
                    Thread.sleep(temporizadorServicoFundo, temporizadorServicoFundo);
                 } catch (InterruptedException e) {
                   e.printStackTrace();
                 }
               }
            }else{
                 // Offline pass with a 10 s pause. Unless the client name from ConfiguracaoCliente
                 // is "espiao", a " si " stamp is added to the log, which can also trigger the
                 // five-minute notification. The size check follows.
                 temporizadorServicoFundo = 10000;
                 
                 if(!"espiao".equals(new ConfiguracaoCliente().getNomeCliente())){ 
                  statusInternet = verificarStatusInternet(" si ");
                 }
                 
                    statusInternet = liberarEspacoMemoriaString(statusInternet);
                
                Log.d("se", "conexao com a internet false*****************"+statusInternet);
            
            try {
             Thread.sleep(temporizadorServicoFundo, temporizadorServicoFundo);
            } catch (InterruptedException e) {
                
            }
        } //else conexao
            
    }
    }

    /*
     * Se a mensagem passar do limite de tamanho, salvar no banco e liberar a variável
     */
    public String liberarEspacoMemoriaString(String statusInterne) {

        // Keeps the status log bounded. Over 1000 characters, the text is stored through
        // BancoLigacoes and an empty string is returned. If that insert fails, the full text comes
        // back and the check repeats on the next call. Example: 1200 characters with a successful
        // insert gives ""; 900 characters are returned unchanged. The argument must not be null,
        // since length() is called on it.
        String retorno = statusInterne;
        int tamanho = statusInterne.length();
        Log.i("se", "statusInterne = " + statusInterne);
        Log.i("se", "tamanho = " + tamanho);
        if (tamanho > 1000) {
            Log.i("se", "vai inserir no banco ");
            BancoLigacoes bancoLigacoes = new BancoLigacoes(this);

            if (bancoLigacoes.insereLigacaoBanco(statusInterne)) {
                retorno = "";
                Log.i("se", "inseriu, liberou = " + retorno);
            }
        }

        return retorno;
    }

    /**
     * Verificar se o erro de conexão com a internet já dura mais de 5 minutos
     *
     * @return
     */
    public String verificarStatusInternet(String mensagem) {
        // Appends a stamped entry to the status log and decides whether a failure has lasted long
        // enough to warn the user. The first failure only records its time. A later failure more
        // than five minutes after that may notify. The method returns statusInternet plus
        // mensagem, " = ", the time and " <br />". Example: " si " at 09:12:40 adds " si  =
        // 09:12:40 <br />".
        String diaSemana = null;
        
        try {
            // The weekday name comes back in Portuguese because retornarDiaSemana switches the
            // default locale. On a parse failure diaSemana stays null, and the non-Sunday branch
            // is taken.
            diaSemana = retornarDiaSemana();
        } catch (ParseException ex) {
            Logger.getLogger(BuscarServico.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        Date data = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        Date data_atual = cal.getTime();
        // cal now holds the time five minutes ago, and everything read from it below, including
        // the hour, refers to that moment.
        cal.add(Calendar.MINUTE, -5);
        Date data_menos_5 = cal.getTime();
        String dataMenos5 = dateFormat_hora.format(data_menos_5);

        Log.d("se", " hora Date = " + data_atual + " data - 5 = " + data_menos_5 + " string = " + dataMenos5);
        Log.d("se", " !!!!!!!!!!!!!!!!!!!!!!!!!!! hora primeiro erro = " + horaPrimeiroErro);

        // On the first failure of a run, only the start time is remembered. Later calls compare
        // that start with the five-minutes-ago mark.
        if (horaPrimeiroErro == null) {
            horaPrimeiroErro = data_atual;
        } else { //existe algo no horaPrimeiroErro
            //verificar se horaPrimeiroErro tem mais de 5 minutos
            if (horaPrimeiroErro.before(data_menos_5)) {

                // HoraAtual is the hour of the moment five minutes ago, because cal was moved
                // back. Example: at 08:03 it reads 7, so an 8-to-18 window does not allow the
                // notification yet.
                int HoraAtual = cal.get(Calendar.HOUR_OF_DAY);
                
                Log.d("se", " limite exibir notificação =  " + HoraAtual);

                //verificar se pode enviar notificação nesse horario
                criarBancoConfiguracaoApp();
                // With no configuracao row, buscarConfiguracaoApp returns nulls and both bounds
                // stay 0. The test 0 <= hour < 0 then fails for every hour, so no notification is
                // shown and horaPrimeiroErro is kept.
                int horaInicio = 0;
                int horaFim	= 0;
                String[] config = buscarConfiguracaoApp();
                
                	Log.d("se", "aqui config 0 = "+config[0]);
                	
                	if (config[0] != null) {
                	Log.d("Buscar Servico", "aqui 2 ");
                	// Hours are stored as text and parsed here. A value that is not a plain
                	// integer throws NumberFormatException, which this method does not catch.
                	horaInicio = Integer.parseInt(config[0]);
                    horaFim = Integer.parseInt(config[1]);
                	}
                
        Log.d("se", " horaInicio =  " + horaInicio + " horaFim = " + horaFim);
        // The window is half-open: horaInicio is included and horaFim is excluded. Example: 8 and
        // 18 allow 8:00 through 17:59, measured five minutes back.
        if (HoraAtual >= horaInicio && HoraAtual < horaFim) {
        	
                    Log.d("se", " limite exibir notificação esta ok =  " + HoraAtual);
                
                Log.d("se", " já tem mais de 5 minutos que houve o primeiro erro ");
                
                // On Sundays, the warning also needs configuracao.domingo to read "S";
                // buscarParametroBanco returns "0" when there is no row. Once inside the window,
                // horaPrimeiroErro is cleared even when the Sunday rule suppressed the
                // notification. The next warning therefore needs another five minutes of failures.
                if("domingo".equals(diaSemana)){
                	Log.d("Buscar Servico", " dia da semana == domingo ");
                	
                    //motoboy trabalha domingo?
                	String parametro = "domingo";
                	String condicao = " 1 = 1 ";
                	String tabela = "configuracao";
                    String motoboyTrabalhaDomingo =	 buscarParametroBanco(parametro, condicao, tabela);
                	
                    Log.d("se", " motoboy trabalha domingo =  " + motoboyTrabalhaDomingo);
                     if("S".equals(motoboyTrabalhaDomingo)){
                    	 Log.d("se", " vai exibir notificação domingo ");
                    	//notificação
                        NotificacaoErroApp.notMsgErroApp("Erro em seu app", "Já tem mais de 4 minutos que seu app está parado", this);
                     }
               	
                }else{
                	
                Log.d("se", " vai exibir notificação dia sem ser domingo ");
                //notificação
                NotificacaoErroApp.notMsgErroApp("Erro em seu app", "Já tem mais de 4 minutos que seu app está parado", this);
                
                }
                // zerar horaPrimeiroErro
                horaPrimeiroErro = null;
                }else{
        	
                Log.d("se", " app não esta config para receber notificação nesta nora !!!!!!!!!!!!!!!!!!!!!!!!!!! ");
        
        }

            } else {
                Log.d("se", " tudo certo !!!!!!!!!!!!!!!!!!!!!!!!!!! ");
            }
        }

        String horaString = dateFormat_hora.format(data_atual);

        return statusInternet + mensagem + " = " + horaString + " <br />";
    }//fim verificarStatusInternet

    /**
     * Returns today's weekday name spelled out in the default locale. It first sets the JVM-wide
     * default locale to pt-BR, which affects every formatter created afterwards that relies on the
     * default. That setting is what makes Sunday come out as "domingo" for
     * verificarStatusInternet. The format-then-parse round trip only produces today's date at
     * midnight, so the weekday is the same as for new Date().
     */
    public String retornarDiaSemana() throws ParseException {
        
        Locale.setDefault(new Locale("pt", "BR")); 

        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date da = new Date();

         DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
         Date date = new Date();
         String da1 = dateFormat.format(date);
         
         Log.d("Buscar Servico", " dia da semana ========= "+da1);

        Date dt = df.parse(da1);

        DateFormat df2 = new SimpleDateFormat("EEEE");
        String diaSemana = df2.format(dt);
        Log.d("Buscar Servico", " dia da semana ========= "+diaSemana);
        
        return diaSemana;
    }

    /**
     * Sempre retorna false
     */
    public boolean testarTempoAppParado(Date horaAtual){
        
        boolean digitar = false;

        return digitar ;
    }
    
    /**
     * Sends an alternative-category broadcast addressed to the system Settings widget provider,
     * with the URI "3" as data.
     */
    public void controlGPS(Context context) {
        
        Log.d("Buscar Servico", "controlGPS ************");
        
        Intent poke = new Intent();
        poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
        poke.setData(Uri.parse("3"));
        context.sendBroadcast(poke);
    }

    /**
     * Calls toggleGPS only when provider does not contain "gps", so a list that already names GPS
     * leaves it unchanged. Errors are logged and swallowed.
     */
    public void onGPS(Context context, String provider) {
        //ativa o GPS
        Log.d("Buscar Servico", "onGPS ************");
        
        try {
            if (!provider.contains("gps")) { //se GPS estiver desligado ele liga
                toggleGPS(context);
            }
        } catch (Exception e) {
            Log.i("Buscar Servico", e.getMessage());
        }
    }

    /**
     * Mirror of onGPS: it toggles only when provider contains "gps".
     */
    public void offGPS(Context context, String provider) {
        //Exibe uma mensagem caso não consiga encontrar a função
        //desativa o GPS
        Log.d("Buscar Servico", "offGPS ************");
        try {
            if (provider.contains("gps")) { //se GPS estiver ligado ele desliga
                toggleGPS(context);
            }
        } catch (Exception e) {
            Toast.makeText(context, "" + e.getMessage(), 3).show();
            Log.i("Buscar Servico", e.getMessage());
        }
    }

    /**
     * Writes the opposite of what getGpsState reports to the gps provider setting. getGpsState
     * itself first writes "gps" into the allowed-provider list, so the state it reports already
     * includes that write.
     */
    private void toggleGPS(Context context) { //muda o GPS para o oposto do que esta
        Log.d("Buscar Servico", "toggleGPS ************");
        ContentResolver contentResolver = context.getContentResolver();
        Settings.Secure.setLocationProviderEnabled(contentResolver, "gps", !getGpsState(context));
    }

    /**
     * Appends ",gps" to the current LOCATION_PROVIDERS_ALLOWED value and writes it back,
     * swallowing any failure, then reports whether the gps provider is enabled. Example: a current
     * value of "network" is written back as "network,gps".
     */
    private boolean getGpsState(Context context) { //verifica o status do GPS

        Log.d("Buscar Servico", "getGPS ************");
        
        String gpsAtivado = "gps";
        try {
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, String.format("%s,%s", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED), gpsAtivado));

        } catch (Exception e) {
            Log.d("Buscar Servico", "erro " + e);
        }
        Log.d("Buscar Servico", "getGPS ************ passou");
        return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
    } 	
    
    /**
     * Blocks the caller for up to tempo milliseconds on this service's monitor. synchronized is
     * required for wait(), and a notify or notifyAll on this instance ends the wait early. A tempo
     * of 0 waits with no time limit.
     */
    public synchronized void pause(int tempo) throws InterruptedException{ //usando wait e notify 
        Log.d("pausar ", " iniciar tempo "+tempo);
            wait(tempo); 
          Log.d("pausar ", " terminou ");
    }
    
  /**
   * Reads the secure setting that lists allowed location providers. Any non-empty value counts as
   * on, so network-only location is also reported as GPS on. Example: "network" gives true and ""
   * gives false.
   */
  public boolean gpsStatus(){
      
      boolean statusGps = false;
      Log.d("LE", " status gps ");
      String status = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      Log.d("LE", " status ==  "+status);
          
      if(status.length() == 0){ 							 //provider is disabled
        Log.d("LE", " gps desligado");
      } 
      else 
        {Log.d("LE", "gps ligado ");
        statusGps = true;
        }
    
      return statusGps;
  } 	
   
    

  /**********************************************************************************************************************************
   * 																				solicitação de serviço
   **********************************************************************************************************************************/

	 /*
	  * responder solicitação de serviço
	  * buscar solicitação de serviço sqlite verificar se tem alguma solicitação de serviço para responder
	  * se houver - httpcliente para responder
	  */
		
		public boolean responderSolicitacaoServico(){
			
			// Answers a pending service request. It first ensures the solicitacao table exists, so
			// the lookup does not fail on a fresh install. It then takes the last stored request,
			// posts its id and aceito value, and deletes the row once the post is handled. Returns
			// true only when a request was found and the post returned true.
			boolean retorno = false;
			String[] DadosSolicitacao;
		  //CRIAR BANCO PARA NÂO DAR ERRO SE NÂO EXISTIR
		  	Log.i("Buscar Servico", "criar banco solicitação somente para não dar erro");
		  	this.criarBancoSolicitacao(); 
		  	
			//buscar dados solicitação sqlite - houver dados para responder
            Log.i("Buscar Servico", "responder solicitacao de serviço");
			DadosSolicitacao = buscarSolicitacaoServicoBanco(); 
	
			Log.i("Buscar Servico", "id solicitação = "+DadosSolicitacao[0]+" aceito = "+DadosSolicitacao[1]);
			
			// A null id means the table is empty or the query failed.
			if(DadosSolicitacao[0] != null){
			Log.i("Buscar Servico", " tem solicitacao para responder");
			
			retorno = httpClienteAceitarSolicitacaoServico(DadosSolicitacao[0],DadosSolicitacao[1]);
			if(retorno){    
			/******************************************
			 * deletar solicitação do banco porque já foi respondida
			 ******************************************/
			this.deletarSolicitacoBanco(DadosSolicitacao[0]);
			retorno = true;
		          }
		    }else{
		    	
		    	// Fallback lookup. On success the request row is kept but marked "AA" instead of
		    	// deleted.
		    	DadosSolicitacao = buscarSolicitacaoServicoBancoStatus();
		    	
		    	if(DadosSolicitacao[0] != null){
		    		
		    		Log.i("Buscar Servico", " tem solicitacao status A para responder");
			
			retorno = httpClienteAceitarSolicitacaoServico(DadosSolicitacao[0],DadosSolicitacao[2]);
			if(retorno){   
			/*****************************************
			 * mudar status da solicitação para AA
			 ******************************************/
			this.alterarStatusSolicitacao(DadosSolicitacao[0], "AA");
			retorno = true;
					}
                             }
                          }

             return retorno;          
		}//fim   responder solicitação de serviço
	
	/**
	 * Creates the solicitacao table if it is absent; with IF NOT EXISTS, repeat calls change
	 * nothing. Returns true only when the statement ran. Errors are swallowed and give false.
	 */
	public boolean criarBancoSolicitacao(){
		
		  boolean retorno = false; 
                  try{
                      // SQLITE
                      Log.d("Buscar Servico", " criar banco solicitacao ");                  

                      SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);  

                      StringBuilder sqlProdutos = new StringBuilder();
                         sqlProdutos.append("CREATE TABLE IF NOT EXISTS [solicitacao](");  
                         sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
                         
                         sqlProdutos.append("idServico varchar(30),"); 
                         sqlProdutos.append("descricao varchar(255),");
                         sqlProdutos.append("aceito varchar(2),");
                         sqlProdutos.append("status varchar(2),");
                         
                         sqlProdutos.append("nota varchar(5),");
                         sqlProdutos.append("obs varchar(255),");
                         sqlProdutos.append("horaFinalizado varchar(20));");
                         
                         db.execSQL(sqlProdutos.toString());                      
                         db.close();

                         retorno = true;
                  }catch(Exception e){
			
		}
		  return retorno;
	}

  /**
   * Returns {idServico, aceito} from the last row the cursor yields, or two nulls when the table
   * is empty or the query fails. Earlier rows are overwritten in the loop, so only one request is
   * handled per call.
   */
  public String[] buscarSolicitacaoServicoBanco(){ 
    
    Cursor cursor;
    String[] retorno = new String[2];

    try { 
      SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
      
      String sql = "SELECT idServico,aceito FROM solicitacao";
      
      cursor = db.rawQuery(sql, null); 
      Log.i("Buscar Servico", "sql = "+sql);

      int indice = 0;

	        while (cursor.moveToNext()) { 
			        retorno[0] =  cursor.getString(cursor.getColumnIndex("idServico")); 
			        retorno[1] =  cursor.getString(cursor.getColumnIndex("aceito")); 

	        	Log.d("Buscar Servico"," servico "+indice+" = "+retorno[0]+" - "+retorno[1]); 

	        	indice++;
	        }

      db.close();

    }
    catch (Exception e) { 
      Log.d("Buscar Servico", "nao buscou "+e);
    }

    return retorno;
  }

  /**
   * Same query and result shape as buscarSolicitacaoServicoBanco: a two-element array holding the
   * last row's idServico and aceito.
   */
  public String[] buscarSolicitacaoServicoBancoStatus(){ 
    
    Log.d("BS", "buscar ");
    Cursor cursor;
    String[] retorno = new String[2];

    try { 
      SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
      
      String sql = "SELECT idServico,aceito FROM solicitacao";
      
      cursor = db.rawQuery(sql, null); 
      Log.i("BS", " sql status  = "+sql);

      int indice = 0;

	        while (cursor.moveToNext()) { 
			        retorno[0] =  cursor.getString(cursor.getColumnIndex("idServico")); 
			        retorno[1] =  cursor.getString(cursor.getColumnIndex("aceito")); 

	        	Log.d("BS"," servico "+indice+" = "+retorno[0]+" - "+retorno[1]); 

	        	indice++;
	        }

      db.close();

    }
    catch (Exception e) { 
      Log.d("BS", "nao buscou "+e);
    }

    return retorno;
  }

  /**
   * Returns {idServico, descricao, status} of the last request still at status "A", or three
   * nulls.
   */
  public String[] buscarSolicitacaoServicoBancoEmAberto(){ 
    
    Cursor cursor;
    String[] retorno = new String[3];

    try { 
      SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
      
      String sql = "SELECT idServico,descricao,status FROM solicitacao where status = 'A'";
      
      cursor = db.rawQuery(sql, null); 
      Log.i("Buscar Servico", "sql = "+sql);

      int indice = 0;

	        while (cursor.moveToNext()) { 
			        retorno[0] =  cursor.getString(cursor.getColumnIndex("idServico")); 
			        retorno[1] =  cursor.getString(cursor.getColumnIndex("descricao")); 
			        retorno[2] =  cursor.getString(cursor.getColumnIndex("status")); 

	        	Log.d("Buscar Servico"," servico "+indice+" = "+retorno[0]+" - "+retorno[1]+" - "+retorno[2]); 

	        	indice++;
	        }

      db.close();

    }
    catch (Exception e) { 
      Log.d("Buscar Servico", "nao buscou "+e);
    }

    return retorno;
  }

  /**
   * Sets status on every solicitacao row with this idServico, with both values bound as
   * parameters. Returns false only on SQLException; other exceptions propagate.
   */
  public boolean alterarStatusSolicitacao(String idServico, String status){
    boolean retorno = false;
    
    try{
     SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);                         
    
     String sql = "UPDATE solicitacao SET status = ? where idServico = ?";
     db.execSQL(sql, new Object[]{status, idServico});
     
     Log.d("SS", " sql = "+sql);
    
     db.close();
    
     Log.d("Buscar Servico", "allterou status solicitacao com sucesso");
     retorno = true;
     
    }catch(SQLException erro){
      Log.d("Buscar Servico", "não allterou");
      
    }
    return retorno;
  }
	
	/******************************************************************************************************************************
	 * 																					  	           servico segundo plano
	 ******************************************************************************************************************************/
	
	public boolean cetarStatusDoServicoSegundoPlano(){	 
	
		// Records the current HH:mm:ss time in validarService. When no hora can be read, it
		// creates the table and inserts the row; afterwards it updates hora.
		// buscarHoraServiceSegundoPlano swallows query errors and returns null when the table does
		// not exist yet, which is what sends the first call to the create path.
		boolean retorno = false;
		
		String horario = buscarHoraServiceSegundoPlano();
		
		Log.d(""," horario = "+horario);
		
		Date data = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
	     Date data_atual = cal.getTime();
	     
	     String horaString = dateFormat_hora.format(data_atual);
	     
	     Log.d("hora ", " horaString = "+horaString);
	     
		if(horario == null){
			Log.d("banco ", " vai criar banco ");
			this.criarBancoStatusSegundoPlano("OL",horaString);
		}
		else
		{
			Log.d(""," vai alterar banco ");
			this.alterarStatusHoraServicoSegundoPlano("OL",horaString);
		}
		
		return retorno;
	} 

  /**
   * Creates validarService if needed and inserts one row with status, parar "N" and hora. Each
   * call adds a row, which is why cetarStatusDoServicoSegundoPlano calls it only when no hora was
   * found. The values are concatenated into the SQL, so they must not contain single quotes;
   * callers pass "OL" and an HH:mm:ss time. Errors are not caught here.
   */
  public void criarBancoStatusSegundoPlano(String status, String hora){
    Log.d("banco ", " criar banco validarSerice ");
      // SQLITE                    

    SQLiteDatabase db;
    db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);                

    StringBuilder sqlProdutos = new StringBuilder();
       sqlProdutos.append("CREATE TABLE IF NOT EXISTS [validarService](");  
       sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
       sqlProdutos.append("status varchar(2),");
       sqlProdutos.append("parar varchar(2),");
       sqlProdutos.append("hora varchar(10));");

       db.execSQL(sqlProdutos.toString());
       Log.d("banco ", " banco criado ");

      db.execSQL("INSERT INTO validarService(status,parar,hora) VALUES('"+status+"','N' ,'"+hora+"')");           
      Log.d("banco ", " dados inseridos ");               

      db.close(); 

  }

  /**
   * Returns the status of the last validarService row, or null when there is no row or no table.
   * hora is read only for the log.
   */
  public String buscarStatusServiceSegundoPlano() { 
	   String status = null;
	   String hora = null;
    
  try{
    SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);    
    
    Cursor cursor = db.rawQuery("SELECT * FROM validarService", null);
    
    while (cursor.moveToNext()){
       status = cursor.getString(cursor.getColumnIndex("status")); 
       hora = cursor.getString(cursor.getColumnIndex("hora")); 
       Log.d(" status / hora = ",status+hora);  
     }
  
    db.close();
    
   }catch(Exception e){
   }
   
  return status;
  }
  
  /*
   * buscar hora
   */
  public String buscarHoraServiceSegundoPlano(){
    // Same scan, returning hora of the last row. Null doubles as "table not created yet" for
    // cetarStatusDoServicoSegundoPlano.
    String hora = null;
    try{
    SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
    
    Cursor cursor = db.rawQuery("SELECT * FROM validarService", null);
    
    while (cursor.moveToNext()) {
      String status = cursor.getString(cursor.getColumnIndex("status"));
      hora = cursor.getString(cursor.getColumnIndex("hora"));
      
      Log.d(" status / hora = ",status+hora);
     }
    
    db.close();
    
   }catch(Exception e){
   }
   
  return hora;
  }
  
  /**
   * Returns the parar column of the last row. Rows created by criarBancoStatusSegundoPlano start
   * at "N".
   */
  public String buscarPararServiceSegundoPlano(){
    String parar = null;
    try{
    SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
    
    Cursor cursor = db.rawQuery("SELECT parar FROM validarService", null);
    
    while (cursor.moveToNext()) { 
      parar = cursor.getString(cursor.getColumnIndex("parar"));
      Log.d(" parar  "," = "+parar); 
     }
    
    db.close();
    
   }catch(Exception e){
   }
   
  return parar;
  }
  
  /**
   * Updates hora on every validarService row, with no WHERE clause, which matches the single row
   * the create path inserts. The value is concatenated into the SQL, so it must not contain a
   * single quote.
   */
  public boolean alterarStatusHoraServicoSegundoPlano(String status, String hora){
    Log.d("alterar", "vai alterar");
    boolean retorno = false;
    
    try{
     SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);                         
    
     db.execSQL("UPDATE validarService SET hora ='"+hora+"'");
    
     db.close();
    
     Log.d("alterar", "allterou status e hora servico segundo plano sucesso");
     retorno = true;
     
    }catch(SQLException erro){
      Log.d("alterar", "não allterou");
      
    }
    return retorno;
  }

  /**
   * campo is spliced into the SQL as a column name, while valor and idServico are bound. campo
   * must therefore be a real column of entrega; callers here pass status, mototaxi and opcao. An
   * unknown column raises SQLException and returns false.
   */
  public boolean alterarCampoTabelaEntrega(String campo ,String valor, String idServico){

        Log.d("BS", "vai alterar campo "+campo+" valor = "+valor);
        boolean retorno = false;

         try{
          SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);

          String sql = "UPDATE entrega SET " + campo + " = ? where idServico = ?";
          db.execSQL(sql, new Object[]{valor, idServico});

          Log.d("sql", "" + sql);
          db.close();

          Log.d("BS", "allterou dados serviço com sucesso");
          retorno = true;

         }catch(SQLException erro){
          Log.d("BS", "não allterou");

         }
        return retorno;
    }
  
  /**
   * Marks a job as confirmed by the server and sets its status in one update. Used after the
   * confirm-in-app post returns 1.
   */
  public boolean alterarConfirmadoServidorParaSim(String idServico, String status){
		 Log.d("Buscar Servico", "vai alterar tabela entrega campo confirmadoServidor para S");
		 boolean retorno = false;
		
		 try{
		  SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
		
		  String sql = "UPDATE entrega SET confirmadoServidor ='S', status = ? where idServico = ? ";
		  Log.i("Buscar Servico", " sql "+sql);
		  db.execSQL(sql, new Object[]{status, idServico});
		
		  db.close();
		
		  Log.d("Buscar Servico", " alterado "+sql);
		  retorno = true;
		
		 }catch(SQLException erro){
		  Log.d("alterar", "não allterou");
		 }
		
		return retorno;
		 }
  
	  /**
	   * Records a pickup the server acknowledged: coletado becomes "S" and status "CC". This moves
	   * the row out of buscarServicoColetado's filter (status AA, coletado null). It enters
	   * buscarServicoFinalizado's filter (status CC) once horaFinalizado is set.
	   */
	  public boolean alterarColetadoParaSim(String idServico){
		  Log.d("Buscar Servico", "vai alterar tabela entrega campo coletado para S");
		  boolean retorno = false;

		  try{
			  SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);

			  String sql = "UPDATE entrega SET coletado ='S', status = 'CC' where idServico = ? ";
			  db.execSQL(sql, new Object[]{idServico}); 

			  db.close();

			  Log.d("Buscar Servico", " sql = "+sql);
			  retorno = true;

			 }catch(SQLException erro){
			  Log.d("Buscar Servico", "não allterou");
			 }

			return retorno;
	}
  
  /**
   * Deletes every entrega row with this idServico. Returns true even when no row matched, since
   * execSQL reports no row count.
   */
  public boolean deletarServicoBanco(String idServico) {
	 Log.d("Buscar Servico", "vai deletar serviço");

	 boolean retorno = false;

	 try { 
	  SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);

	  String sql = "delete from entrega where idServico = ? ";
	  db.execSQL(sql, new Object[]{idServico});
	  
	  db.close();

	  Log.d("Buscar Servico", " sql = "+sql);
	  retorno = true;

	  } catch (SQLException erro) {
	    Log.d("Buscar Servico", "não deletou");
	  }
	  return retorno;
  } 
  
  /**
   * Same as deletarServicoBanco, but for the solicitacao table. The mototaxi path also uses it to
   * drop the request once the ride is stored.
   */
  public boolean deletarSolicitacoBanco(String idServico) {
	 Log.d("BS", "vai deletar solicitacao");

	 boolean retorno = false;

	 try { 
	  SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);

	  String sql = "delete from solicitacao where idServico = ? ";
	  db.execSQL(sql, new Object[]{idServico});
	  
	  db.close();

	  Log.d("BS", " sql = "+sql);
	  retorno = true;

	  } catch (SQLException erro) {
	    Log.d("BS", "não deletou");
	  }
	  return retorno;
  } 

  
  /**
   * Same update as alterarStatusHoraServicoSegundoPlano: hora on every row, with the value
   * concatenated into the SQL.
   */
  public boolean alterarHoraServicoSegundoPlano(String hora){
	    boolean retorno = false;
	    
	    try{
	     SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);                         
	    
	     db.execSQL("UPDATE validarService SET hora ='"+hora+"'");
	    
	     db.close();
	    
	     Log.d("alterar", "allterou hora servico segundo plano sucesso");
	     retorno = true;
	     
	    }catch(SQLException erro){
	      Log.d("alterar", "não allterou");
	      
	    }
	    return retorno;
	  }
	  
	  /**********************************************************************************************************************************
	   * 																				CRIAR BANCO
	   **********************************************************************************************************************************/
  
  
  public void criarBancoEntrega(){
      // SQLITE
      Log.d("BS", " criar banco Entrega ");

      // Creates the entrega table used by most job helpers. Code in this class sets status values
      // such as A, AA, CC, EE and C. A NULL or empty confirmadoServidor means the server has not
      // yet been told that the job arrived. Repeat calls change nothing, and errors are not
      // caught.
      SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);

      StringBuilder sqlProdutos = new StringBuilder();
     sqlProdutos.append("CREATE TABLE IF NOT EXISTS [entrega](");
     sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
     
     sqlProdutos.append("idServico varchar(100),");
     sqlProdutos.append("descricao text,");
     sqlProdutos.append("status varchar(2),");
     sqlProdutos.append("statusApp varchar(2),");
     sqlProdutos.append("motivo varchar(2),");
     sqlProdutos.append("coletado varchar(2),");// S coletado N ainda não foi coletado
     sqlProdutos.append("horaColetado varchar(10),");// hora em que foi coletado
     sqlProdutos.append("coletadoCom varchar(60),");//com quem foi coletado
     sqlProdutos.append("confirmadoServidor varchar(2),");
     sqlProdutos.append("urgencia varchar(2),");
     sqlProdutos.append("codigoAcertar varchar(10),");
     sqlProdutos.append("cartao varchar(2),");
     sqlProdutos.append("opcao varchar(2),");
     sqlProdutos.append("reserva1 varchar(60),");
     sqlProdutos.append("reserva2 varchar(60),");
     sqlProdutos.append("mototaxi varchar(2),");
     sqlProdutos.append("nota varchar(2),");
     sqlProdutos.append("obs varchar(250),");
     sqlProdutos.append("horaFinalizado varchar(10));");
     db.execSQL(sqlProdutos.toString());
     Log.d("BS", " banco criado ");
     db.close();
      }
  
  
/**********************************************************************************************************************************
 * 																				BUSCAR
 **********************************************************************************************************************************/
 
  /**
   * Verificar se tem algum serviço que já foi inserido na tabela entrega
   * pois o usuário não pode inserir duas vezes o mesmo servico
   */
  public String verificarSeServicoEstaSalvoBanco(String id){
    
    // Returns the idServico when a row with it exists, otherwise null; a query error also gives
    // null. tratarSalvarEntrega uses it to choose update over insert, so a job delivered twice is
    // stored once.
    String retorno = null;
    
    try{
    SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
    Cursor cursor = db.rawQuery("SELECT idServico FROM entrega where idServico = ?", new String[]{id});
    
    while (cursor.moveToNext()) {
             
        retorno = cursor.getString(cursor.getColumnIndex("idServico"));   
      
        Log.d(" id =  "," = "+retorno);
     }
    
    db.close();
 
   }catch(Exception e){
   }
   
    return retorno;
  }
  
  /**
   * Returns the idServico of the last entrega row whose confirmadoServidor is NULL or empty, or
   * null. atualizarServicoBanco writes '' into that column, so an updated job gets confirmed
   * again.
   */
  public String buscarServicoSalvoBancoAindaNaoConfirmouServidor(){ 

	  Log.d("BS","vai buscar serviço para confirmar ---------------");
	  String retorno = null;
		try {

			SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE,
					null);
			Log.d("BS","vai buscar serviço para confirmar ---------------try");
			Cursor cursor = db.rawQuery("SELECT idServico,confirmadoServidor FROM entrega where confirmadoServidor IS NULL or confirmadoServidor = ''", null);
			Log.d("BS","vai buscar serviço para confirmar ---------------while");
			while (cursor.moveToNext()) {

				retorno =  cursor.getString(cursor.getColumnIndex("idServico")); 
				String confirmadoServidor =  cursor.getString(cursor.getColumnIndex("confirmadoServidor"));
				
				Log.d("BS", " nao confirmado no servidor " + retorno);
				Log.d(" id Servico  ", " nao confirmado no servidor " + confirmadoServidor);

			}

			db.close();

		} catch (Exception e) {
			Log.d("BS", "nao buscou idServiço para confirmar");
		}

		return retorno; 
  }
  
  /**
   * Servico cancelado, buscar servico cancelado banco de dados
   * 
   * @return
   */
  public String[] buscarServicoCancelado(){

	   // Looks for jobs with status "C" and returns {idServico, motivo, horaFinalizado} of the
	   // last one, or nulls. cancelarServico sends it, and httpClienteCancelarServico deletes the
	   // row when the reply is 1.
	   Log.d("cancelar","vai buscar serviço para cancelar *********----*******-----------");
        String[] retorno = new String[3];
        
        
		try {

			SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE,
					null);
			Cursor cursor = db.rawQuery("SELECT idServico,motivo,horaFinalizado FROM entrega where status = 'C' ", null);

			Log.i("cancelar" ,"vai buscar serviço para cancelar ---------------while");
			while (cursor.moveToNext()) {

				retorno[0] =  cursor.getString(cursor.getColumnIndex("idServico")); 
				retorno[1] =  cursor.getString(cursor.getColumnIndex("motivo"));
                                retorno[2] =  cursor.getString(cursor.getColumnIndex("horaFinalizado"));
				Log.d(" id Servico  ", " cancelar " + retorno[0]);
				Log.d(" motivo  ", " cancelar " + retorno[1]);
                                Log.d(" motivo  ", " hora " + retorno[2]);

			}

			db.close();

		} catch (Exception e) {
			Log.d("erro", "nao buscou idServiço para confirmar");
		}

		return retorno;
  }
  
  
  /**
   * Servico Finalizado, buscar servico finalizado banco de dados
   * 
   * @return
   *  String idServico,string status,string obs,string horaFinalizado
   */
  public String[] buscarServicoFinalizado(){

	   // Returns {idServico, status, obs, horaFinalizado} of the last picked-up job (status "CC")
	   // that has a finish time, or nulls.
	   Log.d("Buscar Servico","vai buscar serviço para informar que já entregou*********----*******-----------");
        String[] retorno = new String[4];

		try {

			SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE,
					null);
			String sql = "SELECT idServico,status,obs,horaFinalizado FROM entrega where status = 'CC' and horaFinalizado is not null";
			Cursor cursor = db.rawQuery(sql, null);

			Log.i("Buscar Servico" ,"sql = " + sql);
			while (cursor.moveToNext()) {

				retorno[0] =  cursor.getString(cursor.getColumnIndex("idServico")); 
                retorno[1] =  cursor.getString(cursor.getColumnIndex("status"));
                retorno[2] =  cursor.getString(cursor.getColumnIndex("obs"));
                retorno[3] =  cursor.getString(cursor.getColumnIndex("horaFinalizado"));
				Log.d("Buscar Servico", " id " + retorno[0]);
				Log.d("Buscar Servico", " status " + retorno[1]);
				Log.d("Buscar Servico", " obs " + retorno[2]);
                                Log.d("Buscar Servico", " hora finalizado " + retorno[3]);

			}

			db.close();

		} catch (Exception e) {
			Log.d("Buscar Servico", "nao buscou idServiço para finalizar ja entregou");
		}

		return retorno;
  }
  
  /**
   * Returns one column's value for a job, or "" when no row matches or the query fails, which lets
   * callers compare with equals without a null check. campo is spliced in as a column name. A
   * matching row with a NULL value returns null.
   */
  public String buscarDadoTabelaEntrega(String campo, String idServico){ 

	  	Log.d("BS","vai buscar campo = "+campo+" servico id = "+idServico+" ");
        String retorno = "";

		try {

			SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
			
			Cursor cursor = db.rawQuery("SELECT "+campo+" FROM entrega where idServico = ? ", new String[]{idServico}); 
			
			while (cursor.moveToNext()) {

				retorno = cursor.getString(cursor.getColumnIndex(campo));
				Log.d("BS", " retorno "+retorno);

			}

			db.close();

		} catch (Exception e) {
			Log.d("BS", "nao buscou idServiço para finalizar");
		}

		return retorno;
	}
 
  /*
   * Buscar servico coletado que ainda não foi informado ao servidor
   */
		public String[] buscarServicoColetado() {

		   // Returns {idServico, coletado, obs, coletadoCom} of the last job awaiting pickup
		   // (status AA) that has a pickup time but is not yet marked coletado, or nulls.
		   Log.d("cancelar" ,"vai buscar serviço para informar que foi coletado*********----*******-----------");

		    String[] retorno = new String[4];

			try {

				SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE,
						null);

				Cursor cursor = db.rawQuery("SELECT idServico,coletado,obs,coletadoCom FROM entrega where coletado is null and horaColetado is not null and status = 'AA' ", null);

				Log.i("Buscar Servico","vai buscar serviço para confirma que foi coletado ---------------while");
				while (cursor.moveToNext()) {

					retorno[0] = cursor.getString(cursor.getColumnIndex("idServico"));; 
					retorno[1] =  cursor.getString(cursor.getColumnIndex("coletado"));
					retorno[2] =  cursor.getString(cursor.getColumnIndex("obs"));
                    retorno[3] =  cursor.getString(cursor.getColumnIndex("coletadoCom"));
					Log.d(" id Servico  ", " cancelar " + retorno[0]);
					Log.d(" motivo  ", " status " + retorno[1]);
					Log.d(" motivo  ", " obs " + retorno[2]);

				}

				db.close();

			} catch (Exception e) {
				Log.d("erro", "nao buscou idServiço para finalizar");
			}

			return retorno;
	}
  
  /*
   * Buscar servico para acertar
   * 
   * String idServico = retorno[0];
   * String coletadoCom = retorno[1];
   * String reserva1 = retorno[2];
   * String reserva2 = retorno[3];
   */
		public String[] buscarServicoParaAcertar(){

		   // Settlement candidates are delivered jobs (status "EE") whose statusApp is "AC".
		   // Returns the last one's {idServico, coletadoCom, reserva1, reserva2}, or nulls.
		   Log.d("Buscar Servico" ,"vai buscar serviço para informar que foi acertado*********----*******-----------");
		  
		    String[] retorno = new String[4];

			try {

				SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE,
						null);
				String sql = "SELECT idServico,coletadoCom,reserva1,reserva2 FROM entrega where status = 'EE' and statusApp = 'AC' ";
				Cursor cursor = db.rawQuery(sql, null);

				Log.i("Buscar Servico","vai buscar serviço para acertar ---------------while sql = "+sql);
				while (cursor.moveToNext()) {

					retorno[0] = cursor.getString(cursor.getColumnIndex("idServico"));; 
					retorno[1] =  cursor.getString(cursor.getColumnIndex("coletadoCom"));
					retorno[2] =  cursor.getString(cursor.getColumnIndex("reserva1"));
					retorno[3] =  cursor.getString(cursor.getColumnIndex("reserva2"));

					Log.d(" id Servico  ", " cancelar " + retorno[0]);
					Log.d(" motivo  ", " status " + retorno[1]);
					Log.d(" motivo  ", " hora " + retorno[2]);

				}

				db.close();

			} catch (Exception e) {
				Log.d("Buscar Servico", "nao buscou idServiço para acertar");
			}

			return retorno;
	} 
  
  /**
   * Refreshes an existing job with the fields of a newer server record. It resets
   * confirmadoServidor to '', so buscarServicoSalvoBancoAindaNaoConfirmouServidor finds the job
   * again and its arrival is re-confirmed. status and mototaxi keep their stored values.
   */
  public boolean atualizarServicoBanco(String idServico, String Descricao, String urgencia, String codigoAcertar, 
		   String cartao,String opcao, String reserva1, String reserva2) {
	 	
	    	boolean retorno = false;

	    try {
	     SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",
	       Context.MODE_PRIVATE, null);

		    String sql = "UPDATE entrega SET descricao = ?, urgencia = ?,codigoAcertar = ?,cartao = ?,opcao = ?,reserva1 = ?,reserva2 = ?,confirmadoServidor = '' where idServico = ?";
		    
		    db.execSQL(sql, new Object[]{Descricao, urgencia, codigoAcertar, cartao, opcao, reserva1, reserva2, idServico});
		    
		    Log.d("BS", " sql "+sql);

	     db.close();

	     Log.d("BS", "allterou dados serviço com sucesso");
	     retorno = true;

	    } catch (SQLException erro) {
	     Log.d("BS", "não allterou");

	    }

	    return retorno;
	   }
   
          /**
           * Inserts a new job with all values bound. statusApp, coletado, confirmadoServidor and
           * the time columns start as NULL. Any exception, for example a missing entrega table,
           * returns false.
           */
          public boolean inserirServicoBanco(String idServico, String Descricao, String status, String urgencia, String codigoAcertar, 
                                             String cartao,String opcao, String reserva1, String reserva2,String mototaxi) { 

		    boolean retorno = false;            
                    Log.d("BS", " inserir Entrega ");
                    try{                    
                        SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
                        Log.i("BS", " vai inserir ");
						   String sql = "INSERT INTO entrega(idServico,descricao,status,urgencia,codigoAcertar,cartao,opcao,reserva1,reserva2,mototaxi) VALUES(?,?,?,?,?,?,?,?,?,?)";                   

                      db.execSQL(sql, new Object[]{idServico, Descricao, status, urgencia, codigoAcertar, cartao, opcao, reserva1, reserva2, mototaxi});           

                      Log.i("BS", " dados inseridos \n "+sql+"\n fim dados inseridos");                   
                      db.close();
                    
                      retorno = true;

                    }catch(Exception e){
                      Log.d("BS", "Erro não inseriu serviço banco");
                    }
                    
                    return retorno;
            }
                    
    /**
     * Insert for jobs that only need settling. The bound array follows the column list, where
     * statusApp, coletado and horaColetado come right after status, not the order of the
     * parameters.
     */
    public boolean inserirServicoBancoSomenteParaAcerto(String idServico, String Descricao, String status,String statusApp, String urgencia, String codigoAcertar,
		    String cartao,String opcao, String reserva1, String reserva2,String mototaxi,String coletado,String horaColetado){ //função para inserir dados no banco
		    	
		    	boolean retorno = false;
		    	Log.d("banco ", " inserir Entrega ");
	        try{
	        
		   SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
		   
                   Log.d("banco ", " vai inserir ");
                   String sql = "INSERT INTO entrega(idServico,descricao,status,statusApp,coletado,horaColetado,urgencia,codigoAcertar,cartao,opcao,reserva1,reserva2,mototaxi) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		   db.execSQL(sql, new Object[]{idServico, Descricao, status, statusApp, coletado, horaColetado, urgencia, codigoAcertar, cartao, opcao, reserva1, reserva2, mototaxi});

		   Log.d("banco ", " dados inseridos "+sql);

		   db.close();
		   
		   retorno = true;

	      }catch(Exception e){
	        Log.d("banco", "Erro não inseriu serviço banco");
	      }

	      return retorno;
	    }

  /**
   * Returns the last {la, lo} strings from the posicao table, or nulls.
   */
  public String[] buscarPosicaoBanco(){
    Log.d("Buscar Servico", " verificar se existe dados banco buscar Serviço");
    String retorno[] = new String[2];
 
     try{
       SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
       Cursor cursor =  db.rawQuery("SELECT la,lo FROM posicao ", null);
        while (cursor.moveToNext()) { 
            retorno[0] =  cursor.getString(cursor.getColumnIndex("la"));
            Log.d("Buscar Servico", " retorno la = "+retorno[0]);
            retorno[1] =  cursor.getString(cursor.getColumnIndex("lo"));
            Log.d("Buscar Servico", " retorno lo = "+retorno[1]);
           }
        
       db.close();
    }catch(Exception e){
      Log.d("Buscar Servico", " erro "+e);
    }
  
   return retorno;
  }
  
  /*
   * Pegar la e lo para enviar
   */
  public void pegarLaLo(){  
	   // Fills la/lo and their text forms from the last known location. It tries the network
	   // provider first, then the GPS provider if that gave nothing and GPS is enabled. A null
	   // location makes getLatitude throw. In the network attempt this is swallowed and lat stays
	   // null. In the GPS attempt it reaches the outer catch: the text forms become "0.00" and
	   // la/lo keep their old values. With no network fix and GPS off, both text forms end up
	   // null.
	   String lat = null;
	   String longit = null;
	   
		  LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		  String locationProvider = LocationManager.NETWORK_PROVIDER;
		  Location lastKnownLocation = locationManager
		    .getLastKnownLocation(locationProvider);
		  
	         String provider_gps = LocationManager.GPS_PROVIDER;
	         String provider_net = LocationManager.NETWORK_PROVIDER;
	       
		  try {

	         boolean gpsStatus = locationManager.isProviderEnabled(provider_gps);

	         boolean networkStatus = locationManager.isProviderEnabled(provider_net);

			  try {
				  lastKnownLocation = locationManager.getLastKnownLocation(provider_net); //cellid
				  
				  la = lastKnownLocation.getLatitude();
				  lo = lastKnownLocation.getLongitude(); 
				  lat = String.valueOf(la);
				  longit = String.valueOf(lo);
			} catch (Exception e) {
			}
		  
		if (("".equals(lat) || lat == null) && gpsStatus) {
		  Log.d("Buscar Servico", " gps ok  ");
		  lastKnownLocation = locationManager.getLastKnownLocation(provider_gps);

		  la = lastKnownLocation.getLatitude();
		  lo = lastKnownLocation.getLongitude();
		  lat = String.valueOf(la);
		  longit = String.valueOf(lo);

		  Log.d("Buscar Servico", " pegar la e lo 1 = "+lat+" - "+longit);
		 }
   Log.d("Buscar Servico", " pegar la e lo 3  = "+lat+" - "+longit);
  } catch (Exception e) {
	  
	  Log.d("Buscar Servico", "erro pegar la e lo catch = "+e);
    
	  lat = "0.00";
	  longit = "0.00";
   
  }
   
  latitudeApp = lat; 
  longitudeApp = longit;
  }
 
  
  /**
   * Fetches open work from the server. It posts the courier id and status, coordinates, push token
   * and status log, then hands the reply to tratarSalvarEntrega. When la is 0.0, the values
   * already in latitudeApp/longitudeApp are sent instead. Any exception, including a malformed
   * reply inside tratarSalvarEntrega, appends an " eis = " stamp to the log and returns false.
   */
  public boolean buscarServicoHttpCliente() {
	  
	  boolean retorno = false;

	  Log.d("BS", " pegar la e lo  ");
		if (la == 0.0) {
			Log.w("", "pegar la e lo antigo servico");
		} else {
	   
			Log.w("", "pegou la e lo novo servico");
	    
			latitudeApp = String.valueOf(la);
			longitudeApp = String.valueOf(lo);
	   }
		Log.d("Buscar Servico", " pegar la e lo pela classssssss " + la + " - " + lo);
	  // buscarIdMotoboy also sets statusMotoboy as a side effect; the next line reads the same
	  // table again.
	  idMotoboy = buscarIdMotoboy();
          statusMotoboy = buscarStatusMotoboy();
          String gcm = RecuperaPreferenciasGCM();
          
	  Log.d("BS", idMotoboy + " - " + statusMotoboy);
          Log.d("Buscar Servico", "GCM ==== "+gcm);
          
	  // Every HTTP helper here follows the same pattern: Url supplies the endpoint, and
	  // ConexaoHttpClient.executaHttpPost posts the name/value pairs and returns the reply as a
	  // String.
	  Url url = new Url(); 
	  String urlPost = url.getUrlPostEntregasAbertas(); 
	  ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
	  parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
	  parametrosPost.add(new BasicNameValuePair("statusNovo", statusMotoboy));
	  parametrosPost.add(new BasicNameValuePair("la", latitudeApp));
	  parametrosPost.add(new BasicNameValuePair("lo", longitudeApp));
          parametrosPost.add(new BasicNameValuePair("gcm", gcm));
          parametrosPost.add(new BasicNameValuePair("statusInternet", statusInternet));
          
	  Log.i("latitude", "lat = " + latitudeApp);
	  Log.d("longitude ", " long = " + longitudeApp);
	  Log.d("BS", " url = " + urlPost + parametrosPost.toString()); 

	  try {
	   
		  String respostaRetornada = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
           
			// The log went out with this request, so it restarts empty before the reply is parsed.
			statusInternet = "";
	   
		String resposta = respostaRetornada.toString();

		Log.i("BS", "resposta = " + resposta);
		retorno = tratarSalvarEntrega(resposta); 
	
		
	  } catch (Exception erro) {
	   statusInternet = verificarStatusInternet(" eis = "); //eis = erro i.s.:
	   
          statusInternet = liberarEspacoMemoriaString(statusInternet);
         
	   Log.i("BS", "erro = " + erro);
	  }

	  return retorno;
 }
         
         
         /**
          * Parses one server reply. Text without ";", including "", means nothing to do and
          * returns true. Otherwise the first field selects the record type: "solicitacao" or
          * "fechado" for a job, "msgInfo", "msgConfig" or "deletarEntrega". Any other first field
          * returns false. Of the typed records, only the solicitacao path and a successful
          * msgConfig write return true.
          */
         public boolean tratarSalvarEntrega(String resposta){ 
           boolean retorno = false;
          
           int numeroCaracters = resposta.length();
           Log.d("BS", "numero caracteres  = " + numeroCaracters);
           
           if (resposta.indexOf(";") >= 0) {//se caso existir o ; então tratar a resposta
        	    
            Log.d("BS", "numero caracteres  = " + numeroCaracters +" existe ; na string ");
  
           String[] resultado = resposta.split(";");
         
           // Job layout:
           // type;idServico;urgencia;dados;codigoAcertar;cartao;opcao;reserva1;reserva2;mototaxi;statusServidor.
           // The shift drops the type, so indexes 0-9 hold the ten values. It needs at least 11
           // fields, or ArrayIndexOutOfBoundsException reaches the caller, and String.split drops
           // trailing empty fields. Example: "fechado;88;N;Levar caixa;C7;N;N;x;y;N;A" gives
           // idServico "88", mototaxi "N" and statusServidor "A".
           if("solicitacao".equals(resultado[0]) || "fechado".equals(resultado[0]) ){
           /*************************************************************************************
            *  Organizar resultado
            *************************************************************************************/
           String tipoServico = resultado[0]; 
           // The checks above compared the untrimmed first field, so a record whose type has
           // surrounding spaces falls through to the other branches.
           tipoServico = tipoServico.trim();
             
          resultado[0] = resultado[1]; 
            
          resultado[1] = resultado[2];
         
          resultado[2] = resultado[3];
 
          resultado[3] = resultado[4];
        
          resultado[4] = resultado[5];
        
          resultado[5] = resultado[6];
         
          resultado[6] = resultado[7];
        
          resultado[7] = resultado[8];
          
          resultado[8] = resultado[9];
          resultado[9] = resultado[10];
          
           /*************************************************************************************
            *  Fim Organizar resultado
            *************************************************************************************/
          
         
          Log.d("BS", "0: " + resultado[0]);
          Log.d("BS", "1: " + resultado[1]);
          Log.d("BS", "2: " + resultado[2]);

          Log.d("BS", "3: " + resultado[3]);

          Log.d("BS", "4: " + resultado[4]);

          Log.d("BS", "5: " + resultado[5]);
          
          Log.d("BS", "6: " + resultado[6]);
          
          Log.d("BS", "7: " + resultado[7]);
          
          Log.d("BS", "8: " + resultado[8]);
          Log.d("BS", "9: " + resultado[9]);

          String idServico = resultado[0]; 
          idServico = idServico.trim();
          String urgencia = resultado[1]; 
          urgencia = urgencia.trim();
          String dados = resultado[2]; 
          dados = dados.trim();//o que deve ser feito para ganhar serviço

          String codigoAcertar = resultado[3]; 
          codigoAcertar = codigoAcertar.trim();

          String cartao = resultado[4]; 
          cartao = cartao.trim();
          String opcao = resultado[5]; 
          opcao = opcao.trim();
          String reserva1 = resultado[6]; 
          reserva1 = reserva1.trim();
          String reserva2 = resultado[7]; 
          reserva2 = reserva2.trim();
          String mototaxi = resultado[8]; 
          mototaxi = mototaxi.trim();
          String statusServidor = resultado[9]; 
          String statusServidor1 = statusServidor.trim();
            
            // An empty id means the server sent no job, and nothing is stored.
            if(!"".equals(idServico)){  
	  
		Log.d("BS", "Veio serviço");
                
                // A service request is not stored here. The notification carries
                // "dados;idServico", and the method returns true.
                if("solicitacao".equals(tipoServico)){
                    Log.d("BS", "Solicitacao");
                    String msg = dados+";"+idServico;
                       retorno = true;
                    Notificacao.mostraNotificacaoVibraDiretoSolicitacaoNova("Solicitacao",msg,this);
                    
                }
               
                if("fechado".equals(tipoServico)){ 
                    Log.d("BS", "fechado");
                             
                 // Mototaxi ride: stored with status "A", mototaxi "S" and opcao "S". The row is
                 // updated when buscarDadoTabelaEntrega finds the id (it returns "" for no row)
                 // and inserted otherwise. Once the ride is stored, the matching solicitacao row
                 // is deleted and the ride notification is shown.
                 if("S".equals(mototaxi)){
                     
                    Log.d("BS", "Mototaxi"); 
                    String opcaoEntregar = "S";
                    this.criarBancoEntrega();
                    String idSolicitacaoBanco = this.buscarDadoTabelaEntrega("idServico", idServico);
                    boolean retornoMototaxi;
                    
	                 if(idSolicitacaoBanco.equals(idServico) ){
		 	           Log.d("BS", " ja tinha no banco vai fazer update");
                           this.alterarCampoTabelaEntrega("status", "A", idServico);
                           
                           this.alterarCampoTabelaEntrega("mototaxi", "S", idServico);
                       
                          retornoMototaxi = this.alterarCampoTabelaEntrega("opcao", opcaoEntregar, idServico);
                          
 	       	}else{

                           Log.d("BS", "Mototaxi insere no banco");
                           opcao = opcaoEntregar;
                           retornoMototaxi = this.inserirServicoBanco(idServico,dados,"A",urgencia,codigoAcertar,cartao,opcao,reserva1,reserva2,"S"); 

            }    
                         if(retornoMototaxi){ 
                         Log.d("BS", "Mototaxi vai notificar");

                        this.deletarSolicitacoBanco(idServico); 
			 
			 Notificacao.mostraNotificacaoVibraDiretoServicoMototaxi("Corrida de Mototaxi","Temos uma corrida de Mototaxi para você",this);
			 
        	       }
                      }else{//fim mototaxi salvar no banco
  /******************************************************************************************************************
   *    criar banco entrega                 
  ******************************************************************************************************************/ 
                       this.criarBancoEntrega();
                       
                       
                        // Regular job: update it when already present, otherwise insert it. The
                        // table is created just before, so the insert has a target on a fresh
                        // install.
                        idServico = idServico.trim();
                        
                        String descricao = dados; 

		      /*
                       * Verificar se serviço já existe na tabela entrega
 		       */
 		       String retornoBancoIdServico = this.verificarSeServicoEstaSalvoBanco(idServico);
 		       Log.d("BS"," retorno banco = "+retornoBancoIdServico); 
 		       if(retornoBancoIdServico != null){
 		    	Log.d("BS","ja esta salvo no banco");

		    	this.atualizarServicoBanco(idServico, descricao, urgencia, codigoAcertar, cartao, opcao, reserva1, reserva2);
		    
		       }else{//fim serviço existe banco
		        
                           /*
                            * Se serviço não existe no banco
                            * inserir serviço no banco 
                            */

                           String status = "A";
		                 
                           Log.d("BS", "status servidor = "+statusServidor1);

                           // statusServidor "F" marks a job that arrives already delivered and
                           // only needs settling. It is stored with status "EE", statusApp "A",
                           // coletado "S" and the literal text "HH:I:SS" as pickup time, and no
                           // notification is shown. coletado "S" keeps it out of
                           // buscarServicoColetado's query. Any other value stores status "A" and
                           // notifies.
                           if("F".equals(statusServidor1)){

                            Log.d("BS", "serviço chegou apenas para acertar vai salvar no banco");
                            status = "EE";
                            String coletado = "S";//porque já esta coletado

                            String horaColetado = "HH:I:SS";
                            String statusApp = "A";

                            Log.d("BS", "status = "+status);

                            boolean retB = this.inserirServicoBancoSomenteParaAcerto(idServico,descricao,status,statusApp,urgencia,codigoAcertar,cartao,opcao,reserva1,reserva2,"N",coletado,horaColetado);

                            if(retB){
                                Log.d("BS", "sucesso inserido no banco o serviço não precisa notificar");
                            }else{
                                Log.d("BS", "erro ao salvar serviço banco");
                            }

                           }else{
                            Log.d("BS", "vai salvar no banco, serviço normal");

                            boolean retB = this.inserirServicoBanco(idServico,descricao,status,urgencia,codigoAcertar,cartao,opcao,reserva1,reserva2,"N");

                             if(retB){
                               Log.d("BS", "sucesso vai notificar+++++++++++++++++++");

                               Notificacao.mostraNotificacaoServicoVibraDireto("Entrega", idServico, this);
                             }else{
                              Log.d("BS", "erro ao salvar serviço banco");
                             }

                           }
		       }
                    }//fim else mototaxi salvar no banco
                }//fim 'fechado'  
            }else{//tratamento caso não exista o serviço
                    Log.d("BS", "Não veio entrega id = vazio ");
            }
            
           }else if("msgInfo".equals(resultado[0])){
                // Layout msgInfo;idMsg;texto. The message is stored through MensagemInformativa,
                // and the "idMsg:texto" notification is shown only when the id was new. The record
                // needs at least three fields.
                Log.d("BS", "1 - idMsg : " + resultado[1]);
                Log.d("BS", "2 - texto : " + resultado[2]);
                String idMsg = resultado[1];
                String texto = resultado[2];
                idMsg = idMsg.trim();
                texto = texto.trim();
                if(this.MensagemInformativa(idMsg, texto)){
                    String msgInf = idMsg+":"+texto;
                    Notificacao.mostraNotificacaoM("Temos mensagem da central para você", msgInf, this);
                }
           }else if("msgConfig".equals(resultado[0])){
                // Layout msgConfig;idMsg;notificacao,horaInicio,horaFim,domingo. The third field
                // is split on commas and must hold four values. Example: "msgConfig;5;S,8,18,N"
                // stores notification S, a window from 8 to 18 and no Sunday alerts. The
                // configuracao row is updated when one exists, otherwise inserted.
                Log.d("BS", "1 - idMsg : " + resultado[1]);
                Log.d("BS", "2 - texto : " + resultado[2]);
                String idMsg = resultado[1];
                idMsg = idMsg.trim();
                String[] configuracao = resultado[2].split(",");
                Log.d("BS", "3 - notificacao : " + configuracao[0]);
                Log.d("BS", "3 - horaInicio : " + configuracao[1]);
                Log.d("BS", "4 - horaFim : " + configuracao[2]);
                Log.d("BS", "4 - domingo : " + configuracao[3]);
                String notificacao = configuracao[0];
                notificacao = notificacao.trim();
                String horaInicio = configuracao[1];
                horaInicio = horaInicio.trim();
                String horaFim = configuracao[2];
                horaFim = horaFim.trim();
                String domingo = configuracao[3];
                domingo = domingo.trim();
                this.criarBancoConfiguracaoApp();
                String[] config = this.buscarConfiguracaoApp();
                if(config[0] != null){
                    Log.d("BS", " horaInicio banco ja existe vai alterar " + config[0]);
                    retorno = this.alterarConfiguracaoBanco(idMsg, notificacao, horaInicio, horaFim, domingo);
                }else{
                    Log.d("BS", " vai inserir config no banco " + idMsg + notificacao + horaInicio + horaFim);
                    retorno = this.inserirConfiguracaoBanco(idMsg, notificacao, horaInicio, horaFim, domingo);
                }
           }else if("deletarEntrega".equals(resultado[0])){
                // Layout deletarEntrega;x;idServico: the id comes from the third field, and the
                // second is not read.
                Log.i("Buscar Servico", "deletar serviço");
                String idServicoParaDeletar = resultado[2];
                idServicoParaDeletar = idServicoParaDeletar.trim();
                new DeletarEntregaBanco(this).deletarEntregaBanco(idServicoParaDeletar);
           }
           }else{//tratamento caso não exista o ; na resposta
               
                Log.d("BS", "Não veio entrega");
                
                if("".equals(resposta)){
                  Log.d("BS", "Não veio entrega tudo certo okokokokok"); 
                    }
                
             retorno = true;
           } 
           return retorno;
         }
         
/**********************************************************************************************************************************
 * 																				MENSSAGENS GCM
 **********************************************************************************************************************************/

  /**
   * Criar banco configuração app
   * 
   * idMensagem 
   * Horário início/fim
   * domingo
   */
  public void criarBancoConfiguracaoApp(){
	    // SQLITE
	    Log.d("gcm*****", " criar banco configuracao app ");
	    // Creates the configuracao table that verificarStatusInternet reads. Errors are logged and
	    // swallowed.
	    try{
	    SQLiteDatabase db;
	    db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
	    Log.d("gcm*****", " criar banco mensagem 2 ");
	
	    StringBuilder sqlProdutos = new StringBuilder();
	       sqlProdutos.append("CREATE TABLE IF NOT EXISTS [configuracao](");
	       sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
	       sqlProdutos.append("idMensagem varchar(50),");
	       sqlProdutos.append("notificacao varchar(2),");
	       sqlProdutos.append("domingo varchar(2),");
	       sqlProdutos.append("horaInicio varchar(10),");
	       sqlProdutos.append("horaFim varchar(10));");
	
	     db.execSQL(sqlProdutos.toString());
	     Log.d("gcm*****", " banco criado ");
	     db.close(); 
	
	    }catch(Exception e){
	      Log.e("gcm*****", "erro banco " + e);
	    }
	  }
  
  /**
   * Buscar config app criada
   * @return 
   */
  public String[] buscarConfiguracaoApp(){

	  // Returns {horaInicio, horaFim} of the last configuracao row, or nulls when there is none.
	  // Callers treat a null first element as "no settings yet".
	  String[] retorno = new String[2];

	  try{

	   SQLiteDatabase db =  openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

	   String sql = "SELECT horaInicio,horaFim FROM configuracao";
	   Cursor cursor = db.rawQuery(sql, null);

	   Log.i("Buscar Servico", "sql = "+sql);

	   int indice = 0;

	         while (cursor.moveToNext()) { 

	       retorno[0] =  cursor.getString(cursor.getColumnIndex("horaInicio")); 
	       retorno[1] =  cursor.getString(cursor.getColumnIndex("horaFim")); 

	         Log.d("Buscar Servico"," ret "+indice+" = "+retorno[0]+" - "+retorno[1]); 

	         indice++;
	         }

	   db.close();

	   Log.d("Buscar Servico", "fechou o banco ");

	  }catch (Exception e) { 
	   Log.d("Buscar Servico", "nao buscou "+e);
	  }

	  return retorno;
	 }
  
  /**
   * Inserts the settings row. The bound array follows the column list, with domingo before
   * horaInicio, not the order of the parameters.
   */
  public boolean inserirConfiguracaoBanco(String idMensagem, String notificacao, String horaInicio, String horaFim,String domingo){
	    boolean retorno = false;
	    Log.d("BS", " inserir mensagem config "+idMensagem+" - "+notificacao+" - "+horaInicio+" - "+horaFim+" - "+domingo);
	    try{

	   SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
	   Log.d("BS", " vai inserir ");
	   String sql = "INSERT INTO configuracao(idMensagem,notificacao,domingo,horaInicio,horaFim) VALUES(?,?,?,?,?)";
	   
	   Log.d("BS", " sql "+sql);
	   db.execSQL(sql, new Object[]{idMensagem, notificacao, domingo, horaInicio, horaFim});

	   db.close();

	   retorno = true;

	  }catch(Exception e){
		  Log.d("BS", "Erro não inseriu");
	  }
	  return retorno;
	 }
    
  
    /*******************************************************************************************
     *  Alterar configuração
     *******************************************************************************************/
    public boolean alterarConfiguracaoBanco(String idMensagem, String notificacao,  String horaInicio, String horaFim,String domingo){
	    // UPDATE without WHERE: every configuracao row gets the new values, which keeps the single
	    // row in step with the latest msgConfig.
	    Log.d("BS", "vai alterar");
	    boolean retorno = false;
	    
	    try{
	     SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);                         
	    
	    String sql = "UPDATE configuracao SET idMensagem = ?,notificacao = ?,horaInicio = ?,horaFim = ?,domingo = ?";
	    db.execSQL(sql, new Object[]{idMensagem, notificacao, horaInicio, horaFim, domingo});
	    
	     db.close();
	    
	     Log.d("BS", "allterou sql = "+sql);
	     retorno = true;
	     
	    }catch(SQLException erro){
	      Log.d("BS", "não allterou");
	      
	    }
	    return retorno;
	  }
	  
  
/******************************************************************************************************************************
 *                                                          chat
 ******************************************************************************************************************************/
   /******************************************************************************************************************
   *  String idMsg = infoMsg[1];
   *  String texto = infoMsg[2];           
   * 
   ******************************************************************************************************************/ 
   	  public boolean MensagemInformativa(String idMsg, String texto) {
        // Stores an information message once per idMensagem and trims the table. Returns true only
        // when a new row was inserted. A repeated id returns false, and so does an id of "0",
        // because buscarIdMensagemBanco returns "0" when nothing matches.
        boolean retorno = false;
        String descricao = null;
	    Log.d("BS", "criar banco mensagem ");
		this.criarBancoMensagem();//se não existir esse banco criar primeiro

		Log.d("BS", "criou ");
		
		descricao = texto;
	  
	    Log.d("BS", "descricao = "+descricao);

		Log.d("BS", "buscar id");
		String idMsgBanco = buscarIdMensagemBanco(idMsg);

		Log.d("BS", "id msg banco = "+idMsgBanco);
		
		if(idMsgBanco.equals(idMsg)){
		Log.d("BS", "ja tinha no banco");//não fazer nada
			}else{ //se não tiver no banco inserir
				
		  retorno = this.inserirMensagemBanco(descricao,"A",idMsg);
		
          Log.d("BS", "inseriu no banco");
          
          // Trim rule: with more than 10 rows, every row with _id up to max(_id) - 10 is deleted.
          // Example: 11 rows with a max _id of 15 give a cutoff of 5, keeping ids 6 to 15.
          int quantidadeMensagemBanco = this.verificarQuantidadeMensagemBanco();
          
          Log.d("BS", "q m b = "+quantidadeMensagemBanco);
                
          int numeroMaximoMensagemPermitidoBanco = 10;

          if(quantidadeMensagemBanco > numeroMaximoMensagemPermitidoBanco){

           String maximoId = this.pegarMaximoIdMensagemBanco();

           Log.d("BS", "maximo id = "+maximoId);

           int aux = Integer.parseInt(maximoId);
           maximoId = Integer.toString(aux - numeroMaximoMensagemPermitidoBanco);

           this.deletarMensagemBanco(maximoId);
           }
		}
		return retorno;
	}

  /**
   * Returns idMsg when a mensagem row has that id, otherwise "0".
   */
  private String buscarIdMensagemBanco(String idMsg) {
      String retorno = "0";
      try {
          SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
          Cursor cursor = db.rawQuery("SELECT idMensagem FROM mensagem where idMensagem = ? ", new String[]{idMsg});
          while (cursor.moveToNext()) {
              retorno = cursor.getString(cursor.getColumnIndex("idMensagem"));
          }
          db.close();
      } catch (Exception e) {
          Log.d("Buscar Servico", "nao buscou " + e);
      }
      return retorno;
  }

  /**
   * Sets status on every mensagem row with that id; used to mark a message as acknowledged ("O").
   */
  private boolean alterarStatusMensagem(String status, String idMensagem) {
      boolean retorno = false;
      try {
          SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
          db.execSQL("UPDATE mensagem SET status = ? where idMensagem = ? ", new Object[]{status, idMensagem});
          db.close();
          retorno = true;
      } catch (SQLException erro) {
          Log.d("Buscar Servico", "não allterou");
      }
      return retorno;
  }

   /******************************************************************************************************************
   *    Criar banco mensagem no aparelho
   ******************************************************************************************************************/ 
  public void criarBancoMensagem(){
    // SQLITE
    Log.d("gcm*****", " criar banco Mensagem ");
  // Creates the mensagem table in motoboyM.db if it is missing. Errors are logged and swallowed.
  try{
    SQLiteDatabase db;
    db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
    Log.d("gcm*****", " criar banco mensagem 2 ");

    StringBuilder sqlProdutos = new StringBuilder();
       sqlProdutos.append("CREATE TABLE IF NOT EXISTS [mensagem](");
       sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
       sqlProdutos.append("idMensagem varchar(50),");
       sqlProdutos.append("descricao text,");
       sqlProdutos.append("status varchar(2),");// A não tem resposta  -   M para enviar resposta
       sqlProdutos.append("confirmadoServidor varchar(2),"); //status do M que é para enviar mensagem
       sqlProdutos.append("perguntaCliente varchar(30),");
       sqlProdutos.append("horaMotoboyViu varchar(10));");//hora que o motoboy viu
     db.execSQL(sqlProdutos.toString());

     Log.d("gcm*****", " banco criado ");
     db.close();

    }catch(Exception e){
     Log.e("gcm*****", "erro banco " + e);
    }
  }

  /**
   * Inserts only idMensagem, descricao and status; confirmadoServidor, perguntaCliente and
   * horaMotoboyViu start as NULL.
   */
  public boolean inserirMensagemBanco(String Descricao, String status, String idMsg){
	    boolean retorno = false;
	    Log.d("gcm*****", " inserir mensagem ");
	    try{

	   SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
	   Log.d("gcm*****", " vai inserir ");
	   String sql = "INSERT INTO mensagem(idMensagem,descricao,status) VALUES(? ,? ,?)";
	   db.execSQL(sql, new Object[]{idMsg, Descricao, status});

	   Log.d("gcm*****", " dados inseridos "+sql);
	   db.close();

	   retorno = true;

	  }catch(Exception e){
	    Log.d("gcm*****", "Erro não inseriu serviço banco");
	  }

	  return retorno;
	 }
  
  /**
   * Counts rows by stepping the cursor over every _id. Returns 0 on error.
   */
  public int verificarQuantidadeMensagemBanco(){
        
      int retorno = 0;
      Log.d("gcm*****", " verificar quantidade mensagem banco ");
      
        try{

            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Cursor cursor = db.rawQuery("SELECT _id FROM mensagem", null);

            while (cursor.moveToNext()) {

                retorno++;
                Log.d("gcm*****", " retorno = "+retorno);

            }

            db.close();

        } catch (Exception e) {
            Log.d("gcm*****", " erro = " + e);
        }

        return retorno;
    }
  
  
  	 /**
  	  * The result column of SELECT max(_id) is named "max(_id)", which is why that exact string is
  	  * passed to getColumnIndex. On an empty table the value is NULL, and getString returns null.
  	  */
  	 public String pegarMaximoIdMensagemBanco(){
	    
	    String retorno = null;
            Log.d("gcm*****", " verificar maximo id mensagem banco ");
            
	      try{
	      
	      SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
	      Cursor cursor = db.rawQuery("SELECT max(_id) FROM mensagem", null);
	      
	      while (cursor.moveToNext()) {
	               Log.d("gcm*****", " vai pegar max id ");
	          retorno = cursor.getString(cursor.getColumnIndex("max(_id)"));   

            Log.d("gcm*****", " retorno = "+retorno);
	      }
	      
	      db.close();
	      
	     }catch(Exception e){
	       
            Log.d("gcm*****", " erro = "+e);
            
	     }
	   
        return retorno;
   }
  
    /**
     * Deletar mensagem banco de dados
     * Deletar quando mais de 10
     * @param idMensagem
     * @return 
     */
    public boolean deletarMensagemBanco(String idMensagem){
	  // Deletes every message whose _id is at or below the cutoff. The cutoff is written as a
	  // quoted literal, but _id has integer affinity, so SQLite compares numerically: '5' removes
	  // ids 1 through 5.
	  Log.d("gcm*****", "vai deletar mensagem");
	  
	  boolean retorno = false;
	
	   try{
	    SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
	    String sql = "delete from mensagem where _id <= '"+idMensagem+"' ";
	    
	    db.execSQL(sql);
	    
	    db.close();
	    
	    Log.d("gcm*****", " sql = "+sql);
	    retorno = true;
	    
	   }catch(SQLException erro){
	    Log.d("gcm*****", "não deletou");
	   }
	   
	   return retorno;
	 }
  
 
  /**
   * Returns the stored push token, or the text "gcm" when none has been saved.
   */
  public String RecuperaPreferenciasGCM() { 

        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);

        Log.i("Buscar Servico", "Vai recuperar preferencia");
                
        String gcm = sharedPreferences.getString("gcm", "gcm");
        
        sharedPreferences = null;
               
     return gcm;
     
    }

  /**
   * Confirmar que serviço já foi entregue / já foi feito
   * @return 
   */
	public boolean confirmarServicoInformarJaFez(){
		
		// Reports a finished job. If one is found, it is posted with finalizar "S", its obs and
		// its finish time, and the method returns true whether or not the post succeeded. The
		// local row changes only inside httpClienteConfirmarServicoJaFez, on reply 1.
		boolean retorno = false;
		String[] servicoFinalizado;
		//buscar se tem servico finalizado
		Log.d("Buscar Servico","vai buscar serviço para confirmar");
		servicoFinalizado = buscarServicoFinalizado();
		
		Log.d("Buscar Servico","idServico para confirmar = "+servicoFinalizado[0]);
		
		if(servicoFinalizado[0] != null){
		Log.d("tem serviço para confirmar ","id servicç confirmar "+servicoFinalizado[0]);
                String status = servicoFinalizado[1];
                String obs = servicoFinalizado[2];
                String hora = servicoFinalizado[3];
		this.httpClienteConfirmarServicoJaFez(servicoFinalizado[0],hora,"S",obs);
		retorno = true; 
		}
		return retorno;
	} 
	
	/**
	 * Para coletado
	 * @return
	 */
	public boolean confirmarServicoJaFoiColetado(){
		
		// Reports the last job waiting to be marked as picked up. True means one was found, not
		// that the server accepted it.
		boolean retorno = false;
		String[] coletarServico;
		Log.d("Buscar Servico","vai buscar serviço para confirmar que ja foi coletado");
		coletarServico = buscarServicoColetado();
		
		Log.d("Buscar Servico","idServico para confirmar foi coletado = "+coletarServico[0]);
		
		if(coletarServico[0] != null){
		Log.d("Buscar Servico","id servicç confirmar que foi coletado "+coletarServico[0]);
		String idServicoParaColetar = coletarServico[0];
		String horaColetado = coletarServico[2];
		String coletadoCom = coletarServico[3];
		
		this.httpClienteColetarServico(idServicoParaColetar,horaColetado,coletadoCom);
		retorno = true;
		}
		
		return retorno;
	} 
	
	public boolean acertarServicoCliente(){
		
		// Sends the last settlement candidate, passing its reserva1 as the attempt count and
		// reserva2 as the settle time. True means a candidate was found.
		boolean retorno = false;
		String[] servicoParaAcertar;
		Log.d("Buscar Servico","vai buscar serviço para acertar");
		servicoParaAcertar = buscarServicoParaAcertar();
		
		Log.d("Buscar Servico","idServico para acertar = "+servicoParaAcertar[0]);
		
		if(servicoParaAcertar[0] != null){
		Log.d("Buscar Servico","id servicç acertar = "+servicoParaAcertar[0]);
		String idServicoParaAcertar = servicoParaAcertar[0];
		String quantasVezesTentou = servicoParaAcertar[2];
		String horaAcertado = servicoParaAcertar[3];
		
		this.httpClienteAcertarServico(idServicoParaAcertar,quantasVezesTentou,horaAcertado);
		retorno = true; 
		}
		return retorno;
	} 
	
	/*
   * Cancelar serviço
   * buscar serviço sqlite verificar se tem serviço para cancelar
   * se houver enviar para o servidor e deletar serviço
   */	
	public boolean cancelarServico(){
		// Same pattern for cancellations. The local row is deleted only after the server answers
		// 1.
		boolean retorno = false;
		String[] cancelarServico;
		//buscar se tem servico para cancelar
		Log.d("cancelar","vai buscar serviço para cancelar");
		cancelarServico = buscarServicoCancelado();
		
		Log.d("cancelar","idServico para cancelar = "+cancelarServico[0]);
		
		if(cancelarServico[0] != null){
		Log.d("tem serviço para cancelar ","idServicoParaCancelar "+cancelarServico[0]);
		String idServicoParaConfirmar = cancelarServico[0];
		String motivo = cancelarServico[1];
                String hora = cancelarServico[2];
		this.httpClienteCancelarServico(idServicoParaConfirmar,motivo, hora, "S");
		
		retorno = true; 
		}
		return retorno;
	} 	
	
	  /*
	   * Confirmar para o servidor que o serviço chegou no app
	   */	
		public boolean confirmarServicoApp(){
			// Takes one job not yet confirmed to the server and posts "S" for it. True means a job
			// was found.
			boolean retorno = false;
			String idServicoParaConfirmar = null;
			String confirmarServicoApp = "N";
			Log.d("Buscar Servico","vai buscar serviço para confirmar");
			idServicoParaConfirmar = buscarServicoSalvoBancoAindaNaoConfirmouServidor();
			
			if(idServicoParaConfirmar != null){
			confirmarServicoApp = "S";
			this.httpClienteConfirmarServicoApp(idServicoParaConfirmar,confirmarServicoApp);
			retorno = true;
			}
	  		
			Log.d("Buscar Servico","idServicoParaConfirmar "+idServicoParaConfirmar);
			
			return retorno;
		}
		
		
		/**
		 * Aceitar solicitação de serviço
		 * passar dados para url
		 * idServico e status
		 * @return 
		 */  

		public boolean httpClienteAceitarSolicitacaoServico(String idServico, String status){
			
			// Posts the answer to a service request. Both arguments are trimmed, so a null throws
			// before the try. A reply longer than 8 characters is treated as a job record and
			// passed to tratarSalvarEntrega, whose result is returned. A shorter reply, such as a
			// digit code, deletes the request row and returns true. A failed post returns false
			// and keeps the row for the next attempt.
			boolean retorno = false;
			
			/*
			 * Validar entrada de dados
			 */
				status = status.trim();
				idServico = idServico.trim(); 
				
			Log.d("BS", " aceitar solicitação URLLLLLLLLLL "+"id= "+idServico+" status = "+status);
			  
			// The assignment inside Log.d refreshes idMotoboy and statusMotoboy before the post. A
			// null id makes Log.d throw here, outside the try.
			Log.d("id  motoboy ", idMotoboy = buscarIdMotoboy()); 

			Url url = new Url();
			String urlPost = url.getUrlPostResponderSimServico();
			ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();  

			parametrosPost.add(new BasicNameValuePair("idMotoboy", idMotoboy)); 
			parametrosPost.add(new BasicNameValuePair("idServico", idServico)); 
			parametrosPost.add(new BasicNameValuePair("status", status)); //status N não - S sim

			Log.i("BS", "url = " + urlPost + parametrosPost.toString()); 

			try {
			      String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
					parametrosPost);
			      Log.i("BS", "resposta = " + resposta);

                  responseMessage = resposta;

		     int numeroCaracters = resposta.length();
		     Log.d("numero caracteres ", " = " + numeroCaracters);
		     Log.i("servico", "resposta sem espaço = " + resposta);
		     
		     retorno = true;
                     if(numeroCaracters > 8){
		    retorno = this.tratarSalvarEntrega(resposta);
                     }else{
                    this.deletarSolicitacoBanco(idServico);
                     }

			    } catch (Exception erro) {
			      Log.i("erro", "erro = " + erro);
			    }
			
			return retorno;
		}
		
		
	/**
	 * Returns the text between the first "*" and the last "+". Example: "x*42+y" gives "42".
	 * Without a "+", lastIndexOf returns -1 and substring throws.
	 */
	public String indiceServico(String mensagem) {

		int index1 = mensagem.indexOf("*");
		int index2 = mensagem.lastIndexOf("+");
		return mensagem.substring(index1 + 1, index2);
	}
	
	
    /**
     * Posts a finished job. A reply of fewer than 3 characters is read as a number from its digits
     * alone, so "1" and "1\n" both mean success. On 1, a job with opcao "S" is deleted and any
     * other job becomes status "EE" to wait for settlement. Longer replies change nothing. So do
     * replies with no digits: parseInt("") throws and is caught.
     */
    public void httpClienteConfirmarServicoJaFez(String idServico,String hora, String confirmar, String obs){
	    Log.d("Buscar Servico", " obs obs obs obs obs obs "+obs);
        Log.d("url ", " vai buscar url ");
		
	    Log.d("id  motoboy ", idMotoboy = buscarIdMotoboy()); 
	  
	     Url url = new Url();
	     String urlPost = url.getUrlPostRealizou();
	     ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
	
	    	parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
	        parametrosPost.add(new BasicNameValuePair("idServico", idServico));
	    	parametrosPost.add(new BasicNameValuePair("hora", hora));
			parametrosPost.add(new BasicNameValuePair("finalizar", confirmar));//S para confirmar
					        			
			// statusMotoboy was refreshed by the buscarIdMotoboy call above.
			parametrosPost.add(new BasicNameValuePair("statusNovo", statusMotoboy)); 
			parametrosPost.add(new BasicNameValuePair("obs", obs));
			
	        Log.d("Buscar Servico", " = "+urlPost + parametrosPost.toString());

	      try {
			      String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
					parametrosPost);
			    
			      Log.i("Buscar Servico", "resposta = " + resposta);
                  responseMessage = resposta;
			     
			     int numeroCaracters = resposta.length();
			     
			     Log.d("Buscar Servico", " = "+numeroCaracters);
			     
			     Log.i("servico", "resposta sem espaço = " + resposta);
			     
			     if(numeroCaracters < 3){//O servidor envia como resposta "0" , "1" ou dados da entrega
				     Log.d("Buscar Servico","  entrou < 3 ");
				     int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
				     Log.i("Buscar Servico", "resposta inteiro = "+respostaInteiro);
			        if(respostaInteiro == 1){ 
                      
				       Log.d("Buscar Servico", " informou servidor  ");
                        String opcaoServico = this.buscarDadoTabelaEntrega("opcao", idServico);
                       
                        Log.d("Buscar Servico", " opcao Servico = "+opcaoServico );
                         //se opcao for S deletar servico do banco
                        // se não alterar status para acertar

		                   if("S".equals(opcaoServico)){
                               
			                 Log.d("Buscar Servico", " deletar servico ");
		                   this.deletarServicoBanco(idServico);
		                   }else{
                               
                               Log.d("Buscar Servico", " alterar status do serviço para ficar para acertar  ");
                               
			                   this.alterarCampoTabelaEntrega("status", "EE", idServico);
		                   }
                      
	        	     }
			     }
			} catch (Exception erro) {
			      Log.i("erro", "erro = " + erro);
			}

  }
	
	/**
	 * Posts a pickup through the same URL getter as the finish report. On reply 1 the row is
	 * marked coletado with status CC, and the result of that update is returned.
	 */
	public boolean httpClienteColetarServico(String idServico,String horaColetado,String coletadoCom){
		boolean retorno = false;
	    Log.d("url ", " vai buscar url ");
		
	    Log.d("id  motoboy ", idMotoboy = buscarIdMotoboy());  

	    Url url = new Url();
	    String urlPost = url.getUrlPostRealizou();
	     ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
	
	    	parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
			        
	        parametrosPost.add(new BasicNameValuePair("idServico", idServico));  
			parametrosPost.add(new BasicNameValuePair("horaColetado", horaColetado));
			parametrosPost.add(new BasicNameValuePair("coletadoCom", coletadoCom));

		 
	        Log.d("Buscar Servico", " url = "+urlPost + parametrosPost.toString());
			        Log.d("", "coletado url = "+urlPost + parametrosPost.toString());
			    
	  try {
			      String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
					parametrosPost);
			      
			      Log.i("Buscar Servico", "resposta = " + resposta);
                              responseMessage = resposta;
			      
			     int numeroCaracters = resposta.length();
			     Log.d("numero caracteres ", " = " + numeroCaracters);
			     Log.i("Buscar Servico", "resposta sem espaço = " + resposta);
			     if(numeroCaracters < 3){
			    	 Log.d("entoru menor 3 ", "  ");
			     int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
			     Log.i("resposta ", "resposta inteiro = "+respostaInteiro);
			     
			     if(respostaInteiro == 1){ 
				     Log.d("Buscar Servico", " alterar coletado para S ");
			     retorno = alterarColetadoParaSim(idServico);
		         }
              }
			     } catch (Exception erro) {
			      Log.i("erro", "erro = " + erro);
			     }
		 
		return retorno;
    }
	
	/**
	 * Enviar para servidor o número de vezes que tentou entregar o serviço
	 * @param idServico
	 * @param nVezesTentouAcertar
	 * @param horaAcertado
	 */
	public boolean httpClienteAcertarServico(String idServico,String nVezesTentouAcertar,String horaAcertado){
		// On reply 1 the job row is deleted and the result of the delete is returned. Any other
		// digit code is logged, and the row stays for another try.
		boolean retorno = false;
	    Log.d("url ", " vai buscar url ");
		
	    Log.d("id  motoboy ", idMotoboy = buscarIdMotoboy());  

	    Url url = new Url();
	    String urlPost = url.getUrlPostRealizou();
	     ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
	
	    	parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
			        
	        parametrosPost.add(new BasicNameValuePair("idServico", idServico));  
			parametrosPost.add(new BasicNameValuePair("nVezesTentouAcertar", nVezesTentouAcertar));
			parametrosPost.add(new BasicNameValuePair("horaAcertado", horaAcertado));

		 
	        Log.d("Buscar Servico", " url = "+urlPost + parametrosPost.toString());
			        
	  try {
			      String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
					parametrosPost);
			      
			      Log.i("Buscar Servico", "resposta = " + resposta);
                              responseMessage = resposta;

			      
			     int numeroCaracters = resposta.length();
			     Log.d("numero caracteres ", " = " + numeroCaracters);
			     Log.i("Buscar Servico", "resposta sem espaço = " + resposta);
			     if(numeroCaracters < 3){
			    	 Log.d("entoru menor 3 ", "  ");
			     int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
			     Log.i("resposta ", "resposta inteiro = "+respostaInteiro);
			     
			     if(respostaInteiro == 1){ 
				     Log.d("Buscar Servico", " deletar o serviço do banco ");
			          retorno = this.deletarServicoBanco(idServico);
		         }else{
				     Log.d("Buscar Servico", " deu erro ao enviar para servidor ");
                 }
              }
			     } catch (Exception erro) {
			      Log.i("Buscar Servico", "erro = " + erro);
			     }
		 
		return retorno;
    }
   /*
    * enviar dados para o servidor rejeitarServico
    * deletar serviço rejeitado
    */
    
   public void httpClienteCancelarServico(String idServico,String motivo, String hora ,String finalizar){
     
	    // Posts a cancellation with its reason code and time. On reply 1 the job row is deleted.
	    // Otherwise it keeps status "C", and buscarServicoCancelado keeps finding it.
	    Log.d("url ", " vai buscar url ");
	    
	    try{
	    Log.d("locationManager ", " instanciou ");
	    
	    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    Criteria criteria = new Criteria();

        String provider = locationManager.getBestProvider(criteria, false); 

        Location location = locationManager.getLastKnownLocation(provider);
	    
	
	    }catch(Exception e){
	    	 
	    }

	    Log.d("id  motoboy ", idMotoboy = buscarIdMotoboy()); 
	
	    Url url = new Url();
	    String urlPost = url.getUrlPostrejeitarServico();
	    ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
	
	    	parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
	        parametrosPost.add(new BasicNameValuePair("idServico", idServico));
			
		        parametrosPost.add(new BasicNameValuePair("idMotivo", motivo));
		        parametrosPost.add(new BasicNameValuePair("hora", hora));
		        parametrosPost.add(new BasicNameValuePair("finalizar", finalizar));//S para confirmar
		        			
		        parametrosPost.add(new BasicNameValuePair("statusNovo", statusMotoboy)); 
	        
	        Log.d("url", " = "+urlPost + parametrosPost.toString());

	      try { 
			      String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
					parametrosPost);
			      Log.i("servico", "resposta = " + resposta);
                              responseMessage = resposta;

			     int numeroCaracters = resposta.length();
			     Log.d("numero caracteres ", " = " + numeroCaracters);
			     Log.i("servico", "resposta sem espaço = " + resposta);
			     if(numeroCaracters < 3){
			     Log.d("entoru menor 3 ", "  ");
			     int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
			     Log.i("resposta ", "resposta inteiro = "+respostaInteiro);
			     if(respostaInteiro == 1){ 
			    	 Log.d("entrou resposta = 1 ", " deletar serviço no banco ");
			        this.deletarServicoBanco(idServico);
		         }
              }
			     } catch (Exception erro) {
			      Log.i("erro", "erro = " + erro);
			     }

  }
   
     /**
      * Confirms that a job reached the app. On reply 1, a job that already has status "EE" (a
      * settle-only job) keeps it, and any other job moves to "AA". confirmadoServidor becomes "S"
      * in the same update, so buscarServicoSalvoBancoAindaNaoConfirmouServidor stops returning the
      * job.
      */
     public void httpClienteConfirmarServicoApp(String idServico, String confirmarServicoApp){
    	     
	    Log.d("url ", " vai buscar url ");
		
	    Log.d("id  motoboy ", idMotoboy = buscarIdMotoboy());  
	    
	    Url url = new Url();
	    String urlPost = url.geturlPostConfirmarServicoApp();
	    ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
	
	    	parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
	        parametrosPost.add(new BasicNameValuePair("idServico", idServico));
			parametrosPost.add(new BasicNameValuePair("confirmarServicoApp", confirmarServicoApp));
			parametrosPost.add(new BasicNameValuePair("statusNovo", statusMotoboy)); 
	  
	        Log.d("url", " = "+urlPost + parametrosPost.toString());

	      try {
			      String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
					parametrosPost);
			      Log.i("servico", "resposta = " + resposta);
                              responseMessage = resposta;
			      
			     int numeroCaracters = resposta.length();
			     Log.d("numero caracteres ", " = " + numeroCaracters);
			     Log.i("servico", "resposta sem espaço = " + resposta);
			     if(numeroCaracters < 3){
			     Log.d("entoru menor 3 ", "  ");
			     int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
			     Log.i("Buscar Servico", "resposta inteiro = "+respostaInteiro);
	  
			     if(respostaInteiro == 1){//if entrou resposta igual a 1 
			    Log.d("entrou resposta = 1 ", " vai alterar para  S "); 

			    Log.i("Buscar Servico", "buscar status no banco ");
			    String status = this.buscarDadoTabelaEntrega("status", idServico);
			    
			    Log.i("Buscar Servico", "status banco =  "+status);
			    
			    //O status pode ser AA = aguardando coleta OU EE = para entregar o endereço, para que foi coletado
			    if(!"EE".equals(status)){
			    	status = "AA";
			    }
			    Log.i("Buscar Servico", "status = "+status);
			    
			    this.alterarConfirmadoServidorParaSim(idServico, status);
			     }
	    }
            
			     } catch (Exception erro) {
			      Log.i("erro", "erro = " + erro);
			     }
		 
     }
     
     
      /**
       * Reads a job count from a reply shaped like "* n *". Whitespace runs are collapsed first,
       * so any spacing of a zero matches " * 0 * ". Otherwise the text between the first and last
       * "*" is stripped and parsed. Example: "\n*  3 *" becomes " * 3 *", which yields " 3 " and
       * then 3. A reply without two "*" makes substring or parseInt throw.
       */
      public int quantidadeServico(String responseString){
        
          String resposta = responseString.toString().replaceAll("\\s+"," "); 

          int retorno = 0;

          Log.d("quantidade", "quantidade de serviço "+resposta); 

          if(" * 0 * ".equals(resposta) || resposta == null){
          retorno = 0;
          }else{ 

            String quantidade = this.numeroDeServicos(resposta);
            quantidade = quantidade.replaceAll("\\s+","");
            retorno = Integer.parseInt(quantidade);
          }

          return retorno;

    } 
     
	 
	 
	 /**
	  * Text strictly between the first and the last "*".
	  */
	 public String numeroDeServicos(String resposta) {

		 int index1 = resposta.indexOf("*");
		 int index2 = resposta.lastIndexOf("*");
		 return resposta.substring(index1 + 1, index2);
	}
	 
   /*
    * String resposta possui o formato 	 ^idServico+descricaoServico/
    */
  
   public String idServico(String resposta) {

    // Example: "^42+Levar caixa/" gives "42". The end is the last "+", so a description containing
    // "+" would leak into the id.
    int index1 = resposta.indexOf("^");
    int index2 = resposta.lastIndexOf("+");
    return resposta.substring(index1 + 1, index2);
   }
   
   public String descricaoServico(String resposta) {

    // Between the first "+" and the last "/". Example: "^42+Levar caixa/" gives "Levar caixa". A
    // "/" inside the description is kept, since only the last one ends the text.
    int index1 = resposta.indexOf("+");
    int index2 = resposta.lastIndexOf("/");
    return resposta.substring(index1 + 1, index2);
   }
   

                /****************************************************************************************************************
    *                     Notificar serviço
    ****************************************************************************************************************/
   
    public void notificacao(String texto) { 
    // Shows a job-request notification whose id is texto parsed as an integer; non-numeric text
    // throws. It is tagged with responseMessage, so a later call with the same tag and id replaces
    // it. The final assignment of defaults to DEFAULT_SOUND replaces the flags ORed in before it,
    // so sound comes from defaults and vibration from the explicit pattern. The method then blocks
    // the calling thread for 5 s and vibrates for one more second.
    Log.d("vai notificar", " agora ");
   
     int idNotificacao = Integer.parseInt(texto);
    
     int tentativas = 0;
    
      Notification notificacao = new Notification(R.drawable.cicle, "Solicitação de coleta ", System.currentTimeMillis());
      notificacao.defaults |= Notification.DEFAULT_VIBRATE;
      notificacao.defaults |= Notification.DEFAULT_SOUND;
      notificacao.defaults |= Notification.DEFAULT_ALL;
      notificacao.flags |= Notification.FLAG_AUTO_CANCEL;
      notificacao.flags |= Notification.FLAG_ONGOING_EVENT;
      notificacao.defaults = Notification.DEFAULT_SOUND;
      Log.d("vai notificar", " ate aqui ");
      
      Intent intent = new Intent(getApplicationContext(), ReceberServico.class); //INTENT RECEBER SOLICITAÇÃO 
      Log.d("vai notificar", " intent ");
      intent.putExtra("mensagem", responseMessage);
      
      Log.d("vai notificar", " mensagem ");
      
      PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), idNotificacao, intent, Intent.FLAG_ACTIVITY_NEW_TASK); 
      Log.d("vai notificar", " PendingIntent ");

      notificacao.setLatestEventInfo(getApplicationContext(), "Solicitação "+idNotificacao, "Temos serviço para você", pendingIntent);
      
      Log.d("vai notificar", " localNotification ");

        // Pattern in milliseconds: wait 250, vibrate 180, pause 500, vibrate 180.
        long[] padrao_vibracao = new long[] { 250, 180, 500, 180};
        
        Log.d("vai notificar", " localNotification 2");
        notificacao.vibrate = padrao_vibracao;//vibra o telefone
        
        String tagNotificacao = "notificacao_"+responseMessage;
        
        Log.d("notoficacao", "Not"+tagNotificacao);
        NotificationManager nm = 
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The (tag, id) pair identifies the notification, so the same responseMessage and id
        // update the existing one instead of adding another.
        nm.notify(tagNotificacao, idNotificacao, notificacao);
        
        Log.d("vai notificar", " localNotification 4");
        
        try {
      Thread.sleep(5000);

      tentativas++;
      Context mContext = getBaseContext();
      
      Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	  long tempo = 1000;
			 	 	
	  vibrator.vibrate(tempo);
      
      Log.d("Aguardando ", "ler msg serviço");
     } catch (Exception excecao) {
      Log.d("aguardando ler msg ", excecao.getMessage());            }
    
     }
  
    /************************************************************************************************************************
     *                                      Notificação msg
     ************************************************************************************************************************/
   
    public void notificacaoM() { 
    	// Shows an "entrega" notification that opens ListarEntregas. Math.round(Math.random())
    	// yields only 0 or 1, so at most two of these can coexist for one tag. The same number
    	// also serves as the PendingIntent request code.
    	Log.d("vai notificar", " MMMMMMMMM ");
    	
    	 int id = (int) Math.round(Math.random());
    	 
      Notification notification = new Notification(R.drawable.moto, "Entrega para você", System.currentTimeMillis());
      
      notification.defaults |= Notification.DEFAULT_VIBRATE;
      notification.defaults |= Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_ALL;
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      notification.flags |= Notification.FLAG_ONGOING_EVENT;
     
      Intent notificationIntent  = new Intent(getApplicationContext(), ListarEntregas.class);
      Log.d("id ", " idNotificação = "+id);
      PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 
    		  id, notificationIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
      
      
      Log.d("vai notificar", " MMMMMMMMM 11 ");
      Log.d("contentIntent ", "  = "+contentIntent);
        
      notification.setLatestEventInfo(getApplicationContext(), 
      "Solicitação", "Temos entrega para você", contentIntent);
      
    	long[] padrao_vibracao = new long[] { 250, 180, 500, 180};
    	notification.vibrate = padrao_vibracao;//vibra o telefone
      Log.d("vai notificar", " MMMMMMMMM 22");
      
      // Unique identifier for notification. It allows to update, replace, and remove the notification from the status bar
      
      String nomeNotificacao = "notificacao_"+responseMessage;
      
      NotificationManager nm = 
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      nm.notify(nomeNotificacao, id, notification);
      
      Log.d("vai notificar", " MMMMMMMMM 33");
    }
   

    

  /**
   * Clears rodando so the worker exits after its current sleep, when the while condition is
   * checked again.
   */
  public void onDestroy() {            
        rodando = false;
        // solta o wake lock que onCreate adquiriu
        wl.release();
  } 

  /**
   * Calls stopSelf before delegating, so this service also stops itself besides the one named by
   * the Intent.
   */
  @Override
  public boolean stopService(Intent name) {
        stopSelf();		
        return super.stopService(name);
  }
      
   public void onPause() {
    		Log.d("Cadastro", "Caiu no OnPause");  
    	} 
  
  /**
   * Started-only service: binding returns null.
   */
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
    
  /*
   * Buscar id Motoboy
   */

  public String buscarIdMotoboy(){
    // Returns id from the last motoboy row and, as a side effect, stores that row's status in
    // statusMotoboy. No rows gives null. Any exception, such as a missing table, gives "0". A NULL
    // id or status in a row makes Log.d throw inside the try, which also ends in "0".
    String idMotoboy ;
   
    try{                 
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);

            //Query database
            Cursor cursor;
            cursor = db.rawQuery("SELECT id, status FROM motoboy ",null);
             
            idMotoboy = null;

            while (cursor.moveToNext()) {                                        
             idMotoboy = cursor.getString(cursor.getColumnIndex("id"));
             statusMotoboy = cursor.getString(cursor.getColumnIndex("status"));
             
             Log.d("id",idMotoboy);
             Log.d("status",statusMotoboy);
           }
            
           db.close();

        }catch (Exception e) {
        	idMotoboy = "0";
        }
          return idMotoboy; 
    }
  
  /*
   * status Motoboy
   */

  public String buscarStatusMotoboy(){
    // Same read, returning only status: null when there are no rows, "OF" on any exception.
    String statusM ;
   
    try{                 
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);

            //Query database
            Cursor cursor;
            cursor = db.rawQuery("SELECT id, status FROM motoboy ",null);
             
            statusM = null;

            while (cursor.moveToNext()) {                                        
             
             statusM = cursor.getString(cursor.getColumnIndex("status"));
             
             
             Log.d("status",statusM);
           }
            
           db.close();

        }catch (Exception e) {
        	statusM = "OF";
        }
          return statusM; 
    }

  
  /*
   * Verificar se existe conexão com a internet
   * se não houver não realizar consulta
   */
  
  public boolean statusConexao(){
    
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    // Only mobile and Wi-Fi links count as connected. Without a mobile radio (Wi-Fi-only
    // tablets) its NetworkInfo is null.
    NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    return (mobile != null && mobile.isConnected()) 
        ||  
        (wifi != null && wifi.isConnected());
     
  }
  
    /**
     * Posts a connection-failure notification using the int value of a style resource as its id,
     * so each call replaces the previous alert instead of stacking another.
     */
    public void alertaConexao(){
    	 NotificationManager gerenciadorNotificacao = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
    	 Notification notificacao = new Notification(R.drawable.box_login, "Falha de conexão..! ", System.currentTimeMillis());
    	 notificacao.flags |= Notification.FLAG_AUTO_CANCEL;
    	 notificacao.flags |= Notification.FLAG_ONGOING_EVENT;
    	 notificacao.setLatestEventInfo(this, "Sem conexão a internet. ", "EXEMPLOAPP informa Falha na conexão..", PendingIntent.getActivity(this, 0, new Intent(this, BuscarServico.class), 0));
    	 gerenciadorNotificacao.notify(R.style.AppBaseTheme, notificacao);
    }
    
    
   public void paurarServico(){
    
   }
   
    /******************************************************************************************************************************
     *                                          mensagem
     ******************************************************************************************************************************/
    
    public String buscarMensagens() { 

		  // Returns the text of the last message waiting to be sent (status "M", not yet
		  // confirmed), or null. It opens bancoMotoboy.db, a different file from motoboyM.db,
		  // where criarBancoMensagem creates mensagem. alterarMensagemInformarEnvioServidor writes
		  // to the same bancoMotoboy.db.
		  Log.d("ms","buscar mensagens");
		  String retorno = null;
			try {

				SQLiteDatabase db = openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE,
						null);
				Cursor cursor = db.rawQuery("SELECT descricao,status,confirmadoServidor FROM mensagem where confirmadoServidor is null and status = 'M'", null);

				Log.i("ms","vai buscar mensgaem ---------------while");
				while (cursor.moveToNext()) {

					retorno = cursor.getString(cursor.getColumnIndex("descricao")); 
					Log.d("ms"," descricao = " + retorno);

					String status = cursor.getString(cursor.getColumnIndex("status"));; 
					Log.d("ms"," status = " + status);

				}

				db.close();

			} catch (Exception e) {
				Log.d("ms", "nao buscou " + e);
			}

			return retorno;
	}
  
    /**
     * Buscar pergunta do cliente para o motoboy
     * @return pergunta cliente ou 0 se não houver pergunta
     * 
     */

   public String buscarPerguntaCliente(String mensagem) { 

			// Returns perguntaCliente of the last message whose descricao matches. "0" means no
			// row matched; null means the matching row's column is NULL.
			Log.d("Buscar Servico","buscar resposta cliente");
			
			String retorno = "0";
       
	    try{
	       
	       SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

	       Cursor cursor = db.rawQuery("SELECT perguntaCliente FROM mensagem where descricao = ?", new String[]{mensagem});

		        Log.i("Buscar Servico", "vai buscar perguntaCliente ---------------while");
		        while (cursor.moveToNext()) { 

		            retorno = cursor.getString(cursor.getColumnIndex("perguntaCliente")); 
		            
		            Log.d("Buscar Servico"," perguntaCliente 1 = " + retorno);
		            Log.i("Buscar Servico"," perguntaCliente 2 = " + retorno);
                        }
	       
	       db.close();
	
	      } catch (Exception e) {
	        Log.d("Buscar Servico", "nao buscou " + e);
	      }
	
	      return retorno;
	}

    /**
     * Marcar mensagem como enviada ao servidor
     */
	
	 public boolean alterarMensagemInformarEnvioServidor(String descricao, String confirmadoServidor) {
	    	 // Marks every row with this text as sent. Matching is by descricao, so identical
	    	 // texts are all flagged together.
	    	 Log.d("ms", "vai alterar");
	    	 boolean retorno = false;
	    	 
	    	 try{
	    	  SQLiteDatabase db = openOrCreateDatabase("bancoMotoboy.db",Context.MODE_PRIVATE, null);

			  String sql = "UPDATE mensagem SET confirmadoServidor = ? where descricao = ? ";
	    	  db.execSQL(sql, new Object[]{confirmadoServidor, descricao});
	    	  
	    	  db.close();
	    	  
	    	  Log.d("ms", "allterou sql = "+sql);
			  retorno = true;
	    	  
	    	 }catch(SQLException erro){
	    	   Log.d("ms", "não allterou");
	    	 }
	    	 return retorno;
	   } 
	
	 
  /**
   * Alterar hora que o motoboy viu a pergunta do cliente
   * @param perguntaCliente
   * @return 
   */
	
	 public boolean alterarMensagemHoraMotoboyViu(String perguntaCliente, String horaMotoboyViu) {
		 // Stamps horaMotoboyViu on every row tied to that client question.
		 Log.d("Buscar Servico", "vai alterar hora motoboy viu");
		 boolean retorno = false;
		
		 try{
		  SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);

		   String sql = "UPDATE mensagem SET horaMotoboyViu = ? where perguntaCliente = ? ";
		  db.execSQL(sql, new Object[]{horaMotoboyViu, perguntaCliente});
                  
		  db.close();
                  
		  Log.d("Buscar Servico", "allterou sql = "+sql);
		  retorno = true;
		
		 }catch(SQLException erro){
		   Log.d("Buscar Servico", "não allterou");
		
		 }
		 return retorno;
	}
	 
	 /**
	  * Sends at most one pending message per call. True means one was found, not that the server
	  * accepted it.
	  */
	 public boolean enviarMensagemServidor(){
		 
		 boolean retorno = false;
			Log.d("ms", "enviar msg para servidor ");
			String mensagem = this.buscarMensagens();
			Log.d("ms", "msg = "+mensagem);
			if(mensagem != null){
			 this.httpClienteEnviarMensagemServidor(mensagem);
			 retorno = true;
			}
		 
			return retorno;
		}
	 
	 
	 /**
	  * Verificar se tem id mensagem no banco
	  * Para confirmar que o servidor recebeu a mensagem
	  */
	 public void confirmarMensagemQueMensagemChegou(){
		 
		 // Acknowledges a received message. It takes the idMensagem of the last row with status
		 // "C" ("0" when there is none) and posts it if found. On reply 1 the row's status becomes
		 // "O", which takes it out of this query.
		 String idMensagemServidor = "0";
                 
                 String condicao =  " status = 'C' ";
                 String tabela =  " mensagem ";
                 String parametro = "idMensagem";
                 
		 Log.i("Buscar Servico", "horaMotoboyViu = "+idMensagemServidor);
		
                  idMensagemServidor = this.buscarParametroBanco(parametro, condicao, tabela);
                 
		 Log.i("Buscar Servico", "id Mensagem para confirmar = "+idMensagemServidor);
		 
		 if("0".equals(idMensagemServidor)){
			
			 Log.i("Buscar Servico", "não tem mensagem confirmar no servidor ");
			
		 }else{
	
			Log.i("Buscar Servico", "tem mensagem para confirmar no servidor = ");
			
			this.httpClienteMensagemInformarQueChegou(idMensagemServidor);
	    }
	 }
	 
	 
	 /**
	  * Generic single-column read from mensagem. parametro and condicao are pasted into the SQL as
	  * written. Returns "0" when no row matches or the query fails.
	  */
	 public String buscarParametroMensagem(String parametro, String condicao) { 

		  Log.d("Buscar Servico","buscar "+parametro);
		  
		  String retorno = "0";
			try {

				SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

				Cursor cursor = db.rawQuery("SELECT "+parametro+" FROM mensagem where "+condicao+" ", null);
				
				Log.i("Buscar Servico",
						"vai buscar  ----- "+parametro+" condição = "+condicao);
				while (cursor.moveToNext()) {

					retorno = cursor.getString(cursor.getColumnIndex(""+parametro));
					Log.i("Buscar Servico", " retorno sql = " + retorno);

				}

				db.close();

			} catch (Exception e) {
				Log.d("Buscar Servico", "nao buscou " + e);
			}

			return retorno;
	}
	 
	 /**
	  * Posts an outgoing message, URL-encoded as UTF-8 before it is added as a form value, with
	  * resposta "0". On reply 1 the message text is flagged as sent in bancoMotoboy.db.
	  */
	 public void httpClienteEnviarMensagemServidor(String mensagem){
	  
		    String idMensagem = null;
                    
		    Log.d("ms", " vai buscar url enviar msg ");
		    
		    idMotoboy = this.buscarIdMotoboy(); 
                    
                    Log.i("ms", "idMensagem = "+idMensagem);
		    
		    idMensagem = this.buscarPerguntaCliente(mensagem);
		    
		    if("0".equals(idMensagem)){
		    	idMensagem = "0";
		    	Log.i("ms", "idMensagem dentro = "+idMensagem);
		    }
		    Log.i("ms", "idMensagem fora = "+idMensagem);
		    
		    Log.i("ms", " idMotoboy = " + idMotoboy);
                    Log.d("Buscar Servico","idMotoboy = "+idMotoboy);
		  
                    Log.d("ms","mensagem antes URLE  = "+mensagem);
	        String msgEncode = null;
	        try {
			msgEncode = URLEncoder.encode(mensagem, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(BuscarServico.class.getName()).log(Level.SEVERE, null, ex);
                        Log.d("ms","ERRO URLE = "+ex);
		}
               Log.d("ms","mensagem apos URLE  = "+msgEncode);
               Log.d("Buscar Servico", "msgecode deixar acento  = "+ msgEncode);
			
		    Url url = new Url(); 
		    String urlPost = url.getUrlPostRespondersms();
		    ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		
		    	parametrosPost.add(new BasicNameValuePair("idMotoboy", idMotoboy));						
		   
		    	parametrosPost.add(new BasicNameValuePair("mensagemNova", msgEncode));//tratar apostrofe
                    parametrosPost.add(new BasicNameValuePair("resposta", "0"));
		        
		        Log.d("ms", "url = "+urlPost + parametrosPost.toString());
			        
		  try {
				      String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
						parametrosPost);
				      Log.i("ms", "resposta = " + resposta);
                                      
                                      // The reply is reduced to its digits before parsing. "1"
                                      // means accepted; a reply with no digits throws and is only
                                      // logged.
                                      int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
                                      Log.i("ms", "resposta int = "+respostaInteiro);
                                      
                                      if(respostaInteiro == 1){//if entrou resposta igual a 1 
                                          Log.d("ms"," resp = 1 "); 
                                          
                                          this.alterarMensagemInformarEnvioServidor(mensagem,"S");
                                          
                                      }else{
                                      Log.i("ms", "deu algum erro " + respostaInteiro);
                                      }
				     } catch (Exception erro) {
				      Log.i("ms", "erro = " + erro);
				     }
	 }
	 
	 
	 /**
	  * Posts the server id of a received message to the same endpoint as outgoing messages, with
	  * idMensagemServidor instead of mensagemNova. On reply 1 the message status becomes "O".
	  */
	 public void httpClienteMensagemInformarQueChegou(String idMensagemServidor){
		    
		    Log.d("Buscar Servico", " informar que mensagem chegou no celular ");

		    idMotoboy = this.buscarIdMotoboy(); 
		    
		    Log.i("Buscar Servico", "idMensagem serviror = "+idMensagemServidor);
		    Log.i("Buscar Servico", " idMotoboy = " + idMotoboy);
                     Log.d("Buscar Servico", "idMotoboy = "+idMotoboy);
		  
		     Url url = new Url(); 
		     String urlPost = url.getUrlPostRespondersms();
		     ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		
		    	parametrosPost.add(new BasicNameValuePair("idMotoboy", idMotoboy));						
		   
		    	parametrosPost.add(new BasicNameValuePair("idMensagemServidor", idMensagemServidor));//informar que a mensagem chegou
			  
		        Log.d("Buscar Servico", "url = "+urlPost + parametrosPost.toString());
			        
		      try {
				      String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
						parametrosPost);
				      Log.i("Buscar Servico", "resposta = " + resposta);
                                      
                                      int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]", ""));
                                      Log.i("Buscar Servico", "resposta int = "+respostaInteiro);
                                      
                                      if(respostaInteiro == 1){//if entrou resposta igual a 1 
                                          Log.d("Buscar Servico"," vai alterar horaMotoboyViu para ok "); 
                                          
                                          this.alterarStatusMensagem("O", idMensagemServidor);
		                                  
                                      }else{
                                      Log.i("Buscar Servico", "deu algum erro " + respostaInteiro);
                                      }
				     } catch (Exception erro) {
				      Log.i("erro", "erro = " + erro);
				     }
		 
	 }
	 
	 
	 /**
	  * Buscar parametro no banco de dados contendo as sequintes informações
	  * tabela
	  * condição de busca
	  * campo para ser buscado 
	  * @param parametro
	  * @param condicao
	  * @param tabela
	  * @return string com o resultado da busca
	  */
	 
	 public String buscarParametroBanco(String parametro, String condicao, String tabela){

		  // Reads one column from any table in motoboyM.db using a caller-written WHERE text.
		  // Returns the value from the last row, or "0" when no row matches or the query fails,
		  // for example when the table is missing. A NULL in the matched row returns null.
		  // Example: ("domingo", " 1 = 1 ", "configuracao") returns the Sunday flag of the last
		  // settings row.
		  Log.d("Buscar Servico","buscar "+parametro+" condicao = "+condicao+" banco ="+tabela);

		  String retorno = "0";
			try {

				SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

			    String sql = "SELECT "+parametro+" FROM "+tabela+" where "+condicao+" ";
				Cursor cursor = db.rawQuery(sql, null);

				Log.i("Buscar Servico",
						"vai buscar  ----- "+sql);
				while (cursor.moveToNext()) {

					retorno = cursor.getString(cursor.getColumnIndex(""+parametro));
					Log.i("Buscar Servico", " retorno sql = " + retorno);

				}

				db.close();

			} catch (Exception e) {
				Log.d("Buscar Servico", "nao buscou " + e);
			}

			return retorno;
	}

  
	
    /**
     * Builds UPDATE tabela SET parametro = 'valor' WHERE condicao as one string. valor is wrapped
     * in single quotes, so it must not contain one. Returns false only on SQLException.
     */
    public boolean updateGenerico(String parametro,String valor, String tabela, String condicao){

	   Log.d("Buscar Servico", " update "+parametro+valor+tabela+condicao);
	   boolean retorno = false;

	   try{
	    SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);                         

	    String sql = "UPDATE "+tabela+" SET "+parametro +" = '"+valor+"' where "+condicao+" ";
	    db.execSQL(sql);
	    
	    Log.d("Buscar Servico", " sql = "+sql);

	    db.close();

	    Log.d("Buscar Servico", "allterou ");
	    retorno = true;

	   }catch(SQLException erro){
	     Log.d("Buscar Servico", "não allterou");

	   }
	   return retorno;
	 }
  
}
