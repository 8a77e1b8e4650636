/*
 * Reads and updates the entrega and endereco tables in bancoMotoboy.db as a delivery moves along:
 * entrega rows are looked up by idServico, endereco rows by idServico plus idEndereco. The search
 * methods take a raw WHERE fragment from the caller, open their own connection, map each cursor
 * row into ServicoXml or ServicoEnderecoXml objects and close everything in finally. The
 * state-changing methods build SET and WHERE text with values quoted by sqlTexto and pass it to
 * UpdateGenerico. Arrival stamps horaChegou, pickup stamps horaColetado and moves statusApp to
 * 'E', and delivery stamps horaEntregue. Once no tipo 'E' address is left undelivered, delivery
 * also sets the final statusApp and status.
 */
package com.galtenor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtenor.buscarEntrega.ServicoEnderecoXml;
import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.configuracao.ConfiguracaAcertar;

import java.util.ArrayList;
import java.util.List;

public class ControllerEntrega {

    /**
     * Opens bancoMotoboy.db and builds the SelectGenerico, UpdateGenerico and DataHora helpers
     * that each method creates.
     */
    Context contexto;

    public ControllerEntrega(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Turns any value into a quoted SQL string literal that can be pasted into SET or WHERE text:
     * O'Brien becomes 'O''Brien'. String.valueOf maps null to the four letters null, so a null
     * argument becomes the text literal 'null', not SQL NULL.
     */
    private static String sqlTexto(String valor) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }

    /**
     * condicao is used as the whole WHERE clause, so callers pass a full expression. count()
     * always returns one numeric row. Integer.parseInt throws if quantidade is not a plain
     * integer.
     */
    public int buscarQuantEntregas(String condicao) {
        SelectGenerico sg = new SelectGenerico(contexto);
        String campo = "count(idServico)";
        String tabela = "entrega";
        String quantidade = sg.selectCampoTabela(campo, tabela, condicao);
        int numeroEntregas = Integer.parseInt(quantidade);
        Log.d("lx", "quantidade entrega String = " + quantidade);
        return numeroEntregas;
    }

    /**
     * Returns one ServicoXml per matching entrega row, in cursor order; no match gives an empty
     * list. condicao is pasted after where unchanged, so it must be a complete expression with its
     * values already quoted, e.g. statusApp = 'E'.
     */
    public List<ServicoXml> buscarDadosEntrega(String condicao) {

        List<ServicoXml> lista = new ArrayList<ServicoXml>();
        Log.d("bc", "vai buscar entrega condicao = " + condicao + " ");
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = contexto.
                    openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

            // Every column read below must appear in this select list. getColumnIndex returns -1
            // for a missing one, getString then throws, and control lands in the catch.
            cursor = db.rawQuery("SELECT " +
                    "idServico," +
                    "urgente," +
                    "urgencia," +
                    "valor," +
                    "solicitante," +
                    "corCliente," +
                    "corClienteUrgente," +
                    "telFixo," +
                    "celular," +
                    "vendedor," +
                    "mototaxi," +
                    "statusApp," +
                    "nota," +
                    "duvida," +
                    "informacacao," +
                    "formaPagamento, " +
                    "distancia " +
                    " FROM entrega " +
                    "where  " + condicao + " ", null);
            while (cursor.moveToNext()) {
                ServicoXml sx = new ServicoXml();
                sx.setId(cursor.getString(cursor.getColumnIndex("idServico")));
                sx.setUrgente(cursor.getString(cursor.getColumnIndex("urgente")));
                sx.setUrgencia(cursor.getString(cursor.getColumnIndex("urgencia")));
                sx.setValor(cursor.getString(cursor.getColumnIndex("valor")));
                sx.setSolicitante(cursor.getString(cursor.getColumnIndex("solicitante")));
                sx.setCorCliente(cursor.getString(cursor.getColumnIndex("corCliente")));
                sx.setCorClienteUrgente(cursor.getString(cursor.getColumnIndex("corClienteUrgente")));
                sx.setTelFixo(cursor.getString(cursor.getColumnIndex("telFixo")));
                sx.setCelular(cursor.getString(cursor.getColumnIndex("celular")));
                sx.setVendedor(cursor.getString(cursor.getColumnIndex("vendedor")));
                sx.setMototaxi(cursor.getString(cursor.getColumnIndex("mototaxi")));
                sx.setStatusApp(cursor.getString(cursor.getColumnIndex("statusApp")));
                sx.setNota(cursor.getString(cursor.getColumnIndex("nota")));
                sx.setDuvida(cursor.getString(cursor.getColumnIndex("duvida")));
                sx.setInformacacao(cursor.getString(cursor.getColumnIndex("informacacao")));
                sx.setFormaPagamento(cursor.getString(cursor.getColumnIndex("formaPagamento")));
                sx.setDistancia(cursor.getString(cursor.getColumnIndex("distancia")));

                lista.add(sx);
                Log.d("bc", " id = " + sx.getId());
            }//while
        } catch (Exception e) {
            Log.d("bc", "nao buscou erro " + e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }//catch
        return lista;
    }

