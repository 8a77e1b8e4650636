package com.galtenor.util;

public class ServicoRecebido {

	/**
	 * Text between the first and last '*', untrimmed: " * 3 * " gives " 3 ". Fewer than two '*'
	 * gives "".
	 */
	public String numeroDeServicos(String servicos) {
		try {
			String numeroServicos;
			// nova string retirada da string servicos
			String buscar;
			// algoritmo busca o número de serviços entre os *
			int cont = servicos.indexOf("*");
			int cont2 = servicos.lastIndexOf("*");
			// mostra todos texto * 1 * => vera somente 1
			buscar = servicos.substring(cont + 1, cont2);
			// volta
			numeroServicos = buscar;

			return numeroServicos;
		} catch (Exception e) {
			return "";
		}
	}



	/**
	 * Fields sit between paired markers: pickup between '-', delivery between '+', fare between
	 * '$', deadline from the last '$' to the last '#'. Any marker missing or out of order gives
	 * "".
	 */
	public String organizarResposta(String servicos) {
		String respostaServico;
		try {

			// endereço de coleta, entre os -
			String buscar2;
			int cont1 = servicos.indexOf("-");
			int cont2 = servicos.lastIndexOf("-");
			buscar2 = servicos.substring(cont1 + 1, cont2);

			// o algoritmo abaixo busca o endereço de entrega
			int cont4 = servicos.indexOf("+");
			int cont5 = servicos.lastIndexOf("+");
			String buscarEndereco = servicos.substring(cont4 + 1, cont5);

			// o algoritmo abaixo busca o valor do frete

			int total1 = servicos.indexOf("$");
			int total2 = servicos.lastIndexOf("$");
			String total = servicos.substring(total1 + 1, total2);

			// prazo de entrega, entre o ultimo $ e o ultimo #
			int total3 = servicos.lastIndexOf("$");
			int total4 = servicos.lastIndexOf("#");

			String buscar3 = servicos.substring(total3 + 1, total4);

			respostaServico = "COLETA : "
					+ buscar2 + "\n\n"
					+ "ENTREGA : " + buscarEndereco + " "
					+ " \nVALOR FRETE = " + total + " \n"
					+ "Entregar até = " + buscar3 + "\n";


			return respostaServico;
		} catch (Exception e) {
			return "";
		}


	}



	/**
	 * Same layout as organizarResposta, but only the first service, up to and including its first
	 * '#', is formatted.
	 */
	public String organizarRespostaConfirmacao(String servicos) {
		String resposta;
		String s;
		try {
			
			// selecionar 1 serviço..
			s = separarServicos(servicos);
			
			// pegar id do servico
			pegarIdServico(s);
			
			// retirar serviço da string com todos os serviços 
			retirarUmServicoResposta(servicos, s);
			
			// endereço de coleta, entre os -
			String buscar2;
			int cont1 = s.indexOf("-");
			int cont2 = s.lastIndexOf("-");
			buscar2 = s.substring(cont1 + 1, cont2);

			// o algoritmo abaixo busca o endereço de entrega
			int cont4 = s.indexOf("+");
			int cont5 = s.lastIndexOf("+");
			String buscarEndereco = s.substring(cont4 + 1, cont5);

			// o algoritmo abaixo busca o valor do frete

			int total1 = s.indexOf("$");
			int total2 = s.lastIndexOf("$");
			String total = s.substring(total1 + 1, total2);

			// buscar tempo e dia

			int total3 = s.lastIndexOf("$");
			int total4 = s.lastIndexOf("#");

			String buscar3 = s.substring(total3 + 1, total4);

			resposta = "COLETA : "
					+ buscar2 + "\n\n"
					+ "ENTREGA : " + buscarEndereco + " "
					+ " \nVALOR FRETE = " + total + " \n"
					+ "Entregar até = " + buscar3 + "\n";

			return resposta;
		} catch (Exception e) {
			return "";
		}

	}
	
	public String pegarIdServico(String servico){
		String id;
		
		try {
			
			int cont = servico.indexOf("^");
			
			int cont1 = servico.lastIndexOf("^");
			
			id = servico.substring(cont + 1 , cont1);
			
			return id;
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Whitespace is collapsed first so " * 0 * " matches across line breaks; "*\n 5 *" becomes "*
	 * 5 *" and yields 5. Any parse failure yields 0.
	 */
	public int quantidadeServico(String servicos) {
		int numeroInt = 0;
		String numeroServicos;
		
		try {
			
			// remover linha, espaço, etc
			String servicosLimpo = servicos.replaceAll(
					"\\s+", " ");
			
			if (" * 0 * ".equals(servicosLimpo)){					
			}else {
				if (servicosLimpo != null){
					numeroServicos = numeroDeServicos(servicosLimpo);
					
					String numeroServicos2 = numeroServicos.replaceAll("\\s+", "");
					
					numeroInt = Integer.parseInt(numeroServicos2);
					
				}
				
			}
			
			return numeroInt;
			
		} catch (Exception e) {
		}
		return numeroInt;
		
	}
	
	/**
	 * Drops the first s.length() characters, taking s as a prefix of servicos; "" when s is
	 * longer.
	 */
	public String retirarUmServicoResposta(String servicos, String s){
		String restante;
		try {
			
			int tamanhoServicos = servicos.length();
			int tamanhoServico = s.length();
			
			restante = servicos.substring(tamanhoServico, tamanhoServicos);
					
			return restante;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Up to and including the first '#'; with no '#', indexOf gives -1 and the result is "".
	 */
	public String separarServicos(String servicos) {
		
		String servico;
		
		try {
			
			// separar servicos // buscar onde acaba o primeiro serviço
			int primeiro = servicos.indexOf("#");
			
			servico = servicos.substring(0, primeiro + 1);		
			
			return servico;
		} catch (Exception e) {
			return "";
		}
	}
}
