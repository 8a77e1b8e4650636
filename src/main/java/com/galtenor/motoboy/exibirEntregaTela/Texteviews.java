/*
 * Creates plain Android views for native delivery layouts: centered title and label TextViews
 * styled from app styles, a blue centered phone TextView, and a dark gray full-width divider. Each
 * call returns a new view built on the stored context, which the caller adds to a layout.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenor.motoboy.R;

public class Texteviews {
     Context contexto ;
    public Texteviews(Context contexto){
        this.contexto = contexto ;
    }
    public TextView retornaTitulo(){
        TextView titulo = new TextView(contexto);
        titulo.setTextAppearance(contexto, R.style.subTitulo);
        titulo.setGravity(Gravity.CENTER_HORIZONTAL);

        return titulo ;
    }

    public TextView retornaDados(){
        TextView dados = new TextView(contexto);
        dados.setTextAppearance(contexto, R.style.label);

        return dados ;
    }

    public TextView retornaTel(){
        TextView tel = new TextView(contexto);
        // Color and gravity are set directly rather than taken from a style, unlike the title and
        // data views.
        tel.setTextColor(Color.BLUE);
        tel.setGravity(Gravity.CENTER);

        return tel ;
    }

    public View retornaLinha(int expessura){
        View linha = new View(contexto);
        // Width fills the parent and height is expessura in pixels, so 2 gives a two-pixel line.
        linha.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expessura));
        linha.setBackgroundColor(Color.rgb(51, 51, 51));
        return linha ;
    }
}
