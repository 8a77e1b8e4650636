package com.galtenor.motoboy;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=2131165184;
        public static final int AppTheme=2131165185;
        public static final int MepAlertDialogStyle=2131165201;
        public static final int boasVindas=2131165190;
        public static final int btAlerta=2131165195;
        public static final int btInfo=2131165194;
        public static final int btSair=2131165196;
        public static final int btSucess=2131165193;
        public static final int btVoltar=2131165197;
        public static final int btVoltarER=2131165198;
        public static final int btVoltarPreto=2131165199;
        public static final int caixaDialogo=2131165200;
        public static final int inputText=2131165192;
        public static final int label=2131165188;
        public static final int labelInfo=2131165191;
        public static final int labelp=2131165189;
        public static final int subTitulo=2131165187;
        public static final int tituloPagina=2131165186;
    }
    public static final class string {
        public static final int acertarEntrega=2131099688;
        public static final int agendamento=2131099686;
        public static final int alterarstatus=2131099679;
        public static final int app_name=2131099648;
        public static final int ativar=2131099678;
        public static final int baixa=2131099682;
        public static final int buscarentrega=2131099680;
        public static final int cancelar=2131099683;
        public static final int coleta=2131099690;
        public static final int coletarEnt=2131099670;
        public static final int confirmaentrega=2131099689;
        public static final int entrar=2131099665;
        public static final int entrega=2131099687;
        public static final int enviarResponder=2131099663;
        public static final int hello_world=2131099650;
        public static final int informacao=2131099657;
        public static final int informelogin=2131099661;
        public static final int informesenha=2131099664;
        public static final int lista=2131099684;
        public static final int listarColetadas=2131099669;
        public static final int login=2131099659;
        public static final int mensagemResposta=2131099662;
        public static final int mensagens=2131099672;
        public static final int menu_settings=2131099651;
        public static final int meusServicos=2131099671;
        public static final int mototaxi=2131099668;
        public static final int msgstatus=2131099676;
        public static final int ok=2131099692;
        public static final int resposta=2131099673;
        public static final int sair=2131099666;
        public static final int senha=2131099660;
        public static final int solicitante=2131099691;
        public static final int status=2131099675;
        public static final int statusApp=2131099677;
        public static final int title_activity_agenda_entrega=2131099685;
        public static final int title_activity_ativa_gcm=2131099699;
        public static final int title_activity_coletar=2131099653;
        public static final int title_activity_confirmar_entrega=2131099693;
        public static final int title_activity_corrida_mototaxi=2131099654;
        public static final int title_activity_database=2131099701;
        public static final int title_activity_entrega_acertar=2131099702;
        public static final int title_activity_entrega_cancelar=2131099695;
        public static final int title_activity_entrega_confirmar=2131099694;
        public static final int title_activity_google_message=2131099697;
        public static final int title_activity_listar_entrega=2131099652;
        public static final int title_activity_listar_entrega_coletadas=2131099655;
        public static final int title_activity_listview=2131099696;
        public static final int title_activity_mensagem_informativa=2131099698;
        public static final int title_activity_mostra_mensagem=2131099700;
        public static final int title_activity_solicitacao_servico=2131099656;
        public static final int tituloApp=2131099649;
        public static final int txtentregas=2131099674;
        public static final int usuario=2131099658;
        public static final int usuariomsg=2131099681;
        public static final int voltar=2131099667;
    }
    public static final class raw {
        public static final int fechou=2130968576;
        public static final int sms=2130968577;
        public static final int som=2130968578;
        public static final int sommsg=2130968579;
        public static final int toquetelefone=2130968580;
    }
    public static final class menu {
        public static final int activity_main=2131230720;
    }
    public static final class layout {
        public static final int agenda_entrega=2130903040;
        public static final int coletar=2130903041;
        public static final int corrida_mototaxi=2130903042;
        public static final int dados_entrega=2130903043;
        public static final int dados_solicitacao=2130903044;
        public static final int dados_webview=2130903045;
        public static final int database=2130903046;
        public static final int entrega_acertar=2130903047;
        public static final int entrega_cancelar=2130903048;
        public static final int entrega_confirmar=2130903049;
        public static final int google_message=2130903050;
        public static final int list=2130903051;
        public static final int listar_entrega=2130903052;
        public static final int listar_entrega_coletadas=2130903053;
        public static final int listview=2130903054;
        public static final int main=2130903055;
        public static final int mapa=2130903056;
        public static final int mensagem=2130903057;
        public static final int mensagem_entregas_rastreadas=2130903058;
        public static final int mensagem_informativa=2130903059;
        public static final int servico=2130903060;
        public static final int solicitacao_servico=2130903061;
        public static final int teste_xml=2130903062;
    }
    public static final class id {
        public static final int LinearLayout1=2131296256;
        public static final int RelativeLayout1=2131296309;
        public static final int TextView01=2131296264;
        public static final int TextView02=2131296268;
        public static final int View01=2131296314;
        public static final int View02=2131296257;
        public static final int add=2131296280;
        public static final int botao_ativar_desativar=2131296282;
        public static final int btAcertarEntrega=2131296286;
        public static final int btAlterarStatus=2131296299;
        public static final int btAtivarServico=2131296304;
        public static final int btAtualizarMinhaPosicao=2131296296;
        public static final int btAtualizarTela=2131296295;
        public static final int btColetarEnt=2131296284;
        public static final int btEnviarResponder=2131296307;
        public static final int btListarColetadas=2131296285;
        public static final int btLogar=2131296291;
        public static final int btMapa=2131296288;
        public static final int btMensagens=2131296305;
        public static final int btMototaxi=2131296302;
        public static final int btMototaxiSolicitacao=2131296301;
        public static final int btSair=2131296292;
        public static final int btStatusApp=2131296303;
        public static final int btVoltar=2131296273;
        public static final int btlistar=2131296300;
        public static final int btok=2131296271;
        public static final int button1=2131296313;
        public static final int button2=2131296287;
        public static final int container=2131296272;
        public static final int container2=2131296274;
        public static final int containerHorizontal=2131296275;
        public static final int delete=2131296281;
        public static final int edtIdMotoboy=2131296293;
        public static final int edtLogin=2131296289;
        public static final int edtMensagem=2131296306;
        public static final int edtSenha=2131296290;
        public static final int linearLayout1=2131296278;
        public static final int linearLayout2=2131296294;
        public static final int menu_settings=2131296316;
        public static final int post=2131296283;
        public static final int textView1=2131296258;
        public static final int textView2=2131296260;
        public static final int textView3=2131296311;
        public static final int txtHello=2131296315;
        public static final int txtvServico=2131296312;
        public static final int txtvcoleta=2131296266;
        public static final int txtventrega=2131296269;
        public static final int txtvidusuario=2131296310;
        public static final int txtvsolicitante=2131296262;
        public static final int txtvusuariomsg=2131296298;
        public static final int txtvvocemsg=2131296308;
        public static final int view1=2131296259;
        public static final int view2=2131296261;
        public static final int view3=2131296263;
        public static final int view4=2131296265;
        public static final int view5=2131296267;
        public static final int view6=2131296270;
        public static final int webView=2131296276;
        public static final int webViewChamarMototaxi=2131296297;
        public static final int webViewDados=2131296279;
        public static final int webViewEntrega=2131296277;
    }
    public static final class drawable {
        public static final int ic_launcher=2130837504;
        public static final int moto=2130837505;
    }
    public static final class color {
        public static final int amarelo=2131034122;
        public static final int blue=2131034113;
        public static final int branco=2131034120;
        public static final int cinsa=2131034114;
        public static final int cinsaescuro=2131034115;
        public static final int cinza=2131034112;
        public static final int corFundoSubtitulo=2131034129;
        public static final int corFundoTitulo=2131034128;
        public static final int corMsgConfirm=2131034123;
        public static final int grey=2131034116;
        public static final int label=2131034126;
        public static final int labelInfo=2131034127;
        public static final int laranja=2131034118;
        public static final int list_bg=2131034130;
        public static final int preto=2131034119;
        public static final int subtitulo=2131034125;
        public static final int text_bg=2131034131;
        public static final int titulo=2131034124;
        public static final int verde=2131034117;
        public static final int vermelho=2131034121;
    }
    public static final class attr {
    }
}