    /**
     * Always returns a non-null ServicoXml. With no matching row, its fields are whatever a fresh
     * ServicoXml holds. With several rows, each one overwrites the same object, so the last row
     * the cursor returns wins.
     */
    public ServicoXml buscarEntregaParaAlertar(String condicao) {
        ServicoXml sx = new ServicoXml();

        Log.d("bc", "vai buscar entrega condicao = " + condicao + " ");
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = contexto.
                    openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

            // Reads tempoNotificar and tipoAlerta instead of duvida, informacacao, formaPagamento
            // and distancia, so those last setters are never called here.
            cursor = db.rawQuery("SELECT " +
                    "idServico," +
                    "urgente," +
                    "urgencia," +
                    "valor," +
                    "solicitante," +
                    "corCliente," +
                    "corClienteUrgente," +
                    "telFixo," +
                    "celular," +
                    "vendedor," +
                    "mototaxi," +
                    "statusApp," +
                    "nota," +
                    "tempoNotificar," +
                    "tipoAlerta " +
                    " FROM entrega " +
                    "where  " + condicao + " ", null);
            while (cursor.moveToNext()) {
                sx.setId(cursor.getString(cursor.getColumnIndex("idServico")));
                sx.setUrgente(cursor.getString(cursor.getColumnIndex("urgente")));
                sx.setUrgencia(cursor.getString(cursor.getColumnIndex("urgencia")));
                sx.setValor(cursor.getString(cursor.getColumnIndex("valor")));
                sx.setSolicitante(cursor.getString(cursor.getColumnIndex("solicitante")));
                sx.setCorCliente(cursor.getString(cursor.getColumnIndex("corCliente")));
                sx.setCorClienteUrgente(cursor.getString(cursor.getColumnIndex("corClienteUrgente")));
                sx.setTelFixo(cursor.getString(cursor.getColumnIndex("telFixo")));
                sx.setCelular(cursor.getString(cursor.getColumnIndex("celular")));
                sx.setVendedor(cursor.getString(cursor.getColumnIndex("vendedor")));
                sx.setMototaxi(cursor.getString(cursor.getColumnIndex("mototaxi")));
                sx.setStatusApp(cursor.getString(cursor.getColumnIndex("statusApp")));
                sx.setNota(cursor.getString(cursor.getColumnIndex("nota")));
                sx.setTempoNotificacaoAntesColeta(cursor.getString(cursor.getColumnIndex("tempoNotificar")));
                sx.setTipoAlerta(cursor.getString(cursor.getColumnIndex("tipoAlerta")));

                Log.d("bc", " id = " + sx.getId());
            }//while
        } catch (Exception e) {
            Log.d("bc", "nao buscou erro " + e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }//catch
        return sx;
    }

    /**
     * Returns one ServicoEnderecoXml per matching endereco row. It has the same raw-condition
     * contract and error handling as buscarDadosEntrega: failures are logged and the partial list
     * is returned.
     */
    public List<ServicoEnderecoXml> buscarEndereco(String condicao) {
        List<ServicoEnderecoXml> lista = new ArrayList<ServicoEnderecoXml>();

        Log.d("bc", "vai buscar endereco condicao = " + condicao + " ");

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = contexto.
                    openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);


