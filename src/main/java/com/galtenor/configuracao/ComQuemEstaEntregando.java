/*
 * Holds two per-client choices, each recomputed on every call from a new ConfiguracaoCliente's
 * name. botaoColetar returns "S" whatever the name, because its only block writes the same value
 * as its default. nomePessoaObrigatorio mirrors the collecting-side method: it returns "O" unless
 * the name is central2000 or meumototaxi, which give an empty string.
 */
package com.galtenor.configuracao;

public class ComQuemEstaEntregando {
    
    public String botaoColetar() {

        // Default "S". The mexsolog block below also writes "S", so no client name changes what
        // this method returns.
        String retorno = "S";
        
        ConfiguracaoCliente cc = new ConfiguracaoCliente();      
        String nomeClinete = cc.getNomeCliente();

// Personalizacao              	

       if ("mexsolog".equals(nomeClinete)) {
            retorno = "S";
        }

//// Personalizacao fim  	    	
        
        return retorno;

    }

    /**
     * Reads the name afresh on each call, so nothing is cached between calls. With the default
     * "galtenor", which no block lists, the answer is "O".
     */
    public String nomePessoaObrigatorio() {

        String nome = "O";
        
        ConfiguracaoCliente cc = new ConfiguracaoCliente();      
        String nomeClinete = cc.getNomeCliente();



// Personalizacao              	

       if("heldtransportes".equals(nomeClinete)){
            nome = "O";
        }
       
       if("mexsolog".equals(nomeClinete)){
            nome = "O";
        }  
       
       if("mamotoboy".equals(nomeClinete)){
            nome = "O";
        }
       
       if("conexoexpresso".equals(nomeClinete)){
            nome = "O";
        }
       
       if("motoboybhonline".equals(nomeClinete)){
            nome = "O";
        }
       
       if("zoomentregas".equals(nomeClinete)){
            nome = "O";
        } 
       
       if("adrexpress".equals(nomeClinete)){
            nome = "O";
        }
       
       if("appmasterboysmotos".equals(nomeClinete)){
            nome = "O";
        }
       
       if("santafemensageiros".equals(nomeClinete)){
            nome = "O";
        }
       
       if("appbeaexpress".equals(nomeClinete)){
            nome = "O";
        }
       
       if("jpaexpress".equals(nomeClinete)){
            nome = "O";
        }
       
       if("megaboys".equals(nomeClinete)){
            nome = "O";
        }
       
       if("aliancaserviceapp".equals(nomeClinete)){
            nome = "O";
        }
       
       // The only two blocks that change the result, both clearing it to an empty string. All
       // other listed names write "O".
       if("central2000".equals(nomeClinete)){
           nome = "";
       }
       
       if("meumototaxi".equals(nomeClinete)){
           nome = "";
       }

//// Personalizacao fim  	    	

        return nome;


    }

}
