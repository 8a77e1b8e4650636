package com.galtenor.buscarEntrega;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reads the message the poll answers when it carries no servico. A missing or empty element
 * leaves its field null, so a document with no message has identificacao null: nothing new.
 */
public class LerXmlMensagem {

    Context contexto;

    public LerXmlMensagem(Context context) {
        this.contexto = context;
        Log.i("lx", " class ler xml mensagem");
    }

    /**
     * Each field is read on its own, so a message with only some elements comes back partly
     * filled, not rejected.
     */
    public MensagemMotoboy lerXmlMensagem(Document doc) {
        MensagemMotoboy mm = new MensagemMotoboy();
        mm.setIdentificacao(lerValor(doc, "identificacao"));
        mm.setId(lerValor(doc, "id"));
        mm.setTexto(lerValor(doc, "texto"));
        mm.setAlerta(lerValor(doc, "alerta"));
        mm.setStatus(lerValor(doc, "status"));
        Log.i("lx", "mensagem identificacao = " + mm.getIdentificacao() + " id = " + mm.getId());
        return mm;
    }

    private String lerValor(Document doc, String tag) {
        // Only the first element with this tag anywhere in the document counts; later ones are
        // ignored.
        Node el = doc.getElementsByTagName(tag).item(0);
        if (el == null || el.getFirstChild() == null) {
            return null;
        }
        // Only the first child is read: if that is an element rather than text, its node value is
        // null.
        return el.getFirstChild().getNodeValue();
    }
}
