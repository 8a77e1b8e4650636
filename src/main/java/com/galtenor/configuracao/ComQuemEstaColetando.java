/*
 * Computes, per call, a marker for the collecting person's name, chosen by client. Each call
 * builds its own ConfiguracaoCliente, reads the name and runs independent if blocks, so the last
 * matching block decides. The result is "O" by default and for most listed names, and an empty
 * string for central2000 and meumototaxi.
 */
package com.galtenor.configuracao;

public class ComQuemEstaColetando {

    public String nomePessoaColetandoObrigatorio() {

        // Starting value returned when no block matches. With the default name "galtenor", which
        // no block lists, the method returns this "O".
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
       
       // Only this block and the meumototaxi one change the result, both to an empty string. Every
       // other listed client writes the same "O" as the default.
       if("central2000".equals(nomeClinete)){
           nome = "";
       }
       
       if("neclacerdas".equals(nomeClinete)){
           nome = "O";
       }
       
       if("meumototaxi".equals(nomeClinete)){
           nome = "";
       }
       

//// Personalizacao fim  	    	
        
        return nome;
        
        
    }

}
