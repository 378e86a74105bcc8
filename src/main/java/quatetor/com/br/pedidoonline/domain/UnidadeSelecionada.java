/*
 * Carries a selected unit's data, mostly as strings, across Android components by implementing
 * Parcelable. Of its eighteen fields, three are longs (codigo, pessoaCodigo, codigoPessoaModel)
 * and the rest are text, including values such as distance, fee, photos, cards and opening hours
 * that are not parsed here. writeToParcel writes them in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Because the longs sit
 * at the first, second and tenth positions among the strings, changing one side's order breaks
 * every value after it. The setters replace fields one at a time, with no cross-checks.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class UnidadeSelecionada implements Parcelable {
    private long codigo;
    private long pessoaCodigo;
    private String valorPizza;
    private String delivery;
    private String funcionamento;
    private String pedidoOnline;
    /**
     * Distance stays as text. Converting it to a number, and handling empty or badly formatted
     * values, is left to the caller.
     */
    private String distanciaEmKm;
    /**
     * This is a single string, distinct from the TaxaDelivery bands, so no ordering or range logic
     * applies to it here.
     */
    private String taxaDelivery;
    private String areaCliente;
    /**
     * This long is declared among strings, and that position is part of the Parcel layout used by
     * both writeToParcel and the Parcel constructor.
     */
    private long codigoPessoaModel;
    private String pessoaModelNome;
    private String pessoaModelTelefone;
    private String pessoaModelEndereco;
    private String fotos;
    private String cartoes;
    private String horarioFuncionamento;
    private String horarioFuncionamentoDelivery;
    private String localizacao;

    /**
     * Leaves the three longs at 0 and all strings null until the setters fill them.
     */
    public UnidadeSelecionada() {
    }

    public UnidadeSelecionada(long codigo, long pessoaCodigo, String valorPizza, String delivery, String funcionamento, String pedidoOnline, String distanciaEmKm, String taxaDelivery, String areaCliente, long codigoPessoaModel, String pessoaModelNome, String pessoaModelTelefone, String pessoaModelEndereco, String fotos, String cartoes, String horarioFuncionamento, String horarioFuncionamentoDelivery, String localizacao) {
        this.codigo = codigo;
        this.pessoaCodigo = pessoaCodigo;
        this.valorPizza = valorPizza;
        this.delivery = delivery;
        this.funcionamento = funcionamento;
        this.pedidoOnline = pedidoOnline;
        this.distanciaEmKm = distanciaEmKm;
        this.taxaDelivery = taxaDelivery;
        this.areaCliente = areaCliente;
        this.codigoPessoaModel = codigoPessoaModel;
        this.pessoaModelNome = pessoaModelNome;
        this.pessoaModelTelefone = pessoaModelTelefone;
        this.pessoaModelEndereco = pessoaModelEndereco;
        this.fotos = fotos;
        this.cartoes = cartoes;
        this.horarioFuncionamento = horarioFuncionamento;
        this.horarioFuncionamentoDelivery = horarioFuncionamentoDelivery;
        this.localizacao = localizacao;
    }

    /**
     * Mirrors writeToParcel one read per field. The reads are two longs, seven strings, one long,
     * then eight strings.
     */
    protected UnidadeSelecionada(Parcel in) {
        codigo = in.readLong();
        pessoaCodigo = in.readLong();
        valorPizza = in.readString();
        delivery = in.readString();
        funcionamento = in.readString();
        pedidoOnline = in.readString();
        distanciaEmKm = in.readString();
        taxaDelivery = in.readString();
        areaCliente = in.readString();
        // This tenth read must be readLong because writeToParcel writes codigoPessoaModel as a
        // long at the same point. Reading a string here would misalign every field that follows.
        codigoPessoaModel = in.readLong();
        pessoaModelNome = in.readString();
        pessoaModelTelefone = in.readString();
        pessoaModelEndereco = in.readString();
        fotos = in.readString();
        cartoes = in.readString();
        horarioFuncionamento = in.readString();
        horarioFuncionamentoDelivery = in.readString();
        localizacao = in.readString();
    }

    /**
     * Android resolves this field by name during unparcelling, so it has to stay public, static
     * and named CREATOR.
     */
    public static final Creator<UnidadeSelecionada> CREATOR = new Creator<UnidadeSelecionada>() {
        @Override
        public UnidadeSelecionada createFromParcel(Parcel in) {
            return new UnidadeSelecionada(in);
        }

        @Override
        public UnidadeSelecionada[] newArray(int size) {
            return new UnidadeSelecionada[size];
        }
    };

    public String getAreaCliente() {
        return areaCliente;
    }

    public String getCartoes() {
        return cartoes;
    }

    public long getCodigo() {
        return codigo;
    }

    public long getCodigoPessoaModel() {
        return codigoPessoaModel;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getDistanciaEmKm() {
        return distanciaEmKm;
    }

    public String getFotos() {
        return fotos;
    }

    public String getFuncionamento() {
        return funcionamento;
    }

    public String getHorarioFuncionamento() {
        return horarioFuncionamento;
    }

    public String getHorarioFuncionamentoDelivery() {
        return horarioFuncionamentoDelivery;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    public String getPedidoOnline() {
        return pedidoOnline;
    }

    public long getPessoaCodigo() {
        return pessoaCodigo;
    }

    public String getPessoaModelEndereco() {
        return pessoaModelEndereco;
    }

    public String getPessoaModelNome() {
        return pessoaModelNome;
    }

    public String getPessoaModelTelefone() {
        return pessoaModelTelefone;
    }

    public String getTaxaDelivery() {
        return taxaDelivery;
    }

    public String getValorPizza() {
        return valorPizza;
    }

    public void setAreaCliente(String areaCliente) {
        this.areaCliente = areaCliente;
    }

    public void setCartoes(String cartoes) {
        this.cartoes = cartoes;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public void setCodigoPessoaModel(long codigoPessoaModel) {
        this.codigoPessoaModel = codigoPessoaModel;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public void setDistanciaEmKm(String distanciaEmKm) {
        this.distanciaEmKm = distanciaEmKm;
    }

    public void setFotos(String fotos) {
        this.fotos = fotos;
    }

    public void setFuncionamento(String funcionamento) {
        this.funcionamento = funcionamento;
    }

    public void setHorarioFuncionamento(String horarioFuncionamento) {
        this.horarioFuncionamento = horarioFuncionamento;
    }

    public void setHorarioFuncionamentoDelivery(String horarioFuncionamentoDelivery) {
        this.horarioFuncionamentoDelivery = horarioFuncionamentoDelivery;
    }

    public void setLocalizacao(String localizacao) {
        this.localizacao = localizacao;
    }

    public void setPedidoOnline(String pedidoOnline) {
        this.pedidoOnline = pedidoOnline;
    }

    public void setPessoaCodigo(long pessoaCodigo) {
        this.pessoaCodigo = pessoaCodigo;
    }

    public void setPessoaModelEndereco(String pessoaModelEndereco) {
        this.pessoaModelEndereco = pessoaModelEndereco;
    }

    public void setPessoaModelNome(String pessoaModelNome) {
        this.pessoaModelNome = pessoaModelNome;
    }

    public void setPessoaModelTelefone(String pessoaModelTelefone) {
        this.pessoaModelTelefone = pessoaModelTelefone;
    }

    public void setTaxaDelivery(String taxaDelivery) {
        this.taxaDelivery = taxaDelivery;
    }

    public void setValorPizza(String valorPizza) {
        this.valorPizza = valorPizza;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eighteen fields in declaration order. Any new field needs a write here and a read
     * at the matching position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(codigo);
        dest.writeLong(pessoaCodigo);
        dest.writeString(valorPizza);
        dest.writeString(delivery);
        dest.writeString(funcionamento);
        dest.writeString(pedidoOnline);
        dest.writeString(distanciaEmKm);
        dest.writeString(taxaDelivery);
        dest.writeString(areaCliente);
        // This long between the strings matches the readLong in the Parcel constructor. Both must
        // stay at the same position.
        dest.writeLong(codigoPessoaModel);
        dest.writeString(pessoaModelNome);
        dest.writeString(pessoaModelTelefone);
        dest.writeString(pessoaModelEndereco);
        dest.writeString(fotos);
        dest.writeString(cartoes);
        dest.writeString(horarioFuncionamento);
        dest.writeString(horarioFuncionamentoDelivery);
        dest.writeString(localizacao);
    }
}
