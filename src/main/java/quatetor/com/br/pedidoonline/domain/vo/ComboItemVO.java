/*
 * Holds the name, image URL and description of an item; they are fixed at construction and can
 * pass between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * both keep the same string order: nome, urlImagem, descricao.
 */
package quatetor.com.br.pedidoonline.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ComboItemVO implements Parcelable {

    private String nome;
    private String urlImagem;
    private String descricao;

    public ComboItemVO(String nome, String urlImagem, String descricao) {
        this.nome = nome;
        this.urlImagem = urlImagem;
        this.descricao = descricao;
    }

    /**
     * Reading in any other order than writeToParcel uses would swap the strings with no error,
     * because all three share one type.
     */
    protected ComboItemVO(Parcel in) {
        nome = in.readString();
        urlImagem = in.readString();
        descricao = in.readString();
    }

    public static final Creator<ComboItemVO> CREATOR = new Creator<ComboItemVO>() {
        @Override
        public ComboItemVO createFromParcel(Parcel in) {
            return new ComboItemVO(in);
        }

        @Override
        public ComboItemVO[] newArray(int size) {
            return new ComboItemVO[size];
        }
    };

    public String getDescricao() {
        return descricao;
    }

    public String getNome() {
        return nome;
    }

    public String getUrlImagem() {
        return urlImagem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nome);
        dest.writeString(urlImagem);
        dest.writeString(descricao);
    }
}
