/*
 * Holds the server endpoint addresses, each built at construction by adding a path to the base
 * address in dominio. Every new Url starts from these defaults, and a setter changes only the
 * instance it is called on. The responder classes create a fresh Url on each call, so a setter
 * used on another instance does not reach their posts. Every endpoint address has a get/set pair,
 * while the base has neither.
 */
package com.galtenor.motoboy;

public class Url 
{

		/**
		 * Instance field initializers run in the order written, so the base must stay above the
		 * fields that concatenate it. Those fields copy its value once at construction, and with
		 * no setter for it, the base changes only when this line is edited.
		 */
		private String dominio= "http://app.example/mobile/v28";
		           
		//VARIAVEIS PRIVADAS COM A URL 								   
	    private String urlPostEntregasAbertas       = dominio + "/principal.php";
		/**
		 * Each path is joined to the base when the object is built and kept as a plain string,
		 * with no checking of its form.
		 */
		private String urlPostLogar 		        = dominio + "/logar.php";
		private String urlPostRealizou 		        = dominio + "/jafez.php";
		private String urlPostConfirmarServicoApp   = dominio + "/confirmarServicoApp.php";
		private String urlPostrejeitarServico       = dominio + "/rejeitaServicoJaConfirmado.php";
		private String urlPostConfigurarApp         = dominio + "/configurarApp.php";
		private String urlPostRespondersms          = dominio + "/receberMensagemMotoboy.php";
		/**
		 * ResponderSimServico reads this for the accept post, and its reply is what ReceberServico
		 * parses as the accepted offer.
		 */
		private String urlPostResponderSimServico   = dominio + "/aceitarRecusarEntregaNovo.php";
		private String urlPostResponderCotacaoCliente= dominio + "/responderCotacaoCliente.php";
		/**
		 * ResponderNaoServico reads this for the reject post, and ReceberServico matches its reply
		 * against "0" and "1".
		 */
		private String urlPostResponderNaoServico   = dominio + "/rejeitarServico.php";
		private String urlPostStatusMotoboy         = dominio + "/statusMotoboy.php";
		private String urlPostStatusMotoboyAlterar  = dominio + "/statusMotoboyAlterar.php";
		private String mapa                         = dominio + "/chamarMototaxi.php";
		private String mapaMostrar                  = dominio + "/mapa.php";
		private String cadastrarMotoboy             = dominio + "/cadastrarMotoboy.php";
		private String recuperarSenha             = dominio + "/cadastroMotoboyRecuperarSenha.php";
		private String relatorios             = dominio + "../../../motoboy/mobileLogar.php";
		private String cadastroProfissional             = dominio + "../../../motoboy/mobileCadProfissional.php";
		private String assinatura             = dominio + "../../../assinaturaTela/assinarTela.php";
		private String uploadFoto             = dominio + "/imagemRecebe.php";
		private String uploadProtocolo             = dominio + "/imagemProtocolo.php";
		
		//retorno das urls
		public String getUrlPostEntregasAbertas() {
			return urlPostEntregasAbertas;
		}

		

		public String getUrlPostLogar() {
			return urlPostLogar;
		}

		public String getUrlPostRealizou() {
			return urlPostRealizou;
		}

		

		

		/**
		 * Getters return the stored string as it is; after a setter call on the same instance they
		 * return the new value.
		 */
		public String getUrlPostResponderNaoServico() {
			return urlPostResponderNaoServico;
		}

		public String getUrlPostResponderSimServico() {
			return urlPostResponderSimServico;
		}

		public String getUrlPostRespondersms() {
			return urlPostRespondersms;
		}		

		

		public String getUrlPostStatusMotoboy() {
			return urlPostStatusMotoboy;
		}

		public String getUrlPostStatusMotoboyAlterar() {
			return urlPostStatusMotoboyAlterar;
		}

		

		public String getUrlPostrejeitarServico() {
			return urlPostrejeitarServico;
		}
		
		public String geturlPostConfirmarServicoApp() {
			return urlPostConfirmarServicoApp;
		}
		
		//modificadores da variaveis privadas
		public void setUrlPostConfirmarServicoApp (String url)
		{
			// Replaces the stored address with no checking, so a null is kept and later returned
			// by the matching getter.
			this.urlPostConfirmarServicoApp = url; 
		}
		
		
		
		//modificadores da variaveis privadas

		public void setUrlPostEntregasAbertas(String url)
		{
			this.urlPostEntregasAbertas = url;
		}

		public void setUrlPostLogar(String url)
		{
			this.urlPostLogar = url;
		}

		public void setUrlPostRealizou(String url)
		{
			this.urlPostRealizou = url;
		}

		

		

		public void setUrlPostResponderNaoServico(String url)
		{
			this.urlPostResponderNaoServico = url;
		}

		public void setUrlPostResponderSimServico(String url)
		{
			this.urlPostResponderSimServico = url;
		}

		public void setUrlPostRespondersms(String url)
		{
			this.urlPostRespondersms = url;
		}		

		

		public void setUrlPostStatusMotoboy(String url)
		{
			this.urlPostStatusMotoboy = url;
		}

		public void setUrlPostStatusMotoboyAlterar(String url)
		{
			this.urlPostStatusMotoboyAlterar = url;
		}

		

		public void setUrlPostrejeitarServico(String url)
		{
			this.urlPostrejeitarServico = url;
		}

		/**
		 * These getters and setters follow the same pattern, reading and replacing only this
		 * instance's copy of the address.
		 */
		public String getMapa() {
			return mapa;
		}

		public void setMapa(String mapa) {
			this.mapa = mapa;
		}

		public String getUrlPostConfigurarApp() {
			return urlPostConfigurarApp;
		}

		public void setUrlPostConfigurarApp(String urlPostConfigurarApp) {
			this.urlPostConfigurarApp = urlPostConfigurarApp;
		}

		public String getMapaMostrar() {
			return mapaMostrar;
		}

		public void setMapaMostrar(String mapaMostrar) {
			this.mapaMostrar = mapaMostrar;
		}

		public String getCadastrarMotoboy() {
			return cadastrarMotoboy;
		}

		public void setCadastrarMotoboy(String cadastrarMotoboy) {
			this.cadastrarMotoboy = cadastrarMotoboy;
		}

		public String getRecuperarSenha() {
			return recuperarSenha;
		}

		public void setRecuperarSenha(String recuperarSenha) {
			this.recuperarSenha = recuperarSenha;
		}

		public String getUrlPostResponderCotacaoCliente() {
			return urlPostResponderCotacaoCliente;
		}

		public void setUrlPostResponderCotacaoCliente(
				String urlPostResponderCotacaoCliente) {
			this.urlPostResponderCotacaoCliente = urlPostResponderCotacaoCliente;
		}

		public String getRelatorios() {
			return relatorios;
		}

		public void setRelatorios(String relatorios) {
			this.relatorios = relatorios;
		}
		
		public String getCadastroProfissional() {
			return cadastroProfissional;
		}

		public void setCadastroProfissional(String cadastroProfissional) {
			this.cadastroProfissional = cadastroProfissional;
		}

		public String getAssinatura() {
			return assinatura;
		}



		public void setAssinatura(String assinatura) {
			this.assinatura = assinatura;
		}

		public String getUploadFoto() {
			return uploadFoto;
		}



		public void setUploadFoto(String uploadFoto) {
			this.uploadFoto = uploadFoto;
		}

		public String getUploadProtocolo() {
			return uploadProtocolo;
		}



		public void setUploadProtocolo(String uploadProtocolo) {
			this.uploadProtocolo = uploadProtocolo;
		}

		

	
	
   
}
