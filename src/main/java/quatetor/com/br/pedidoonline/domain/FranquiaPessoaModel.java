/*
 * Bundles a numeric codigo, a nome and two lists, telefone and endereco, into a Parcelable. Each
 * list is written with writeTypedList and rebuilt through its element class's CREATOR, so both
 * element types must be Parcelable with a CREATOR. The parcel layout is codigo, nome, telefone,
 * endereco, and both directions must keep it.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FranquiaPessoaModel implements Parcelable {

    public static final Parcelable.Creator<FranquiaPessoaModel> CREATOR = new Parcelable.Creator
            <FranquiaPessoaModel>() {
        @Override
        public FranquiaPessoaModel createFromParcel(Parcel source) {
            return new FranquiaPessoaModel(source);
        }

        @Override
        public FranquiaPessoaModel[] newArray(int size) {
            return new FranquiaPessoaModel[size];
        }
    };

    private long codigo;
    private String nome;
    private List<FranquiaTelefonePessoaModel> telefone;
    private List<FranquiaEnderecoPessoaModel> endereco;

    public FranquiaPessoaModel() {
    }

    public FranquiaPessoaModel(long codigo, String nome,
            List<FranquiaTelefonePessoaModel> telefone,
            List<FranquiaEnderecoPessoaModel> endereco) {
        this.codigo = codigo;
        this.nome = nome;
        // The lists are stored by reference, so later changes to the caller's list show up here.
        this.telefone = telefone;
        this.endereco = endereco;
    }

    /**
     * Must read in writeToParcel's order. A null list written by writeTypedList comes back as null
     * from createTypedArrayList; an empty list comes back empty.
     */
    protected FranquiaPessoaModel(Parcel in) {
        this.codigo = in.readLong();
        this.nome = in.readString();
        // FranquiaTelefonePessoaModel.CREATOR rebuilds each element, because writeTypedList stores
        // no class names.
        this.telefone = in.createTypedArrayList(FranquiaTelefonePessoaModel.CREATOR);
        this.endereco = in.createTypedArrayList(FranquiaEnderecoPessoaModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCodigo() {
        return codigo;
    }

    public List<FranquiaEnderecoPessoaModel> getEndereco() {
        return endereco;
    }

    public String getNome() {
        return nome;
    }

    public List<FranquiaTelefonePessoaModel> getTelefone() {
        return telefone;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public void setEndereco(List<FranquiaEnderecoPessoaModel> endereco) {
        this.endereco = endereco;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTelefone(List<FranquiaTelefonePessoaModel> telefone) {
        this.telefone = telefone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the long first; the Parcel constructor relies on this exact order.
        dest.writeLong(this.codigo);
        dest.writeString(this.nome);
        dest.writeTypedList(this.telefone);
        dest.writeTypedList(this.endereco);
    }

}
