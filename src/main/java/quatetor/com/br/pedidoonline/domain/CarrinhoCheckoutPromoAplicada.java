/*
 * Carries one promotion applied to a checkout and copies it through an Android Parcel. It holds a
 * name, a description and the discount as text, written and read as three strings in the same
 * order. CarrinhoCheckout parcels a list of these with writeTypedList and rebuilds it through
 * CREATOR.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CarrinhoCheckoutPromoAplicada implements Parcelable {

    public static final Parcelable.Creator<CarrinhoCheckoutPromoAplicada> CREATOR = new Parcelable.Creator<CarrinhoCheckoutPromoAplicada>() {
        public CarrinhoCheckoutPromoAplicada createFromParcel(Parcel in) {return new CarrinhoCheckoutPromoAplicada(in);}
        public CarrinhoCheckoutPromoAplicada[] newArray(int size) {return new CarrinhoCheckoutPromoAplicada[size];}
    };

    private String nome;
    private String descricao;
    private String descontoAplicado;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public CarrinhoCheckoutPromoAplicada() {
    }

    /**
     * Reads nome, descricao and descontoAplicado in the order writeToParcel writes them. A string
     * written as null comes back as null.
     */
    protected CarrinhoCheckoutPromoAplicada(Parcel in) {
        this.nome             = in.readString();
        this.descricao        = in.readString();
        this.descontoAplicado = in.readString();
    }

    public CarrinhoCheckoutPromoAplicada(String nome, String descricao, String descontoAplicado) {
        this.nome             = nome;
        this.descricao        = descricao;
        this.descontoAplicado = descontoAplicado;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescontoAplicado() {
        return descontoAplicado;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getNome() {
        return nome;
    }

    public void setDescontoAplicado(String descontoAplicado) {
        this.descontoAplicado = descontoAplicado;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nome);
        dest.writeString(descricao);
        dest.writeString(descontoAplicado);
    }
}
