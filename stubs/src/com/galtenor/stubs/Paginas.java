package com.galtenor.stubs;

import java.util.List;
import java.util.Map;

/**
 * The pages ServidorStub serves to the app's WebView. Sign-up, reports and signature pages talk
 * to the bridge "chaveColetarEntrega" (MainActivity, BuscarMensagem, ColetarEntrega /
 * EntregarEntrega); the map page to "pocwebview" (maps/Mapa).
 */
final class Paginas {

    private Paginas() {
    }

    static String cadastro(String msg) {
        return pagina("Cadastro de profissional", "<p id=\"msg\">" + html(msg) + "</p>\n"
                + "<form method=\"post\">\n"
                + campo("Nome", "nome", "text") + campo("E-mail", "email", "email")
                + campo("Telefone", "telFixo", "tel") + campo("Celular", "celular", "tel")
                + campo("Login", "login", "text") + campo("Senha", "senha", "password")
                + "<button type=\"submit\">Cadastrar</button>\n</form>\n"
                + "<button onclick=\"chaveColetarEntrega.menu('voltar')\">Voltar</button>");
    }

    static String cadastroFeito(String id, String login, String senha) {
        return pagina("Cadastro de profissional", "<p>Cadastro realizado com sucesso</p>\n"
                + "<script>chaveColetarEntrega.cadastroProfissional('" + js(id) + "', '" + js(login) + "', '"
                + js(senha) + "');</script>");
    }

    static String relatorios(Map<String, String> motoboy, List<Map<String, String>> servicos, boolean btnFoto) {
        StringBuilder corpo = new StringBuilder();
        if (motoboy == null) {
            corpo.append("<p>Profissional não encontrado</p>\n");
        } else {
            corpo.append("<p>").append(html(motoboy.get("nome"))).append(" (").append(html(motoboy.get("login")))
                    .append(")</p>\n<p>Serviços: ").append(servicos.size()).append("</p>\n<table>\n")
                    .append("<tr><th>Serviço</th><th>Solicitante</th><th>Valor</th><th>Situação</th></tr>\n");
            for (Map<String, String> s : servicos) {
                corpo.append("<tr><td>").append(html(s.get("id"))).append("</td><td>").append(html(s.get("solicitante")))
                        .append("</td><td>").append(html(s.get("valor"))).append("</td><td>").append(situacao(s))
                        .append("</td></tr>\n");
            }
            corpo.append("</table>\n");
        }
        if (btnFoto) {
            corpo.append("<button onclick=\"chaveColetarEntrega.menu('tirarFotoMinha')\">Tirar minha foto</button>\n");
        }
        corpo.append("<button onclick=\"chaveColetarEntrega.menu('voltarLogado')\">Voltar</button>");
        return pagina("Relatórios", corpo.toString());
    }

    static String assinatura(String idServico, String idEndereco, String msg) {
        return pagina("Assinatura", "<p id=\"msg\">" + html(msg) + "</p>\n"
                + "<canvas id=\"tela\" width=\"300\" height=\"200\" style=\"border:1px solid #000\"></canvas>\n"
                + "<form method=\"post\" onsubmit=\"document.getElementById('image').value = tela.toDataURL('image/png')\">\n"
                + "<input type=\"hidden\" name=\"idServico\" value=\"" + html(idServico) + "\">\n"
                + "<input type=\"hidden\" name=\"idEndereco\" value=\"" + html(idEndereco) + "\">\n"
                + "<input type=\"hidden\" name=\"image\" id=\"image\">\n"
                + "<button type=\"button\" onclick=\"contexto.clearRect(0, 0, tela.width, tela.height)\">Limpar</button>\n"
                + "<button type=\"submit\">Salvar</button>\n</form>\n"
                + "<script>\n"
                + "var tela = document.getElementById('tela'), contexto = tela.getContext('2d'), riscando = false;\n"
                + "function ponto(ev) { var r = tela.getBoundingClientRect(), t = ev.touches ? ev.touches[0] : ev;"
                + " return [t.clientX - r.left, t.clientY - r.top]; }\n"
                + "function comeca(ev) { var p = ponto(ev); riscando = true; contexto.beginPath();"
                + " contexto.moveTo(p[0], p[1]); ev.preventDefault(); }\n"
                + "function risca(ev) { if (riscando) { var p = ponto(ev); contexto.lineTo(p[0], p[1]);"
                + " contexto.stroke(); } ev.preventDefault(); }\n"
                + "function termina() { riscando = false; }\n"
                + "tela.addEventListener('touchstart', comeca); tela.addEventListener('touchmove', risca);"
                + " tela.addEventListener('touchend', termina);\n"
                + "tela.addEventListener('mousedown', comeca); tela.addEventListener('mousemove', risca);"
                + " tela.addEventListener('mouseup', termina);\n"
                + "</script>");
    }

    static String assinaturaSalva(String caminho, String idServico, String idEndereco) {
        return pagina("Assinatura", "<p>Assinatura salva</p>\n"
                + "<script>chaveColetarEntrega.recebeOkAssinaturaSalva('" + js(caminho) + "', '" + js(idServico)
                + "', '" + js(idEndereco) + "');</script>");
    }

    static String mapa(String la, String lo, List<Map<String, String>> destinos) {
        StringBuilder corpo = new StringBuilder("<p id=\"posicao\">Sua posição: " + html(la) + ", " + html(lo) + "</p>\n<ul>\n");
        for (Map<String, String> e : destinos) {
            StringBuilder endereco = new StringBuilder();
            for (String campo : new String[]{"rua", "numero", "bairro", "cidade", "estado"}) {
                endereco.append(e.getOrDefault(campo, "")).append(' ');
            }
            String destino = html(endereco.toString().trim());
            corpo.append("<li>Serviço ").append(html(e.get("servico"))).append(" ").append(html(e.get("tipo")))
                    .append(": ").append(destino).append(" <button data-destino=\"").append(destino)
                    .append("\" onclick=\"pocwebview.abrirMaps(this.getAttribute('data-destino'))\">Rota</button></li>\n");
        }
        corpo.append("</ul>\n<script>\n"
                + "function metodoWebViewLaLo(la, lo) {"
                + " document.getElementById('posicao').textContent = 'Sua posição: ' + la + ', ' + lo; }\n"
                + "pocwebview.metodoOuveSeCarregouPagina('S');\n</script>");
        return pagina("Mapa", corpo.toString());
    }

    private static String situacao(Map<String, String> s) {
        if ("S".equals(s.get("acertado"))) {
            return "acertado";
        }
        return "S".equals(s.get("finalizado")) ? "finalizado" : "em andamento";
    }

    private static String campo(String rotulo, String nome, String tipo) {
        return "<label>" + rotulo + " <input name=\"" + nome + "\" type=\"" + tipo + "\"></label><br>\n";
    }

    private static String pagina(String titulo, String corpo) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<title>" + titulo
                + "</title>\n</head>\n<body>\n<h1>" + titulo + "</h1>\n" + corpo + "\n</body>\n</html>\n";
    }

    private static String html(String texto) {
        return (texto == null ? "" : texto).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String js(String texto) {
        return (texto == null ? "" : texto).replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
