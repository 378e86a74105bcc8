/*
 * Holds a pair of strings, cartao and imagem, that Android can flatten into a Parcel and rebuild,
 * for example as elements of Franquia's cartoes list.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class FranquiaCartao implements Parcelable {

    private String imagem;
    private String cartao;

    public FranquiaCartao() {
    }

    /**
     * Reads cartao before imagem, the reverse of the field declarations but matching
     * writeToParcel; what must stay in sync is the parcel order, not the declaration order.
     */
    protected FranquiaCartao(Parcel in) {
        cartao = in.readString();
        imagem = in.readString();
    }

    public static final Creator<FranquiaCartao> CREATOR = new Creator<FranquiaCartao>() {
        @Override
        public FranquiaCartao createFromParcel(Parcel in) {
            return new FranquiaCartao(in);
        }

        @Override
        public FranquiaCartao[] newArray(int size) {
            return new FranquiaCartao[size];
        }
    };

    /**
     * Arguments come in parcel order, cartao first, so swapping the two strings compiles but
     * stores them in the wrong fields.
     */
    public FranquiaCartao(String cartao, String imagem) {
        this.cartao = cartao;
        this.imagem = imagem;
    }

    public String getCartao() {
        return cartao;
    }

    public String getImagem() {
        return imagem;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cartao);
        dest.writeString(imagem);
    }
}
