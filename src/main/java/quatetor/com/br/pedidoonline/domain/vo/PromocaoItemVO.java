/*
 * Holds the name, image URL and description of a promotion item; they are fixed at construction
 * and can pass between Android components as a Parcelable. Its fields and parcel layout match
 * ComboItemVO, but the two types are not interchangeable, because each CREATOR builds only its own
 * class.
 */
package quatetor.com.br.pedidoonline.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class PromocaoItemVO implements Parcelable {

    private String nome;
    private String urlImagem;
    private String descricao;

    public PromocaoItemVO(String nome, String urlImagem, String descricao) {
        this.nome = nome;
        this.urlImagem = urlImagem;
        this.descricao = descricao;
    }

    /**
     * Strings must be read in the order writeToParcel writes them (nome, urlImagem, descricao); a
     * mismatch would put text in the wrong field without any error.
     */
    protected PromocaoItemVO(Parcel in) {
        nome = in.readString();
        urlImagem = in.readString();
        descricao = in.readString();
    }

    public static final Creator<PromocaoItemVO> CREATOR = new Creator<PromocaoItemVO>() {
        @Override
        public PromocaoItemVO createFromParcel(Parcel in) {
            return new PromocaoItemVO(in);
        }

        @Override
        public PromocaoItemVO[] newArray(int size) {
            return new PromocaoItemVO[size];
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
