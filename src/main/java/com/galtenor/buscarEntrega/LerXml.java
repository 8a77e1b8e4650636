/*
 * Copies text values out of a parsed DOM Document into ServicoXml and ServicoEnderecoXml holders.
 * lerXmlServico reads "servico" elements, and lerXmlEndereco reads elements whose tag the caller
 * names; both write into a single holder. lerXmlEnderecosEntrega builds one holder per "entrega"
 * element and returns them in document order. Each value is the first child node's value, normally
 * the text, of the first descendant carrying a given tag name. Nothing here catches exceptions, so
 * a missing or empty tag makes the whole call fail with a NullPointerException.
 */
package com.galtenor.buscarEntrega;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LerXml {

	Context contexto;
    public LerXml(Context context){
    	//pega a referencia de quem chamou a classe
    	this.contexto = context;
    	Log.i("lx"," class ler xml");
    }
	/**
	 * The caller must pass an already parsed Document; a null doc throws on the first line.
	 */
	public ServicoXml lerXmlServico(Document doc){
    	
    	// Each iteration overwrites the same ServicoXml, so with several "servico" elements only
    	// the last one's values come back. With none, the holder is returned with no setter
    	// called.
    	NodeList nodeList = doc.getElementsByTagName("servico");
    	ServicoXml sx = new ServicoXml();
    	Log.i("lx","tamanho nodeList = " + nodeList.getLength());
    	 
		for (int i = 0; i < nodeList.getLength(); i++) {
		 
			Node node = nodeList.item(i);
		 
				// The cast holds because getElementsByTagName returns only Element nodes.
				Element fstElmnt = (Element) node;
		    	
				NodeList nl = fstElmnt.getElementsByTagName("cotacao");
		    	// getElementsByTagName searches all descendants, so the first matching tag in
		    	// document order is used, even one inside a nested element. If the tag is absent,
		    	// item(0) is null and the next line throws.
		    	Element el = (Element) nl.item(0);
		    	// item(0) of the child list is the element's text node. An element with no
		    	// children, such as <cotacao/>, gives null here and the call throws.
		    	sx.setCotacao(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("id").item(0);
		    	sx.setId(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("urgente").item(0);
		    	sx.setUrgente(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("urgencia").item(0);
		    	sx.setUrgencia(el.getChildNodes().item(0).getNodeValue());
		    	
	    		el = (Element) fstElmnt.getElementsByTagName("valor").item(0);
	    		sx.setValor(el.getChildNodes().item(0).getNodeValue());
				
				el = (Element) fstElmnt.getElementsByTagName("solicitante").item(0);
		    	sx.setSolicitante(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("corCliente").item(0);
		    	sx.setCorCliente(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("corClienteUrgente").item(0);
		    	sx.setCorClienteUrgente(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("telFixo").item(0);
		    	sx.setTelFixo(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("celular").item(0);
		    	sx.setCelular(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("delivery").item(0);
		    	sx.setDelivery(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("vendedor").item(0);
		    	sx.setVendedor(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("mototaxi").item(0);
		    	sx.setMototaxi(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("tipoVeiculo").item(0);
		    	sx.setTipoVeiculo(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("status").item(0);
		    	sx.setStatus(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("notificar").item(0);
		    	sx.setNotificar(el.getChildNodes().item(0).getNodeValue());
		    	
		    	// The tag names and setters differ in this group: "alerta" fills
		    	// TipoAlertaHoraChega, "tipoAlertaAntesColetar" fills TipoAlerta and
		    	// "alertaAntesColetar" fills TempoNotificacaoAntesColeta.
		    	el = (Element) fstElmnt.getElementsByTagName("alerta").item(0);
		    	sx.setTipoAlertaHoraChega(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("tipoAlertaAntesColetar").item(0);
		    	sx.setTipoAlerta(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("alertaAntesColetar").item(0);
		    	sx.setTempoNotificacaoAntesColeta(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("valorNegociado").item(0);
		    	sx.setValorNegociado(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("duvida").item(0);
		    	sx.setDuvida(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("informacacao").item(0);
		    	sx.setInformacacao(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("formaPagamento").item(0);
		    	sx.setFormaPagamento(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("distancia").item(0);
		    	sx.setDistancia(el.getChildNodes().item(0).getNodeValue());

			} //fim do for
		return sx;
		}  
    /**
     * Reads address fields from the elements named by tipo, so the same code serves any address
     * tag in the document. Like lerXmlServico, it keeps only the last matching element and returns
     * an unfilled holder when tipo matches nothing. Unlike lerXmlEnderecosEntrega, it does not
     * read tel1 or tel2.
     */
    public ServicoEnderecoXml lerXmlEndereco(Document doc, String tipo){
    	
    	NodeList nodeList = doc.getElementsByTagName(tipo);
    	ServicoEnderecoXml sex  = new ServicoEnderecoXml();
		
		for (int i = 0; i < nodeList.getLength(); i++) {	 
			Node node = nodeList.item(i);
			
			Log.d("lx","lendo dentro do for ");
				Element fstElmnt = (Element) node;
				
				NodeList nl = fstElmnt.getElementsByTagName("id");
		    	Element el = (Element) nl.item(0);
		    	sex.setIdEndereco(el.getChildNodes().item(0).getNodeValue());	
		    	Log.d("lx","lendo dentro do for idEndereco =  " + sex.getIdEndereco());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("rua").item(0);
		    	sex.setRua(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("numero").item(0);
		    	sex.setNumero(el.getChildNodes().item(0).getNodeValue());	
		    
		    	el = (Element) fstElmnt.getElementsByTagName("complemento").item(0);
		    	sex.setComplemento(el.getChildNodes().item(0).getNodeValue());	
		    
		    	el = (Element) fstElmnt.getElementsByTagName("bairro").item(0);
		    	sex.setBairro(el.getChildNodes().item(0).getNodeValue());	
		    
		    	el = (Element) fstElmnt.getElementsByTagName("cidade").item(0);
		    	sex.setCidade(el.getChildNodes().item(0).getNodeValue());	
		    
		    	el = (Element) fstElmnt.getElementsByTagName("estado").item(0);
		    	sex.setEstado(el.getChildNodes().item(0).getNodeValue());	
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("responsavel").item(0);
		    	sex.setResponsavel(el.getChildNodes().item(0).getNodeValue());	

		    	el = (Element) fstElmnt.getElementsByTagName("opcao").item(0);
		    	sex.setOpcao(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("cartao").item(0);
		    	sex.setCartao(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("valorProdutos").item(0);
		    	sex.setValorProdutos(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("troco").item(0);
		    	sex.setTroco(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("totalReceber").item(0);
		    	sex.setTotalReceber(el.getChildNodes().item(0).getNodeValue());
		      
		    	el = (Element) fstElmnt.getElementsByTagName("codigo").item(0);
		    	sex.setCodigo(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("trazer").item(0);
		    	sex.setTrazer(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("produtos").item(0);
		    	sex.setProdutos(el.getChildNodes().item(0).getNodeValue());
		}
		return sex;
    }
    /**
     * Builds one ServicoEnderecoXml per "entrega" element, in document order, and returns an empty
     * list when there is none. Every returned holder has all its fields set, since any missing tag
     * aborts the whole call.
     */
    public List<ServicoEnderecoXml> lerXmlEnderecosEntrega(Document doc){
    	
    	
    	NodeList nodeList = doc.getElementsByTagName("entrega");
    	List<ServicoEnderecoXml> listaEnderecos = new ArrayList<ServicoEnderecoXml>(); 
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			
			// A new holder on each pass keeps the entries independent; reusing one object would
			// make every list element the same reference.
			ServicoEnderecoXml sex  = new ServicoEnderecoXml();
			 
			Node node = nodeList.item(i);
			
				Element fstElmnt = (Element) node;
				
				NodeList nl = fstElmnt.getElementsByTagName("id");
		    	Element el = (Element) nl.item(0);
		    	sex.setIdEndereco(el.getChildNodes().item(0).getNodeValue());		    	
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("rua").item(0);
		    	sex.setRua(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("numero").item(0);
		    	sex.setNumero(el.getChildNodes().item(0).getNodeValue());	
		    
		    	el = (Element) fstElmnt.getElementsByTagName("complemento").item(0);
		    	sex.setComplemento(el.getChildNodes().item(0).getNodeValue());	
		    
		    	el = (Element) fstElmnt.getElementsByTagName("bairro").item(0);
		    	sex.setBairro(el.getChildNodes().item(0).getNodeValue());	
		    
		    	el = (Element) fstElmnt.getElementsByTagName("cidade").item(0);
		    	sex.setCidade(el.getChildNodes().item(0).getNodeValue());	
		    
		    	el = (Element) fstElmnt.getElementsByTagName("estado").item(0);
		    	sex.setEstado(el.getChildNodes().item(0).getNodeValue());	
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("responsavel").item(0);
		    	sex.setResponsavel(el.getChildNodes().item(0).getNodeValue());	
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("tel1").item(0);
		    	sex.setTel1(el.getChildNodes().item(0).getNodeValue());	
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("tel2").item(0);
		    	sex.setTel2(el.getChildNodes().item(0).getNodeValue());
		    	
		    	// The holder is added before its remaining fields are set. This works because the
		    	// list keeps the reference, so the setters below still reach the listed object.
		    	listaEnderecos.add(sex);

		    	el = (Element) fstElmnt.getElementsByTagName("opcao").item(0);
		    	sex.setOpcao(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("cartao").item(0);
		    	sex.setCartao(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("valorProdutos").item(0);
		    	sex.setValorProdutos(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("troco").item(0);
		    	sex.setTroco(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("totalReceber").item(0);
		    	sex.setTotalReceber(el.getChildNodes().item(0).getNodeValue());
		      
		    	el = (Element) fstElmnt.getElementsByTagName("codigo").item(0);
		    	sex.setCodigo(el.getChildNodes().item(0).getNodeValue());
		    	
		    	el = (Element) fstElmnt.getElementsByTagName("trazer").item(0);
		    	sex.setTrazer(el.getChildNodes().item(0).getNodeValue());
		    	
		    	// produtos is the last field read. An exception on any of these reads also
		    	// discards the holders already in the list, since the list is returned only at the
		    	// end.
		    	el = (Element) fstElmnt.getElementsByTagName("produtos").item(0);
		    	sex.setProdutos(el.getChildNodes().item(0).getNodeValue());
			}
		return listaEnderecos;
    }
}