            // horaChegou, horaColetado and horaEntregue come back as stored text, or null while
            // that step has not been recorded; the check methods below rely on that null.
            cursor = db.rawQuery("SELECT " +
                    "idEndereco," +
                    "idServico," +
                    "rua," +
                    "numero," +
                    "complemento," +
                    "bairro," +
                    "cidade," +
                    "estado," +
                    "responsavel," +
                    "tel1," +
                    "tel2," +
                    "opcao," +
                    "tipo," +
                    "cartao," +
                    "valorProdutos," +
                    "troco," +
                    "totalReceber," +
                    "codigo," +
                    "horaChegou," +
                    "horaColetado," +
                    "horaEntregue," +
                    "trazer," +
                    "produtos " +
                    " FROM endereco " +
                    "where  " + condicao + " ", null);
            while (cursor.moveToNext()) {
                ServicoEnderecoXml sex = new ServicoEnderecoXml();
                sex.setIdEndereco(cursor.getString(cursor.getColumnIndex("idEndereco")));
                sex.setIdServico(cursor.getString(cursor.getColumnIndex("idServico")));
                sex.setRua(cursor.getString(cursor.getColumnIndex("rua")));
                sex.setNumero(cursor.getString(cursor.getColumnIndex("numero")));
                sex.setComplemento(cursor.getString(cursor.getColumnIndex("complemento")));
                sex.setBairro(cursor.getString(cursor.getColumnIndex("bairro")));
                sex.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
                sex.setEstado(cursor.getString(cursor.getColumnIndex("estado")));
                sex.setResponsavel(cursor.getString(cursor.getColumnIndex("responsavel")));
                sex.setTel1(cursor.getString(cursor.getColumnIndex("tel1")));
                sex.setTel2(cursor.getString(cursor.getColumnIndex("tel2")));
                sex.setOpcao(cursor.getString(cursor.getColumnIndex("opcao")));
                sex.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
                sex.setCartao(cursor.getString(cursor.getColumnIndex("cartao")));
                sex.setValorProdutos(cursor.getString(cursor.getColumnIndex("valorProdutos")));
                sex.setTroco(cursor.getString(cursor.getColumnIndex("troco")));
                sex.setTotalReceber(cursor.getString(cursor.getColumnIndex("totalReceber")));
                sex.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                sex.setHoraChegou(cursor.getString(cursor.getColumnIndex("horaChegou")));
                sex.setHoraColetado(cursor.getString(cursor.getColumnIndex("horaColetado")));
                sex.setHoraEntregue(cursor.getString(cursor.getColumnIndex("horaEntregue")));
                sex.setTrazer(cursor.getString(cursor.getColumnIndex("trazer")));
                sex.setProdutos(cursor.getString(cursor.getColumnIndex("produtos")));

                lista.add(sex);
                Log.d("bc", " idEndereco = " + sex.getIdEndereco() + " rua " + sex.getRua() + " tipo = " + sex.getTipo());
            }//while
        } catch (Exception e) {
            Log.d("bc", "nao buscou erro " + e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }//catch
        return lista;
    }

    /** Stamps the pickup time on the entrega row too: the pickup reminder looks for it there. */
    private void marcarColetado(String idServico, String dataHora) {
        ContentValues valores = new ContentValues();
        valores.put("horaColetado", dataHora);
        SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
        // Binds idServico as an argument instead of quoting it. This update has no try block, so a
        // database error here is thrown out of the calling collect method rather than becoming
        // false.
        db.update("entrega", valores, "idServico = ?", new String[]{idServico});
        db.close();
    }

    /**
     * The steps run in order: stamp the address, then horaColetado and statusApp 'E' on the
     * entrega row, then status 'CO'. Each step runs only if the previous one returned true.
     * Nothing undoes a step already written when a later one fails.
     */
    public boolean coletarEntrega(String idServico, String idEndereco, String coletadoCom, String la, String lo) {
        UpdateGenerico up = new UpdateGenerico(contexto);
        DataHora dh = new DataHora(contexto);
        // One timestamp is taken and reused for the endereco row and the entrega row, so both
        // carry exactly the same pickup time.
        String dataHoraAtual = dh.retornaDataHoraAtual();
        Log.d("dt","DataAtual = "+ dataHoraAtual + " --- CE linha 245");

        // With coletadoCom = bag, la = -23.5 and lo = -46.6 this yields coletadoCom = 'bag',
        // horaColetado = the quoted time, la = '-23.5', lo = '-46.6'; coordinates are stored as
        // quoted text.
        String dados = " coletadoCom = " + sqlTexto(coletadoCom) + ", horaColetado = " +
                sqlTexto(dataHoraAtual) + ", la = " + sqlTexto(la) + ", lo = " + sqlTexto(lo) + " ";
        String tabela = "endereco";
        // Both ids must match, so only the chosen address of the service is stamped.
        String condicao = " idServico =" + sqlTexto(idServico) + " and idEndereco = " + sqlTexto(idEndereco) + " ";

        boolean retorno = up.update(dados, tabela, condicao);

        //agora altera o statusApp da entrega para exibir botão não entreguei e botão entregue
        if (retorno) {
            // Runs only after the address update succeeded and before statusApp changes.
            marcarColetado(idServico, dataHoraAtual);
            dados = "statusApp = 'E'";
            tabela = " entrega ";
            condicao = " idServico = " + sqlTexto(idServico) + " ";
            retorno = up.update(dados, tabela, condicao);

            if (retorno) {
                dados = "status = 'CO'";//coletado
                retorno = up.update(dados, tabela, condicao);
            }//if alterar no servidor
        }//if alterar statusApp

        if (retorno) {
            Log.i("ce", "coletado com sucesso idServico = " + idServico);
        } else {
            Log.i("ce", "ocorreu algum erro ao coletar o idServico = " + idServico);
        }
        return retorno;
    }

    /**
     * Follows the same sequence as coletarEntrega, but the address row receives entreguePara and
     * horaEntregue, with the coletadoCom argument going into entreguePara. The entrega row still
     * gets horaColetado, statusApp 'E' and status 'CO'. Steps stop at the first false, and earlier
     * writes stay in place.
     */
    public boolean coletarEntregaExibirBotaoCheguei(String idServico, String idEndereco, String coletadoCom,
                                                    String la, String lo) {
        UpdateGenerico up = new UpdateGenerico(contexto);
        DataHora dh = new DataHora(contexto);
        String dataHoraAtual = dh.retornaDataHoraAtual();
        Log.d("dt","dataHora = "+ dataHoraAtual);
        String dados = " entreguePara = " + sqlTexto(coletadoCom) + ", horaEntregue = " +
                 sqlTexto(dataHoraAtual) + ", la = " + sqlTexto(la) + ", lo = " + sqlTexto(lo) + " ";

        String tabela = "endereco";
        String condicao = " idServico =" + sqlTexto(idServico) + " and idEndereco = " + sqlTexto(idEndereco) + " ";

        boolean retorno = up.update(dados, tabela, condicao);

        //agora altera o statusApp da entrega para exibir botão não entreguei e botão entregue
        if (retorno) {
            marcarColetado(idServico, dataHoraAtual);
            dados = "statusApp = 'E'";
            tabela = " entrega ";
            condicao = " idServico = " + sqlTexto(idServico) + " ";
            retorno = up.update(dados, tabela, condicao);
            if (retorno) {
                dados = "status = 'CO'";//coletado
                retorno = up.update(dados, tabela, condicao);
            }//if alterar no servidor
        }//if alterar statusApp

        if (retorno) {
            Log.i("ce", "coletado com sucesso idServico = " + idServico);
        } else {
            Log.i("ce", "ocorreu algum erro ao coletar o idServico = " + idServico);
        }
        return retorno;
    }

    /**
     * Stamps only horaChegou and the coordinates on the chosen address; the entrega row and its
     * statuses are left as they are. Returns whatever UpdateGenerico reports.
     */
    public boolean chegouEndereco(String idServico, String idEndereco, String la, String lo) {
        UpdateGenerico up = new UpdateGenerico(contexto);
        DataHora dh = new DataHora(contexto);

        String dados = " horaChegou = " + sqlTexto(dh.retornaDataHoraAtual()) + ", la = " + sqlTexto(la) + ", lo = " + sqlTexto(lo) + " ";
        String tabela = "endereco";
        String condicao = " idServico =" + sqlTexto(idServico) + " and idEndereco = " + sqlTexto(idEndereco) + " ";

        boolean retorno = up.update(dados, tabela, condicao);

        if (retorno) {
            Log.i("ce", "chegouEndereco com sucesso idServico = " + idServico);
        } else {
            Log.i("ce", "ocorreu algum erro ao chegouEndereco  idServico = " + idServico);
        }
        return retorno;
    }

    /**
     * Stamps horaEntregue, entreguePara (taken from obs) and the coordinates on the address, then
     * decides the service's next state. While another tipo 'E' address still has no horaEntregue,
     * the entrega row is left alone and true is returned. Otherwise, with botaoAcertar 'N' the
     * service becomes statusApp 'AC' and status 'EA'. With any other value it becomes statusApp
     * 'A' if some address has opcao 'R' or 'T', else 'AC', and then status 'EN'.
     */
    public boolean entregarEntregaEndereco(String idServico, String idEndereco, String obs, String la, String lo) {
        Log.i("ee", "controle entregar entregar id = " + idServico);
        UpdateGenerico up = new UpdateGenerico(contexto);
        DataHora dh = new DataHora(contexto);
        String dataHoraAtual = dh.retornaDataHoraAtual();
        Log.d("ee","horaEntregue = "+ dataHoraAtual +" ------ CE linha 351");

        String dados = " entreguePara = " + sqlTexto(obs) + ", "+" horaEntregue = " + sqlTexto(dataHoraAtual) + ", la = " + sqlTexto(la) + ", lo = " + sqlTexto(lo) + " ";

        String tabela = "endereco";
        String condicao = " idServico =" + sqlTexto(idServico) + " and idEndereco = " + sqlTexto(idEndereco) + " ";
        boolean retorno = up.update(dados, tabela, condicao);
        if (retorno) {
            Log.i("ee", "entregou");
            //ver se ainda tem endereço de entrega (tipo 'E') para alterar o statusApp
            String idEnderecoQueAindaNaoEntregou = verificarSeTemMaisEnderecoParaEntregar(idServico, idEndereco);

            if (!"".equals(idEnderecoQueAindaNaoEntregou)) {
                retorno = true;//deu certo o processo
                Log.i("ee", "ainda tem endereço para entregar");
            } else {
                Log.i("ee", "não tem mais endereço para entregar");
                ConfiguracaAcertar configuracao = new ConfiguracaAcertar();
                String botaoAcertar = configuracao.getBotaoAcertar();
                String servicoAcertar;
                Log.i("ee", "botaoAcertar =  " + botaoAcertar);
                if ("N".equals(botaoAcertar)) {
                    //statusApp 'AC' n exibir mais no celular
                    dados = "statusApp = 'AC'";
                    tabela = "entrega";
                    condicao = " idServico = " + sqlTexto(idServico) + " ";
                    Log.i("ee", "não usa o botão acertar não exibir mais no celular ");
                    retorno = up.update(dados, tabela, condicao);
                    if (retorno) {
                        Log.i("ee", "cetar status EA");
                        dados = "status = 'EA'";//Entregue
                        retorno = up.update(dados, tabela, condicao);
                        if (retorno) {
                            Log.i("ee", "ok ");
                        } else {
                            Log.i("ee", "erro status EA");
                        }//if 2
                    } else {
                        Log.i("ee", "erro statusApp AC ");
                    }//if 1
                } else {
                    Log.i("ee", "verifica se tem endereço para acertar");
                    SelectGenerico sg = new SelectGenerico(contexto);
                    // The empty string marks no address with opcao 'R' or 'T', as in
                    // verificarSeTemMaisEnderecoParaEntregar; only emptiness is tested below.
                    servicoAcertar = sg.selectCampoTabela("opcao", "endereco",
                            "idServico = " + sqlTexto(idServico) + " and (opcao = 'R' or opcao ='T') ");
                    Log.i("ee", "serviçoAcertar =" + servicoAcertar);

                    if (!"".equals(servicoAcertar)) {
                        Log.i("ee", "tem serviço para acertar");
                        //statusApp 'A' exibir no celular a opção de acertar
                        dados = "statusApp = 'A'";
                    } else {
                        //statusApp 'AC' n exibir mais no celular
                        dados = "statusApp = 'AC'";
                    }//if 2
                    tabela = "entrega";
                    condicao = " idServico = " + sqlTexto(idServico) + " ";
                    Log.i("ee", "não tem endereço para entregar, alterar o statusApp");
                    // statusApp is written first, and status 'EN' is written only if that update
                    // succeeded.
                    retorno = up.update(dados, tabela, condicao);
                    if (retorno) {
                        dados = "status = 'EN'";//Entregue
                        retorno = up.update(dados, tabela, condicao);
                    }
                }//if botão acertar
            }//if ainda tem endereço para entregar
        }//if entregar

        if (retorno) {
            Log.i("ee", "entregue com sucesso idServico = " + idServico);
        } else {
            Log.i("ee", "ocorreu algum erro ao entregar o idServico = " + idServico);
        }
        return retorno;
    }//end entregarEntrega

    /**
     * Marks every tipo 'E' address of the service as delivered in one update, without coordinates,
     * then sets status 'EN' and statusApp 'AC' together. The returned value reflects only the
     * address update; the result of the entrega update is not checked.
     */
    public boolean entregarEntregaMototaxi(String idServico, String obs) {
        Log.i("ee", "controle entregar entregar id = " + idServico);
        UpdateGenerico up = new UpdateGenerico(contexto);
        DataHora dh = new DataHora(contexto);

        String dados = " entreguePara = " + sqlTexto(obs) + ", horaEntregue = " +
                sqlTexto(dh.retornaDataHoraAtual()) + " ";
        String tabela = "endereco";
        String condicao = " idServico =" + sqlTexto(idServico) + " and tipo = 'E' ";

        boolean retorno = up.update(dados, tabela, condicao);
        if (retorno) {
            //alterar statusApp e status
            up.update("status ='EN', statusApp = 'AC' ",
                    "entrega", "idServico = " + sqlTexto(idServico));
        }//if alterar o entregar
        return retorno;
    }//end entregarEntrega ** motot

    //função que verificar se o endereço escolhido é o último a ser entregue
    //se não houver mais endereço para entregar retorna "", senão retorna um idEndereco
    public String verificarSeTemMaisEnderecoParaEntregar(String idServico, String idEndereco) {
        SelectGenerico sg = new SelectGenerico(contexto);
        String campo = "idEndereco";
        String tabela = "endereco";
        // An address is pending when it is a tipo 'E' address of the service whose horaEntregue is
        // still null. When several are pending, which id comes back is up to SelectGenerico.
        String condicao = " idServico =" + sqlTexto(idServico) + " and tipo ='E' and horaEntregue is null ";
        String retorno = sg.selectCampoTabela(campo, tabela, condicao);
        Log.d("ee", "verifica se tem mais endereço para entregar = " + retorno);
        return retorno;
    }

    //função que verificar se o endereço escolhido já foi coletado os pertences
    public String verificarSeJaFoiColetadoEndereco(String idServico, String idEndereco) {
        SelectGenerico sg = new SelectGenerico(contexto);
        String campo = " horaColetado ";

        String tabela = "endereco";

        // Matches the chosen address only while its horaColetado is still null, so a row qualifies
        // only before pickup. The value handed back is whatever SelectGenerico returns for that
        // query.
        String condicao = " idServico =" + sqlTexto(idServico) + " and idEndereco = " + sqlTexto(idEndereco) +
                " and horaColetado is null ";
        String retorno = sg.selectCampoTabela(campo, tabela, condicao);

        return retorno;
    }

    /**
     * Returns true only when the address exists for that service and already has horaEntregue set.
     * The id read back is compared with the argument, so any other returned value gives false.
     */
    public boolean verificarSeJaFoiEntregueEndereco(String idServico, String idEndereco) {
        boolean retorno = false;
        SelectGenerico sg = new SelectGenerico(contexto);
        String campo = "idEndereco";

        String tabela = "endereco";

        String condicao = " idEndereco =" + sqlTexto(idEndereco) + " and idServico = " + sqlTexto(idServico) +
                " and horaEntregue is not null ";
        String idBanco = sg.selectCampoTabela(campo, tabela, condicao);

        Log.d("ce", "idEndereco = " + idEndereco + " idBanco = " + idBanco);
        if (idBanco.equals(idEndereco)) {
            retorno = true;
        }

        return retorno;
    }

}
