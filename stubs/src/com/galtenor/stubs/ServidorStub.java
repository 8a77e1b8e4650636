/*
 * Stands in for the app's PHP backend at app.example (motoboy/Url.java,
 * http://app.example/mobile/v28, and www.entregas.example/gcm/register.php) so the app can be
 * run and tested without it. It is not the real backend. The app reaches it through the JVM's
 * proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=porta()), so each request line
 * carries the whole address; requests are told apart by the file name at the end of the path,
 * which covers both "/mobile/v28../../../motoboy/x.php" and its normalised "/motoboy/x.php".
 *
 * State lives in memory, loaded at start from a data file of lines
 * "tipo|campo=valor|campo=valor" (tipo: motoboy, servico, endereco, mensagem, configuracao;
 * blank lines and lines starting with "#" are skipped). Field names are those of the XML
 * the poll answers; see stubs/dados.txt.
 */
package com.galtenor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServidorStub {

    private static final String[] CAMPOS_SERVICO = {"urgente", "urgencia", "valor", "solicitante",
            "corCliente", "corClienteUrgente", "telFixo", "celular", "delivery", "vendedor", "mototaxi",
            "tipoVeiculo", "status", "notificar", "alerta", "tipoAlertaAntesColetar", "alertaAntesColetar",
            "valorNegociado", "duvida", "informacacao", "formaPagamento", "distancia"};
    private static final String[] CAMPOS_ENDERECO = {"rua", "numero", "complemento", "bairro", "cidade",
            "estado", "responsavel"};
    private static final String[] CAMPOS_VALORES = {"opcao", "cartao", "valorProdutos", "troco",
            "totalReceber", "codigo", "trazer", "produtos"};
    private static final String[] CAMPOS_CADASTRO = {"nome", "email", "telFixo", "celular", "login", "senha"};

    private final Map<String, Map<String, String>> motoboys = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> servicos = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> enderecos = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> mensagens = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> configuracoes = new LinkedHashMap<>();
    private final List<Map<String, String>> recebidas = new ArrayList<>();
    private final List<Map<String, String>> cotacoes = new ArrayList<>();
    private final List<Map<String, String>> fotos = new ArrayList<>();
    private HttpServer servidor;

    public static ServidorStub iniciar(int porta, Path dados) throws IOException {
        ServidorStub stub = new ServidorStub();
        stub.carregar(dados);
        stub.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        stub.servidor.createContext("/", stub::atender);
        stub.servidor.start();
        return stub;
    }

    public int porta() {
        return servidor.getAddress().getPort();
    }

    public void parar() {
        servidor.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ServidorStub stub = iniciar(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("ServidorStub em 127.0.0.1:" + stub.porta());
    }

    public synchronized Map<String, String> motoboy(String id) {
        return copia(motoboys.get(id));
    }

    public synchronized Map<String, String> servico(String id) {
        return copia(servicos.get(id));
    }

    public synchronized List<Map<String, String>> enderecos(String idServico) {
        List<Map<String, String>> lista = new ArrayList<>();
        for (Map<String, String> e : enderecos.values()) {
            if (e.get("servico").equals(idServico)) {
                lista.add(copia(e));
            }
        }
        return lista;
    }

    public synchronized Map<String, String> mensagem(String id) {
        return copia(mensagens.get(id));
    }

    public synchronized Map<String, String> configuracao(String idMotoboy) {
        return copia(configuracoes.get(idMotoboy));
    }

    /** Messages sent by motoboys: motoboy, texto, resposta. */
    public synchronized List<Map<String, String>> recebidas() {
        return new ArrayList<>(recebidas);
    }

    /** Quotes and refusals (valor "R"): servico, motoboy, valor, duvida. */
    public synchronized List<Map<String, String>> cotacoes() {
        return new ArrayList<>(cotacoes);
    }

    /** Stored images: caminho, tipo (foto, protocolo, assinatura), bytes, and motoboy or servico and endereco. */
    public synchronized List<Map<String, String>> fotos() {
        return new ArrayList<>(fotos);
    }

    private void carregar(Path dados) throws IOException {
        for (String linha : Files.readAllLines(dados, UTF_8)) {
            if (linha.isBlank() || linha.startsWith("#")) {
                continue;
            }
            String[] partes = linha.split("\\|");
            Map<String, String> registro = new LinkedHashMap<>();
            for (int i = 1; i < partes.length; i++) {
                int igual = partes[i].indexOf('=');
                registro.put(partes[i].substring(0, igual).trim(), partes[i].substring(igual + 1).trim());
            }
            switch (partes[0].trim()) {
                case "motoboy" -> motoboys.put(registro.get("id"), registro);
                case "servico" -> servicos.put(registro.get("id"), registro);
                case "endereco" -> enderecos.put(registro.get("id"), registro);
                case "mensagem" -> mensagens.put(registro.get("id"), registro);
                case "configuracao" -> configuracoes.put(registro.get("motoboy"), registro);
                default -> throw new IllegalArgumentException("linha desconhecida: " + linha);
            }
        }
    }

    private void atender(HttpExchange troca) throws IOException {
        Map<String, String> p = new HashMap<>();
        lerPares(troca.getRequestURI().getRawQuery(), p);
        lerPares(new String(troca.getRequestBody().readAllBytes(), UTF_8), p);
        String caminho = troca.getRequestURI().getPath();
        String nome = caminho.substring(caminho.lastIndexOf('/') + 1);
        boolean get = "GET".equals(troca.getRequestMethod());
        String resposta;
        int codigo = 200;
        try {
            resposta = responder(nome, get, p);
        } catch (RuntimeException erro) {
            resposta = erro.toString();
            codigo = 500;
        }
        if (resposta == null) {
            resposta = "";
            codigo = 404;
        }
        String tipo = resposta.startsWith("<?xml") ? "text/xml"
                : resposta.startsWith("<!DOCTYPE") ? "text/html" : "text/plain";
        byte[] corpo = resposta.getBytes(UTF_8);
        troca.getResponseHeaders().set("Content-Type", tipo + "; charset=UTF-8");
        troca.sendResponseHeaders(codigo, corpo.length == 0 ? -1 : corpo.length);
        troca.getResponseBody().write(corpo);
        troca.close();
    }

    private synchronized String responder(String nome, boolean get, Map<String, String> p) {
        return switch (nome) {
            case "logar.php" -> logar(p);
            case "cadastrarMotoboy.php" -> {
                decodificar(p, "nome", "email", "login");
                yield cadastrar(p);
            }
            case "cadastroMotoboyRecuperarSenha.php" -> porCampo("email", p.get("email")) != null ? "1" : "2";
            case "principal.php" -> principal(p);
            case "confirmarServicoApp.php" -> confirmarServicoApp(p);
            case "aceitarRecusarEntregaNovo.php" -> aceitarRecusar(p, get);
            case "rejeitarServico.php" -> recusarOferta(p);
            case "responderCotacaoCliente.php" -> responderCotacao(p);
            case "rejeitaServicoJaConfirmado.php" -> cancelar(p);
            case "jafez.php" -> jaFez(p);
            case "receberMensagemMotoboy.php" -> receberMensagem(p);
            case "configurarApp.php" -> configurar(p);
            case "imagemRecebe.php" -> imagemRecebe(p);
            case "imagemProtocolo.php" -> imagemProtocolo(p);
            case "register.php" -> registrarGcm(p);
            case "mobileCadProfissional.php" -> paginaCadastro(p, get);
            case "mobileLogar.php" -> paginaRelatorios(p);
            case "assinarTela.php" -> paginaAssinatura(p, get);
            case "mapa.php" -> paginaMapa(p);
            default -> null;
        };
    }

    private String logar(Map<String, String> p) {
        Map<String, String> m = porCampo("login", p.get("login"));
        if (m == null || !Objects.equals(m.get("senha"), p.get("senha"))) {
            return "0";
        }
        if ("N".equals(m.get("permitido"))) {
            return "3";
        }
        String imei = m.getOrDefault("imei", "");
        if (!imei.isEmpty() && !imei.equals(p.get("imei"))) {
            return "2";
        }
        copiar(p, m, "status", "gcm", "nCelular", "versao");
        m.put("ultimoAcesso", agora());
        return "1" + m.get("id") + ";" + m.getOrDefault("ativo", "n");
    }

    /** "1;id", "2;0" login taken or "3;0" e-mail taken; dados already decoded. */
    private String cadastrar(Map<String, String> dados) {
        if (porCampo("login", dados.get("login")) != null) {
            return "2;0";
        }
        if (porCampo("email", dados.get("email")) != null) {
            return "3;0";
        }
        int maior = 0;
        for (String id : motoboys.keySet()) {
            maior = Math.max(maior, Integer.parseInt(id));
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(maior + 1));
        for (String campo : CAMPOS_CADASTRO) {
            m.put(campo, dados.getOrDefault(campo, ""));
        }
        m.put("ativo", "n");
        m.put("permitido", "S");
        motoboys.put(m.get("id"), m);
        return "1;" + m.get("id");
    }

    private String principal(Map<String, String> p) {
        String id = p.get("id");
        Map<String, String> m = motoboys.get(id);
        if (m == null) {
            return xmlMensagem(Map.of());
        }
        copiar(p, m, "la", "lo", "versao", "statusInternet");
        copiarComo(p, "statusNovo", m, "status");
        m.put("ultimoAcesso", agora());
        for (Map<String, String> s : servicos.values()) {
            if (id.equals(s.get("motoboy")) && !sim(s, "confirmado") && !sim(s, "cancelado")) {
                return xmlServico(s);
            }
        }
        for (Map<String, String> s : servicos.values()) {
            if (emOferta(s) && !naLista(s, "lidoPor", id) && !naLista(s, "recusadoPor", id)) {
                return xmlServico(s);
            }
        }
        for (Map<String, String> msg : mensagens.values()) {
            if (id.equals(msg.get("motoboy")) && !sim(msg, "confirmada")) {
                return xmlMensagem(msg);
            }
        }
        return xmlMensagem(Map.of());
    }

    private String confirmarServicoApp(Map<String, String> p) {
        Map<String, String> s = servicos.get(p.get("idServico"));
        String id = p.get("id");
        if (s == null) {
            return "0";
        }
        if ("L".equals(p.get("status"))) {
            if (!emOferta(s)) {
                return "0";
            }
            acrescentar(s, "lidoPor", id);
            return "1";
        }
        if (!Objects.equals(id, s.get("motoboy"))) {
            return "0";
        }
        s.put("confirmado", "S");
        return "1";
    }

    /** GET status=S: XML; POST status=N: drops the offer; POST without status: accepts (textoServico / "0"). */
    private String aceitarRecusar(Map<String, String> p, boolean get) {
        Map<String, String> s = servicos.get(p.get("idServico"));
        String id = p.get("idMotoboy");
        if (!get && p.containsKey("status") && !"S".equals(p.get("status"))) {
            return recusarOferta(p);
        }
        boolean ganhou = s != null && motoboys.containsKey(id)
                && (emOferta(s) || id.equals(s.get("motoboy")));
        if (ganhou) {
            s.put("motoboy", id);
        }
        if (get) {
            return ganhou ? xmlServico(s) : xmlMensagem(Map.of());
        }
        return ganhou ? textoServico(s) : "0";
    }

    private String recusarOferta(Map<String, String> p) {
        Map<String, String> s = servicos.get(p.get("idServico"));
        if (s == null) {
            return "0";
        }
        acrescentar(s, "recusadoPor", p.get("idMotoboy"));
        return "1";
    }

    private String responderCotacao(Map<String, String> p) {
        Map<String, String> s = servicos.get(p.get("idServico"));
        String id = p.get("idMotoboy");
        if (s == null || !motoboys.containsKey(id) || !emOferta(s) || naLista(s, "recusadoPor", id)) {
            return "0";
        }
        decodificar(p, "duvida");
        Map<String, String> cotacao = new LinkedHashMap<>();
        cotacao.put("servico", s.get("id"));
        cotacao.put("motoboy", id);
        copiar(p, cotacao, "valor", "duvida");
        cotacoes.add(cotacao);
        if ("R".equals(p.get("valor"))) {
            acrescentar(s, "recusadoPor", id);
        }
        return "1";
    }

    private String cancelar(Map<String, String> p) {
        Map<String, String> s = servicos.get(p.get("idServico"));
        String id = p.get("id");
        if (s == null || id == null) {
            return "0";
        }
        if (id.equals(s.get("motoboy"))) {
            s.put("motoboy", "");
            s.remove("confirmado");
            s.put("canceladoPor", id);
            copiarComo(p, "idMotivo", s, "motivo");
            copiarComo(p, "hora", s, "horaCancelado");
            acrescentar(s, "recusadoPor", id);
            if ("4".equals(p.get("idMotivo"))) {
                s.put("cancelado", "S");
            }
        } else if (!id.equals(s.get("canceladoPor"))) {
            return "0";
        }
        return "1";
    }

    private String jaFez(Map<String, String> p) {
        Map<String, String> s = servicos.get(p.get("idServico"));
        if (s == null || !Objects.equals(p.get("id"), s.get("motoboy"))) {
            return "0";
        }
        if (p.containsKey("nVezesTentouAcertar")) {
            s.put("acertado", "S");
            copiar(p, s, "nVezesTentouAcertar", "horaAcertado");
            return "1";
        }
        Map<String, String> e = enderecoDoServico(p);
        if (e == null) {
            return "0";
        }
        if (p.containsKey("horaChegada")) {
            copiar(p, e, "horaChegada", "la", "lo");
        } else if (p.containsKey("horaColetado")) {
            decodificar(p, "coletadoCom");
            copiar(p, e, "horaColetado", "coletadoCom", "la", "lo");
        } else if (p.containsKey("horaEntregue")) {
            decodificar(p, "entreguePara");
            copiar(p, e, "horaEntregue", "entreguePara", "la", "lo");
            boolean todas = true;
            for (Map<String, String> outro : enderecos.values()) {
                if (outro.get("servico").equals(s.get("id")) && "entrega".equals(outro.get("tipo"))
                        && !outro.containsKey("horaEntregue")) {
                    todas = false;
                }
            }
            if (todas) {
                s.put("finalizado", "S");
            }
        } else {
            return "0";
        }
        return "1";
    }

    private String receberMensagem(Map<String, String> p) {
        if (p.containsKey("idMensagemServidor")) {
            String id = p.containsKey("id") ? p.get("id") : p.get("idMotoboy");
            Map<String, String> msg = mensagens.get(p.get("idMensagemServidor"));
            if (msg == null || !msg.get("motoboy").equals(id)) {
                return "0";
            }
            msg.put("confirmada", "S");
            return "1";
        }
        if (!motoboys.containsKey(p.get("idMotoboy")) || !p.containsKey("mensagemNova")) {
            return "0";
        }
        decodificar(p, "mensagemNova");
        Map<String, String> recebida = new LinkedHashMap<>();
        copiarComo(p, "idMotoboy", recebida, "motoboy");
        copiarComo(p, "mensagemNova", recebida, "texto");
        copiar(p, recebida, "resposta");
        recebidas.add(recebida);
        return "1";
    }

    private String configurar(Map<String, String> p) {
        Map<String, String> c = configuracoes.get(p.get("idMotoboy"));
        boolean pendente = c != null && !sim(c, "aplicada");
        if ("1".equals(p.get("buscarConfig"))) {
            return pendente ? String.join(",", c.get("idMensagem"), c.get("notificacao"), c.get("horaInicio"),
                    c.get("horaFim"), c.get("domingo")) : "0";
        }
        if ("1".equals(p.get("confirmaConfig")) && pendente && c.get("idMensagem").equals(p.get("idMensagem"))) {
            c.put("aplicada", "S");
            return "1";
        }
        return "0";
    }

    private String imagemRecebe(Map<String, String> p) {
        Map<String, String> dados = new LinkedHashMap<>();
        copiarComo(p, "idMotoboy", dados, "motoboy");
        String caminho = guardarFoto(p.get("image"), "foto", dados);
        if (caminho == null) {
            return "0";
        }
        Map<String, String> m = motoboys.get(p.get("idMotoboy"));
        if (m != null) {
            m.put("foto", caminho);
        }
        return caminho;
    }

    private String imagemProtocolo(Map<String, String> p) {
        Map<String, String> e = enderecoDoServico(p);
        String caminho = e == null ? null
                : guardarFoto(p.get("image"), "protocolo", Map.of("servico", e.get("servico"), "endereco", e.get("id")));
        if (caminho == null) {
            return "0";
        }
        e.put("protocolo", caminho);
        return "1";
    }

    private String registrarGcm(Map<String, String> p) {
        Map<String, String> m = motoboys.get(p.get("email"));
        if (m == null) {
            return "0";
        }
        copiarComo(p, "regId", m, "gcm");
        return "1";
    }

    private String paginaCadastro(Map<String, String> p, boolean get) {
        if (get) {
            return Paginas.cadastro("");
        }
        String resposta = cadastrar(p);
        if (resposta.startsWith("1;")) {
            return Paginas.cadastroFeito(resposta.substring(2), p.get("login"), p.get("senha"));
        }
        return Paginas.cadastro(resposta.startsWith("2") ? "Login já está sendo usado" : "E-mail já cadastrado");
    }

    private String paginaRelatorios(Map<String, String> p) {
        Map<String, String> m = motoboys.get(p.get("id"));
        List<Map<String, String>> deles = new ArrayList<>();
        for (Map<String, String> s : servicos.values()) {
            if (m != null && m.get("id").equals(s.get("motoboy"))) {
                deles.add(s);
            }
        }
        return Paginas.relatorios(m, deles, "s".equals(p.get("btnfoto")));
    }

    private String paginaAssinatura(Map<String, String> p, boolean get) {
        Map<String, String> e = enderecoDoServico(p);
        if (e == null) {
            return Paginas.assinatura(p.get("idServico"), p.get("idEndereco"), "Endereço não encontrado");
        }
        if (get) {
            return Paginas.assinatura(e.get("servico"), e.get("id"), "");
        }
        String caminho = guardarFoto(p.get("image"), "assinatura", Map.of("servico", e.get("servico"), "endereco", e.get("id")));
        if (caminho == null) {
            return Paginas.assinatura(e.get("servico"), e.get("id"), "Assinatura não recebida, favor refazer");
        }
        e.put("assinatura", caminho);
        return Paginas.assinaturaSalva(caminho, e.get("servico"), e.get("id"));
    }

    private String paginaMapa(Map<String, String> p) {
        List<Map<String, String>> destinos = new ArrayList<>();
        for (Map<String, String> s : servicos.values()) {
            if (Objects.equals(p.get("idMotoboy"), s.get("motoboy")) && !sim(s, "finalizado") && !sim(s, "cancelado")) {
                for (Map<String, String> e : enderecos.values()) {
                    if (e.get("servico").equals(s.get("id"))) {
                        destinos.add(e);
                    }
                }
            }
        }
        return Paginas.mapa(p.get("la"), p.get("lo"), destinos);
    }

    private String xmlServico(Map<String, String> s) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<retorno>\n<servico>");
        x.append(elemento("cotacao", s.getOrDefault("motoboy", "").isEmpty() ? "solicitacao" : "fechado"));
        x.append(elemento("id", s.get("id")));
        for (String campo : CAMPOS_SERVICO) {
            x.append(elemento(campo, s.get(campo)));
        }
        x.append("</servico>\n");
        for (Map<String, String> e : enderecos.values()) {
            if (!e.get("servico").equals(s.get("id"))) {
                continue;
            }
            String tipo = e.get("tipo");
            x.append('<').append(tipo).append('>').append(elemento("id", e.get("id")));
            for (String campo : CAMPOS_ENDERECO) {
                x.append(elemento(campo, e.get(campo)));
            }
            if ("entrega".equals(tipo)) {
                x.append(elemento("tel1", e.get("tel1"))).append(elemento("tel2", e.get("tel2")));
            }
            for (String campo : CAMPOS_VALORES) {
                x.append(elemento(campo, e.get(campo)));
            }
            x.append("</").append(tipo).append(">\n");
        }
        return x.append("</retorno>\n").toString();
    }

    /** A service as the older screen ReceberServico reads it: "^id^ -coleta- +entregas+ $valor$urgencia#: solicitante". */
    private String textoServico(Map<String, String> s) {
        List<String> coleta = new ArrayList<>();
        List<String> entrega = new ArrayList<>();
        for (Map<String, String> e : enderecos.values()) {
            if (e.get("servico").equals(s.get("id"))) {
                ("coleta".equals(e.get("tipo")) ? coleta : entrega).add(e.get("rua") + " " + e.get("numero"));
            }
        }
        return "^" + s.get("id") + "^ -" + String.join(", ", coleta) + "- +" + String.join(", ", entrega) + "+ $"
                + s.get("valor") + "$" + s.get("urgencia") + "#: " + s.get("solicitante");
    }

    /** A message, or with an empty map the "nothing new" reply (identificacao "0"). */
    private String xmlMensagem(Map<String, String> msg) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<retorno>\n<mensagem>");
        for (String campo : new String[]{"identificacao", "id", "texto", "alerta", "status"}) {
            x.append(elemento(campo, msg.get(campo)));
        }
        return x.append("</mensagem>\n</retorno>\n").toString();
    }

    private static String elemento(String nome, String valor) {
        if (valor == null || valor.isEmpty()) {
            valor = "0";
        }
        valor = valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + nome + ">" + valor + "</" + nome + ">";
    }

    /** Stores a base64 PNG (plain or a data: URL); returns its path, or null when it is not a PNG. */
    private String guardarFoto(String base64, String tipo, Map<String, String> dados) {
        byte[] imagem;
        try {
            imagem = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
        } catch (RuntimeException erro) {
            return null;
        }
        if (imagem.length < 8 || imagem[1] != 'P' || imagem[2] != 'N' || imagem[3] != 'G') {
            return null;
        }
        Map<String, String> foto = new LinkedHashMap<>(dados);
        foto.put("caminho", "imagens/" + tipo + "_" + (fotos.size() + 1) + ".PNG");
        foto.put("tipo", tipo);
        foto.put("bytes", String.valueOf(imagem.length));
        fotos.add(foto);
        return foto.get("caminho");
    }

    private Map<String, String> enderecoDoServico(Map<String, String> p) {
        Map<String, String> e = enderecos.get(p.get("idEndereco"));
        return e != null && e.get("servico").equals(p.get("idServico")) ? e : null;
    }

    private Map<String, String> porCampo(String campo, String valor) {
        for (Map<String, String> m : motoboys.values()) {
            if (valor != null && valor.equals(m.get(campo))) {
                return m;
            }
        }
        return null;
    }

    private boolean emOferta(Map<String, String> s) {
        return sim(s, "oferta") && s.getOrDefault("motoboy", "").isEmpty()
                && !sim(s, "cancelado") && !sim(s, "finalizado");
    }

    private static boolean sim(Map<String, String> registro, String campo) {
        return "S".equals(registro.get(campo));
    }

    private static boolean naLista(Map<String, String> registro, String campo, String id) {
        return List.of(registro.getOrDefault(campo, "").split(",")).contains(id);
    }

    private static void acrescentar(Map<String, String> registro, String campo, String id) {
        if (!naLista(registro, campo, id)) {
            String lista = registro.getOrDefault(campo, "");
            registro.put(campo, lista.isEmpty() ? id : lista + "," + id);
        }
    }

    private static void copiar(Map<String, String> de, Map<String, String> para, String... campos) {
        for (String campo : campos) {
            copiarComo(de, campo, para, campo);
        }
    }

    private static void copiarComo(Map<String, String> de, String campo, Map<String, String> para, String campoPara) {
        if (de.containsKey(campo)) {
            para.put(campoPara, de.get(campo));
        }
    }

    /** The app URL-encodes these values before the form encoding: decode them once more. */
    private static void decodificar(Map<String, String> p, String... campos) {
        for (String campo : campos) {
            if (p.containsKey(campo)) {
                p.put(campo, URLDecoder.decode(p.get(campo), UTF_8));
            }
        }
    }

    private static void lerPares(String texto, Map<String, String> p) {
        if (texto == null || texto.isEmpty()) {
            return;
        }
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            String nome = igual < 0 ? par : par.substring(0, igual);
            p.put(URLDecoder.decode(nome, UTF_8), igual < 0 ? "" : URLDecoder.decode(par.substring(igual + 1), UTF_8));
        }
    }

    private static Map<String, String> copia(Map<String, String> registro) {
        return registro == null ? null : new LinkedHashMap<>(registro);
    }

    private static String agora() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
