/*
 * Polls the server for the courier's open work and mirrors the reply into the local database and
 * Android notifications. buscaEntrega builds a GET request from the courier id, position, status,
 * app version and any pending call row, then parses the XML reply. It branches on the service's
 * cotacao field: closed services are saved and possibly notified, requests go through
 * solicitacaoServico, and anything else is read as a message to delete a service or to show info.
 * salvarEntregaBanco inserts a new service with its addresses, or updates an existing one and
 * prunes addresses no longer in the XML. Every database, reader and notification call uses the
 * shared Context field.
 */
package com.galtenor.buscarEntrega;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.galtenor.configuracao.ConfiguracaoCliente;
import com.galtenor.configuracao.NomeBotao;
import com.galtenor.controller.ControleDadosMotoboy;
import com.galtenor.dao.BancoEndereco;
import com.galtenor.dao.BancoEntrega;
import com.galtenor.dao.BancoLigacoes;
import com.galtenor.dao.BancoMensagem;
import com.galtenor.dao.DeletarEntregaBanco;
import com.galtenor.dao.DeletarGenerico;
import com.galtenor.dao.SelectGenerico;
import com.galtenor.dao.UpdateGenerico;
import com.galtenor.motoboy.Url;
import com.galtenor.notificacao.NotificacaoCorridaMototaxi;
import com.galtenor.notificacao.NotificacaoEntrega;
import com.galtenor.notificacao.NotificacaoMsgInfo;
import com.galtenor.notificacao.NotificacaoSolicitacaoNova;
import com.galtenor.util.GravaPreferencias;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class BuscarEntrega {

    /**
     * Context handed to every DAO, reader and notification created here; set once by the
     * constructor.
     */
    Context contexto;
    /**
     * Static, so shared by all instances: reset to empty at the start of each buscaEntrega and set
     * to "S" when the reply carried a service, a deletion or an info message. It stays empty for
     * identificacao "0", for any unrecognized reply, and when an exception is thrown before a
     * branch is reached.
     */
    public static String RETORNOUENTREGAMSG;
    /**
     * Coordinates of the latest buscaEntrega call, copied here before the URL is built.
     */
    Double  la,lo;


    public  BuscarEntrega(Context context) {
        contexto = context;     
    }

    /**
     * Turns any value into a quoted SQL literal with inner single quotes doubled, e.g. 12 becomes
     * '12' and O'Neil becomes 'O''Neil'. String.valueOf turns a null argument into the text null,
     * so the literal becomes 'null'.
     */
    private static String literalSql(String valor) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }

    /**
     * Runs one polling round and reports whether it was handled. It returns true for an empty or
     * ignored reply, and the save, update or confirmation result in the service and message
     * branches. Any exception, including timeouts, bad XML and database errors, gives false. A
     * pending call's text may be appended to statusInternet, while la and lo are sent unchanged.
     */
    public boolean buscaEntrega(Double la,Double lo, String statusInternet) {
        RETORNOUENTREGAMSG = "";
        String idLigacao = "";//utilizado para ver qual estava sendo feita para deletar do banco depois de ler
        BancoLigacoes bancoLigacao = new BancoLigacoes(contexto);
        // The stored call row comes back with its id at index 0 and its text at index 1; a null or
        // empty id means nothing is waiting.
        String[] ligacao = bancoLigacao.buscaLigacaoBanco();
        Log.d("se", "buscou ligação banco " + ligacao[0] + " - " +ligacao[1]);
        if (ligacao[0] != null && !"".equals(ligacao[0])) {
            Log.d("se", "tem ligação para enviar " + ligacao[0] + "  " );
            // The pending call text is sent inside the statusInternet parameter, e.g. status "A"
            // plus call text "B" is sent as "AB". Its id is kept so the row can be deleted once
            // the server has answered.
            statusInternet = statusInternet + ligacao[1];
            idLigacao = ligacao[0];

        }

        try {
            // Only this parameter is URL-encoded, so spaces become + and accented characters
            // become %XX escapes; the other query values are concatenated unchanged.
            statusInternet = URLEncoder.encode(statusInternet, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(BuscarEntrega.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.la = la;
        this.lo = lo;

        Log.d("se", "dentro da classe buscarEntrega " + this.la + "  " + this.lo);
        boolean retorno;
        try {
            Log.d("se", "vai buscar xml statusinternet = " + statusInternet);
            Url u = new Url();
            ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);
            String idMotoboy = cdm.retornaIdMotoboy();
            String status = cdm.buscaStatusMotoboy();
            String urlBuscarEntrega = u.getUrlPostEntregasAbertas();

            ConfiguracaoCliente cc = new ConfiguracaoCliente();
            String versaoApp = cc.getVersaoApp();

            GravaPreferencias gp = new GravaPreferencias(contexto);
            String ativoInativo = gp.RecuperaPreferencias("ativo");
            Log.d("img", "ativoInativo = " + ativoInativo);

            // Builds a GET query with seven parameters. Double values print in Java's default
            // form, e.g. -23.5, and a null coordinate becomes the text null.
            urlBuscarEntrega = urlBuscarEntrega + "?id=" + idMotoboy + "&la=" + this.la + "&lo=" + this.lo + "&statusNovo=" + status +
                    "&statusInternet=" + statusInternet + "&versao=" + versaoApp + "&ativo=" + ativoInativo;
            Log.d("img","url = " + urlBuscarEntrega);

            Log.d("se", "url = " + urlBuscarEntrega);

            URL url = new URL(urlBuscarEntrega);
            URLConnection urlConnection;
            urlConnection = url.openConnection();

            // Applied to both connecting and reading, so a stalled server makes getInputStream or
            // parse throw after 25 seconds without progress, which lands in the outer catch and
            // returns false.
            int tempoExecucaoUrl = 25000;//timeout em milissegundos
            
            urlConnection.setConnectTimeout(tempoExecucaoUrl);
            urlConnection.setReadTimeout(tempoExecucaoUrl);

            DocumentBuilder db;

            db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Log.i("se", "lx 1 ");
            Document documentoXml;

        
            // The stream is closed in finally even when parsing fails; the parse exception still
            // propagates to the outer catch.
            InputStream entrada = urlConnection.getInputStream();
            try {
                documentoXml = db.parse(new InputSource(entrada));
            } finally {
                entrada.close();
            }
            Log.i("se", "lx 2 ");
            // Merges adjacent text nodes so the readers see each element's text as one node.
            documentoXml.getDocumentElement().normalize();
            Log.i("se", "lx 3 ");

            //deletar ligacao do banco ....leu corretamente
            if (!"".equals(idLigacao)) {
                // Deleting only after a parsed reply means a failed request keeps the call row, so
                // it is appended again on the next round.
                DeletarGenerico deletarGenerico = new DeletarGenerico(contexto);
                if (deletarGenerico.deletar("_id = " + idLigacao, "ligacao")) {
                    Log.d("se", " ligação : " + idLigacao + " deletado com sucesso ");
                } else {
                    Log.d("se", " ligação : " + idLigacao + " não deletou banco ");
                }
            }

            //recuperar entrega do servidor
            LerXml lerXml = new LerXml(contexto);
            Log.i("lx", "documentoXml =  " + documentoXml);
            ServicoXml servicoXml = new ServicoXml();
            // The parsed service chooses the branch below through its cotacao field.
            servicoXml = lerXml.lerXmlServico(documentoXml);
            Log.d("se", "tempo notificar = " + servicoXml.getTempoNotificacaoAntesColeta() + " tipoAlerta = " + servicoXml.getTipoAlerta());

            Log.d("se", "cotacao = " + servicoXml.getCotacao() + " id = " + servicoXml.getId());
            
            Log.d("se", "valor = " + servicoXml.getValor() + " id = " + servicoXml.getValorNegociado());

            //cliente espiao nao notifica
            if("espiao".equals(cc.getNomeCliente())) {
                // No service branch matches this value, so the "espiao" client falls into the
                // message path. There its identificacao is also rewritten, so for that client
                // nothing is saved, notified or confirmed, and the round returns true.
                servicoXml.setCotacao("naoNotificar");
            }
         
            // Closed service: it is saved or merged first, and status updates and notifications
            // happen only if that save succeeded.
            if ("fechado".equals(servicoXml.getCotacao())) {
                RETORNOUENTREGAMSG = "S";
                Log.d("se", "fechado vai salvar no banco ");
                // salvarEntregaBanco sets the service status to "AT" when it updates an address
                // that is already stored, and that status suppresses the notification further
                // down.
                retorno = salvarEntregaBanco(documentoXml, servicoXml);
                if (retorno) {
                    if ("S".equals(servicoXml.getMototaxi())) {
                        Log.d("se", "Corrida de mototaxi nao precisa notificar ");
                        //alterar o status no banco informando que foi lida
                        UpdateGenerico upg = new UpdateGenerico(contexto);
                        // statusApp 'M' marks the motorcycle-taxi ride; retorno keeps the save
                        // result on this path.
                        upg.update("statusApp = 'M'", "entrega", "idServico = " + literalSql(servicoXml.getId()) + " ");
                        NotificacaoCorridaMototaxi.notCorridaMototaxi("Oba","Temos serviço para você",contexto);

                    } else if ("F".equals(servicoXml.getStatus())) {
                        //somente se chegou para apenas acertar
                        Log.d("se", "Apenas chegou para motoca acertar ");
                        // Saves a second time before the status change; because the service now
                        // exists, this call takes the update path.
                        salvarEntregaBanco(documentoXml, servicoXml);
                        Log.d("se", "fazer update statusApp A aparecer somente no menu acertar ");
                        UpdateGenerico ug = new UpdateGenerico(contexto);
                        String dados = " statusApp = 'A' ";
                        String condicao = " idServico = " + literalSql(servicoXml.getId()) + " ";
                        // The round's result here becomes the statusApp update result rather than
                        // the save result.
                        retorno = ug.update(dados, "entrega", condicao);

                    } else {

                            // Status "AT", whether sent by the server or set during the save
                            // above, marks a mere change, so no notification is shown.
                            if (!"AT".equals(servicoXml.getStatus())) {//caso seja somente altereção qualquer
                                Log.d("se", " chegou corrida notificar ==  " + servicoXml.getNotificar());
                                if (!"N".equals(servicoXml.getNotificar())) {//somente se for para notificar
                                   
                                    NomeBotao nome = new NomeBotao();

                                    String tituloNotificacao = nome.getTituloNotificacao();
                                    String subtituloNotificacao = nome.getSubtituloNotificacao();
                                   
                                    // The two calls differ only in the dispara flag, which is "S"
                                    // when tipoAlertaHoraChega is "1" and "N" otherwise.
                                    if ("1".equals(servicoXml.getTipoAlertaHoraChega())){
                                        String dispara = "S";
                                        NotificacaoEntrega.notEntrega(tituloNotificacao,subtituloNotificacao,servicoXml.getId(),servicoXml.getUrgente(),1,dispara,contexto);  
                                    } else {
                                        String dispara = "N";
                                        NotificacaoEntrega.notEntrega(tituloNotificacao,subtituloNotificacao,servicoXml.getId(),servicoXml.getUrgente(),1,dispara,contexto);   
                                    }

                                }

                            }
                    }
                }
            } else if ("solicitacao".equals(servicoXml.getCotacao())) {
                //eh uma solicitação de serviço
                RETORNOUENTREGAMSG = "S";
                Log.d("se", "Solicitacao de serviço valor =" + servicoXml.getValor() + " vN "+ servicoXml.getValorNegociado());
                // Yields false if the save fails, otherwise the server confirmation result from
                // solicitacaoServico.
                retorno = solicitacaoServico(documentoXml, servicoXml);
            } else {
                Log.d("se", "Pode ser msg que ta vindo");

                MensagemMotoboy mensagem;
                mensagem = new MensagemMotoboy();
                LerXmlMensagem lerMensagem = new LerXmlMensagem(contexto);
                // Reached for any cotacao other than the two above; the same document is now read
                // as a message.
                mensagem = lerMensagem.lerXmlMensagem(documentoXml);
              
                //cliente espiao nao notifica
                if("espiao".equals(cc.getNomeCliente())) {
                    mensagem.setIdentificacao("naoNotificar");
                }

                // Identificacao "0" means the server sent nothing, and the round counts as
                // handled.
                if ("0".equals(mensagem.getIdentificacao())) {
                    Log.d("se", "Não retornou nada identificacao zero = " + mensagem.getIdentificacao());
                    retorno = true;
                   
                } else if ("deletarEntrega".equals(mensagem.getIdentificacao())) {
                    //enviou mensagem para deletar entrega confirmar a entrega foi lida pera deletar
                    RETORNOUENTREGAMSG = "S";
                    // The message text carries the idServico to remove; trim drops surrounding
                    // whitespace from the XML text.
                    String idServicoParaDeletar = mensagem.getTexto().trim();
                    Log.d("se", "Deletar Entrega id = " + mensagem.getId() + " texto = " + idServicoParaDeletar);
                   
                    DeletarEntregaBanco deletar = new DeletarEntregaBanco(contexto);
                    // When the row cannot be deleted, statusApp 'D' is written instead so the
                    // service stops showing.
                    if (deletar.deletarEntregaBanco(idServicoParaDeletar)) {
                        Log.d("se", "deletou banco do android");
                    } else {
                        Log.d("se", "não deletou no banco do android, alterar o status para ela nao aparecer mais");
                        UpdateGenerico up = new UpdateGenerico(contexto);
                        if (up.update(" statusApp ='D' ", "entrega", " idServico =" + literalSql(idServicoParaDeletar) + " ")) {
                            Log.d("se", "alterou status banco");
                        } else {
                            Log.d("se", "não alterou o status");

                        }

                    }

                    //precisa enviar para o servidor que foi deletado no celular para ele nao enviar novamente
                    Log.d("se", "deletado com sucesso informar no servidor que foi deletado");
                    ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                    // Acknowledging with the message id stops the server from resending it. The
                    // round's result is this acknowledgment, whatever happened to the local
                    // delete.
                    retorno = confirmar.httpClienteConfirmarMensagemChegouCelular(mensagem.getId());
                    if (retorno) {
                        Log.d("se", "confirmou deletou servidor");
                    } else {
                        Log.d("se", "nao confirmou deletou servidor vai vir novamente a mesma msg");
                    }

                } else if ("msgInfo".equals(mensagem.getIdentificacao())) {
                   
                    RETORNOUENTREGAMSG = "S";
                    Log.d("se", "msgInfo id = " + mensagem.getId() + " texto = " + mensagem.getTexto());
                    BancoMensagem bm = new BancoMensagem(contexto);
                    // If the insert fails there is no notification and no acknowledgment, and the
                    // round returns false.
                    retorno = bm.insereMensagemBanco(mensagem);
                    if (retorno) {
                        Log.d("se", "inseriu msgInfo banco notificar tipo alerta = " + mensagem.getAlerta());
                        // Alerta "1" uses notMsgInfo; any other value uses the single-tone
                        // variant.
                        if ("1".equals(mensagem.getAlerta())) {
                            Log.d("se", "inseriu msgInfo banco notificar entrou 1 ");
                            NotificacaoMsgInfo.notMsgInfo("Mensagem para você", mensagem.getTexto(), contexto);
                        } else {
                            Log.d("se", "inseriu msgInfo banco notificar entrou 2 ");
                            NotificacaoMsgInfo.notMsgInfoToqueUnico("Mensagem para você", mensagem.getTexto(), contexto);
                        }                   
                        Log.d("se", "testar para ver se vai confirmar servidor");

                        ConfirmarMensagemChegou confirmar = new ConfirmarMensagemChegou(contexto);
                        // The round's result becomes the acknowledgment result.
                        retorno = confirmar.httpClienteConfirmarMensagemChegouCelular(mensagem.getId());
                        if (retorno) {
                            Log.d("se", "confirmou msgInfo servidor");
                        } else {
                            Log.d("se", "nao confirmou msgInfo servidor vai vir novamente a mesma msg");
                        }

                    } else {
                        Log.i("se", "nao inseriu msgInfo banco");
                    }

                } else {
                    // Any other identificacao, including the value rewritten for the "espiao"
                    // client, is ignored and counted as handled.
                    Log.d("se", "Não retornou nada ");
                    retorno = true;
                   

                }
            }
        } catch (Exception e) {
            // Every failure in the round, whether network, parsing or database, ends here. The
            // stored call row survives if the failure came before its deletion.
            Log.d("se", "erro buscar entrega =  " + e);
            retorno = false;
       
        }

        return retorno;
    }

    /**
     * Handles a new service request. It saves the service, builds a readable summary of the pickup
     * and delivery streets, sets statusApp 'N', shows the notification and reports the read to the
     * server with code "L". It returns false if the save fails, otherwise the confirmation result.
     */
    public boolean solicitacaoServico(Document doc, ServicoXml servicoXml) {
        boolean retorno;

        Log.d("se", "Solicitacao notificar mototaca para ver ser interessa fazer valor " + servicoXml.getValor() + " vN " +servicoXml.getValorNegociado());
        retorno = salvarEntregaBanco(doc, servicoXml);
        if (retorno) {
            Log.d("se", "salvou no banco");

            String idServico = servicoXml.getId();
            ServicoEnderecoXml enderecoColeta = new ServicoEnderecoXml();
            // Reads the pickup address again from the same document that salvarEntregaBanco
            // already used.
            enderecoColeta = recuperaXmlEnderecoColeta(doc);

            // A field equal to "0" is blanked before display; only rua, bairro and cidade go into
            // the text.
            if ("0".equals(enderecoColeta.getNumero())) {
                enderecoColeta.setNumero("");
            }
            if ("0".equals(enderecoColeta.getComplemento())) {
                enderecoColeta.setComplemento("");
            }
            if ("0".equals(enderecoColeta.getBairro())) {
                enderecoColeta.setBairro("");
            }
            if ("0".equals(enderecoColeta.getCidade())) {
                enderecoColeta.setCidade("");
            }

            // Example: rua "Rua A", bairro "Centro", cidade "0" gives "Coleta :Rua A Centro  "
            // before the delivery part.
            String dadosEntrega = "Coleta :" + enderecoColeta.getRua() + " " + enderecoColeta.getBairro() + " " + enderecoColeta.getCidade() + " ";

            List<ServicoEnderecoXml> listaEndEntrega = new ArrayList<ServicoEnderecoXml>();
            listaEndEntrega = recuperaXmlEnderecosEntrega(doc);

            // Each delivery address is appended after this label on the same line, with the same
            // blanking as the pickup.
            dadosEntrega += " \n Entrega : ";
            for (ServicoEnderecoXml sex : listaEndEntrega) {
                if ("0".equals(sex.getNumero())) {
                    sex.setNumero("");
                }
                if ("0".equals(sex.getComplemento())) {
                    sex.setComplemento("");
                }
                if ("0".equals(sex.getBairro())) {
                    sex.setBairro("");
                }
                if ("0".equals(sex.getCidade())) {
                    sex.setCidade("");
                }
                dadosEntrega += " " + sex.getRua() + " " + sex.getBairro() + " " + sex.getCidade() + " ";
            }

            Log.d("se", "dados entrega = " + dadosEntrega);

            String valorFrete = "0";
            // A value other than "0" adds a freight line, e.g. valor "15.00" appends a newline and
            // "Valor frete: 15.00".
            if (!"0".equals(servicoXml.getValor())) {
                valorFrete = "\n Valor frete: " + servicoXml.getValor();
            }

            dadosEntrega = dadosEntrega + valorFrete;

            UpdateGenerico upg = new UpdateGenerico(contexto);
            // Runs after the save so the entrega row exists for the condition to match.
            upg.update("statusApp = 'N'", "entrega", "idServico = " + literalSql(servicoXml.getId()) + " ");

            //notificar
            NotificacaoSolicitacaoNova.notSolicitacaoNova("Oba", dadosEntrega, idServico, contexto);

            //Confirmar no servidor que foi lido solicitacao
            ConfirmarServicoApp confirmarServicoApp = new ConfirmarServicoApp(contexto);
            // Only when the server accepts the "L" confirmation is confirmadoServidorChegou set to
            // 'S'; a failure leaves that column unchanged.
            retorno = confirmarServicoApp.httpClienteConfirmarServicoApp(idServico, "L");
            if (retorno) {
                Log.d("se", "cetou no servidor que esta lendo id= " + idServico);
                upg.update("confirmadoServidorChegou = 'S'", "entrega", "idServico = " + literalSql(servicoXml.getId()) + " ");
           
            } else {
                Log.d("se", "erro ao ler no servidor  id= " + idServico);
            }

        } else {
            Log.d("se", "não salvou no banco");
        }
        return retorno;
    }

    /**
     * Inserts or merges one service. For an existing service it updates the entrega row and each
     * delivery address (inserting unknown ones), updates the pickup, then deletes this service's
     * addresses that are absent from the XML, returning the delete's result. For a new service it
     * inserts the row and then all addresses through salvarEnderecosBanco. It also sets sx's
     * status to "AT" when it updates a stored delivery address.
     */
    public boolean salvarEntregaBanco(Document doc, ServicoXml sx) {

        boolean retorno;
        Log.d("se", "verificar se serviço já esta salvo no banco");

        if (verificarSeExisteEntregaBanco(sx.getId())) {
            //se existe atualizar
            BancoEntrega bancoEntrega = new BancoEntrega(contexto);
            // If the row update fails, the addresses are left untouched and false is returned.
            retorno = bancoEntrega.atualizarEntrega(sx);

            if (retorno) {
                BancoEndereco bancoEndereco = new BancoEndereco(contexto);
                //atualizou entrega, agora atualizar endereçoo de entrega
                Log.d("se", "atualizou entrega no banco, agora atualizar endereços entrega");
                List<ServicoEnderecoXml> listaEnderecosEntrega = new ArrayList<ServicoEnderecoXml>();
                listaEnderecosEntrega = recuperaXmlEnderecosEntrega(doc);

                Log.d("se", "recuperou lista, fazer for");
                // Collects one exclusion clause per address seen; the clauses become the prefix of
                // the delete condition.
                String idsEnderecosAtualizados = "";//estah sendo utilizado para deletar algum id do endereço se a atualização deu certo...
                //atualizar endereços de entrega
                for (ServicoEnderecoXml servicoEnderecoXml : listaEnderecosEntrega) {
                    
                    servicoEnderecoXml.setIdServico(sx.getId());
                    servicoEnderecoXml.setTipo("E");
                    Log.d("se", "endereco que vai atualizar = " + servicoEnderecoXml.getIdEndereco());
                    // Each id is quoted and followed by "and", so the chain always ends ready for
                    // the idServico clause.
                    idsEnderecosAtualizados = idsEnderecosAtualizados + " idEndereco <> " + literalSql(servicoEnderecoXml.getIdEndereco()) + " and ";
                    Log.d("se", "idsAtualizados = " + idsEnderecosAtualizados);
                    SelectGenerico sg = new SelectGenerico(contexto);
                    // Looks up this address under this service; a returned value equal to the XML
                    // id means it is already stored.
                    String idEnderecoBanco = sg.selectCampoTabela("idEndereco", "endereco", " idServico =" + literalSql(sx.getId()) + " and idEndereco = " + literalSql(servicoEnderecoXml.getIdEndereco()) + " ");
                    Log.d("se", "idEnderecoBanco = " + idEnderecoBanco);
                    if (idEnderecoBanco.equals(servicoEnderecoXml.getIdEndereco())) {
                        //ja tem no banco entao atualizar
                        Log.d("se", "ja tem no banco atualizar = " + servicoEnderecoXml.getIdEndereco());
                        if (bancoEndereco.atualizarEndereco(servicoEnderecoXml)) {
                            Log.d("se", "atualizou endereço");

                            //alterar o app para ele não notificar
                            Log.d("se", "altera o status para não notificar");
                            // Any successful update of a stored delivery address sets this status,
                            // which buscaEntrega reads to skip the notification.
                            sx.setStatus("AT");

                        }

                    } else {
                        Log.d("se", "não tem no banco inserir endereço = " + servicoEnderecoXml.getIdEndereco());
                        servicoEnderecoXml.setIdServico(sx.getId());
                        servicoEnderecoXml.setTipo("E");
                        // An address inserted here is also in the exclusion list, so the delete
                        // below keeps it.
                        bancoEndereco.insereEnderecoBanco(servicoEnderecoXml);
                    }
                }

                //atualizar endereço de coleta...........
                Log.d("se", "atualizar também o endereço de coleta");
                ServicoEnderecoXml servicoEnderecoXmlColeta = new ServicoEnderecoXml();
                servicoEnderecoXmlColeta = recuperaXmlEnderecoColeta(doc);
                servicoEnderecoXmlColeta.setIdServico(sx.getId());
                servicoEnderecoXmlColeta.setTipo("C");
                Log.d("se", "endereco que vai atualizar = " + servicoEnderecoXmlColeta.getIdEndereco());
                idsEnderecosAtualizados = idsEnderecosAtualizados + " idEndereco <> " + literalSql(servicoEnderecoXmlColeta.getIdEndereco()) + " and ";
                // On this path the pickup address is only updated, never inserted, and its id is
                // excluded from the delete either way.
                if (bancoEndereco.atualizarEndereco(servicoEnderecoXmlColeta)) {
                    Log.d("se", "atualizou endereço de coleta");
                } else {
                    Log.d("se", "Não ---- atualizou endereço de coleta");
                }

                DeletarGenerico dg = new DeletarGenerico(contexto);
                // Example: delivery ids 10 and 11, pickup 9 and service 55 give idEndereco <> '10'
                // and idEndereco <> '11' and idEndereco <> '9' and idServico = '55', which removes
                // every other address stored for service 55.
                String condicaoDeletarEnd = idsEnderecosAtualizados + " idServico = " + literalSql(sx.getId()) + " ";
                String tabela = "endereco";
                Log.d("se", "condição deletar " + condicaoDeletarEnd);
                // The method's result is this delete's result, not the results of the updates
                // above.
                retorno = dg.deletar(condicaoDeletarEnd, tabela);
                if (retorno) {
                    Log.d("se", "deletou se tinha");
                } else {
                    Log.d("se", "erro ao deletar");
                }
            }
        } else {
            BancoEntrega be = new BancoEntrega(contexto);
            // For a new service, addresses are saved only if the row insert succeeded.
            retorno = be.insereEntregaNoBanco(sx);
            if (retorno) {

                Log.i("se", "Salvou os dados do serviço valor = " + sx.getValor() + " vN =" + sx.getValorNegociado() );
                Log.d("se", "vai salvar os endereçox ");
                retorno = salvarEnderecosBanco(doc, sx.getId());

            }
        }

        return retorno;
    }

    /**
     * Inserts the pickup (tipo C) and then each delivery address (tipo E) for a new service. An
     * empty pickup idEndereco skips everything and returns false, and a failed pickup insert skips
     * the delivery addresses. The result is that of the last insert attempted, or the pickup
     * insert's when there are no delivery addresses.
     */
    public boolean salvarEnderecosBanco(Document doc, String idServico) {

        boolean retorno = false;
        BancoEndereco bancoEndereco = new BancoEndereco(contexto);
        ServicoEnderecoXml sex = new ServicoEnderecoXml();
        LerXml lerXml = new LerXml(contexto);
        sex = lerXml.lerXmlEndereco(doc, "coleta");
        Log.d("lx", "recuperou o endereço de coleta idEndereço = " + sex.getIdEndereco());
        if (!"".equals(sex.getIdEndereco())) {
            sex.setIdServico(idServico);
            sex.setTipo("C");
            Log.d("lx", "vai inserir end coleta no banco ");
            retorno = bancoEndereco.insereEnderecoBanco(sex);

            if (retorno) {
                Log.d("lx", "inseriu end Coleta no banco ");

                List<ServicoEnderecoXml> listaEndEntregas = new ArrayList<ServicoEnderecoXml>();

                listaEndEntregas = lerXml.lerXmlEnderecosEntrega(doc);
                Log.i("lx", "recuperar endereços de entrega lista ");
                for (ServicoEnderecoXml servicoEnderecoXml : listaEndEntregas) {
                    servicoEnderecoXml.setIdServico(idServico);
                    servicoEnderecoXml.setTipo("E");
                    Log.d("lx", "lista entrega id = " + servicoEnderecoXml.getIdEndereco());
                    retorno = bancoEndereco.insereEnderecoBanco(servicoEnderecoXml);
                    if (retorno) {
                        Log.d("lx", "salvou endereço de entrega no banco ");
                    }
                }
            }
        }
        return retorno;
    }

    /**
     * Reads the address under the "coleta" tag through LerXml; callers set idServico and tipo
     * themselves.
     */
    public ServicoEnderecoXml recuperaXmlEnderecoColeta(Document doc) {
        ServicoEnderecoXml sex = new ServicoEnderecoXml();
        LerXml lerXml = new LerXml(contexto);
        sex = lerXml.lerXmlEndereco(doc, "coleta");
        return sex;
    }

    /**
     * Delegates to LerXml for the delivery list; callers fill in idServico and tipo on each item.
     */
    public List<ServicoEnderecoXml> recuperaXmlEnderecosEntrega(Document doc) {
        List<ServicoEnderecoXml> lista = new ArrayList<ServicoEnderecoXml>();
        LerXml lerXml = new LerXml(contexto);
        lista = lerXml.lerXmlEnderecosEntrega(doc);
        Log.i("lx", "recuperar endereços de entrega lista ");
        return lista;
    }

    /**
     * A service counts as stored when selecting idServico with the quoted id returns the same
     * text, e.g. id "55" found gives "55" and true; any other returned value gives false.
     */
    public boolean verificarSeExisteEntregaBanco(String idServico) {

        boolean retorno = false;
        Log.d("lx", "verficar se existe entrega no banco ");
        SelectGenerico selectGenerico = new SelectGenerico(contexto);
        String campo = "idServico";
        String tabela = "entrega";
        String condicao = "idServico = " + literalSql(idServico);
        String id = selectGenerico.selectCampoTabela(campo, tabela, condicao);
        Log.d("lx", "idServico =  " + idServico + " idRetorno banco = " + id);
        if (id.equals(idServico)) {
            Log.i("lx", "Exite no banco serviço");
            retorno = true;
        }
        return retorno;
    }

    /**
     * Same check for an address, matched on both idEndereco and idServico, so an address id stored
     * under another service does not count.
     */
    public boolean verificarSeExisteEnderecoBanco(String idEndereco, String idServico) {

        boolean retorno = false;
        Log.d("lx", "verficar se existe endereço no banco ");
        SelectGenerico selectGenerico = new SelectGenerico(contexto);
        String campo = "idEndereco";
        String tabela = "endereco";
        String condicao = "idEndereco = " + literalSql(idEndereco) + " and " + "idServico = " + literalSql(idServico);
        String id = selectGenerico.selectCampoTabela(campo, tabela, condicao);
        Log.d("lx", "idEndereco =  " + idEndereco + " idEndereco Retorno banco = " + id);
        if (id.equals(idEndereco)) {
            Log.i("lx", "Exite no banco endereço para este serviço");
            retorno = true;
        }
        return retorno;
    }
}
