/*
 * Bundles one Franquia record (scalar values and flags, a BigDecimal amount, nested
 * FranquiaPessoaModel and FranquiaLocalizacao objects, and five typed lists of child Parcelables)
 * and passes it between Android components as a Parcel. The only constructor is the protected
 * Parcel one, called by CREATOR, so each instance here is built by reading fields in the order
 * writeToParcel wrote them. Afterwards only areaCliente, codigo, distanciaEmKm, localizacao,
 * pessoaCodigo and taxaDelivery have setters; every other field keeps the value it was read with.
 */
package quatetor.com.br.pedidoonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class Franquia implements Parcelable {
    private long codigo;
    private long pessoaCodigo;
    private String valorPizza;
    private boolean delivery;
    private String funcionamento;
    private boolean pedidoOnline;
    private double distanciaEmKm;
    private BigDecimal taxaDelivery;
    private boolean areaCliente;
    private String statusFranquia;

    private FranquiaPessoaModel pessoaModel;
    private List<FranquiaFoto> fotos;
    private List<FranquiaCartao> cartoes;
    private List<FranquiaHorarioFunc> horarioFuncionamento;
    private List<FranquiaHorarioFuncDelivery> horarioFuncionamentoDelivery;
    private List<TaxaDelivery> taxasDelivery;
    private FranquiaLocalizacao localizacao;

    /**
     * Reads fields in exactly the order writeToParcel writes them; each boolean comes back from a
     * single byte where any nonzero value means true, matching the 1 or 0 written.
     */
    protected Franquia(Parcel in) {
        codigo = in.readLong();
        pessoaCodigo = in.readLong();
        valorPizza = in.readString();
        delivery = in.readByte() != 0;
        funcionamento = in.readString();
        pedidoOnline = in.readByte() != 0;
        distanciaEmKm = in.readDouble();

        // BigDecimal is not Parcelable, so it travels as a Java-serialized object; the cast
        // expects that slot to hold a BigDecimal or null, and anything else throws
        // ClassCastException.
        taxaDelivery = (BigDecimal) in.readSerializable();
        areaCliente = in.readByte() != 0;
        statusFranquia = in.readString();
        pessoaModel = in.readParcelable(FranquiaPessoaModel.class.getClassLoader());
        // Each list is rebuilt with its element type's CREATOR; a list written as null comes back
        // as null rather than empty, so code iterating these lists must allow for null.
        fotos = in.createTypedArrayList(FranquiaFoto.CREATOR);
        cartoes = in.createTypedArrayList(FranquiaCartao.CREATOR);
        horarioFuncionamento = in.createTypedArrayList(FranquiaHorarioFunc.CREATOR);
        horarioFuncionamentoDelivery = in.createTypedArrayList(FranquiaHorarioFuncDelivery.CREATOR);
        taxasDelivery = in.createTypedArrayList(TaxaDelivery.CREATOR);
        // The nested location is read last, after all five lists, because writeToParcel writes it
        // last.
        localizacao = in.readParcelable(FranquiaLocalizacao.class.getClassLoader());
    }

    public static final Creator<Franquia> CREATOR = new Creator<Franquia>() {
        @Override
        public Franquia createFromParcel(Parcel in) {
            return new Franquia(in);
        }

        @Override
        public Franquia[] newArray(int size) {
            return new Franquia[size];
        }
    };

    public List<FranquiaCartao> getCartoes() {
        return cartoes;
    }

    public long getCodigo() {
        return codigo;
    }

    public double getDistanciaEmKm() {
        return distanciaEmKm;
    }

    public List<FranquiaFoto> getFotos() {
        return fotos;
    }

    public String getFuncionamento() {
        return funcionamento;
    }

    public List<FranquiaHorarioFunc> getHorarioFuncionamento() {
        return horarioFuncionamento;
    }

    public List<FranquiaHorarioFuncDelivery> getHorarioFuncionamentoDelivery() {
        return horarioFuncionamentoDelivery;
    }

    public FranquiaLocalizacao getLocalizacao() {
        return localizacao;
    }

    public long getPessoaCodigo() {
        return pessoaCodigo;
    }

    public FranquiaPessoaModel getPessoaModel() {
        return pessoaModel;
    }

    public String getStatusFranquia() {
        return statusFranquia;
    }

    public BigDecimal getTaxaDelivery() {
        return taxaDelivery;
    }

    public List<TaxaDelivery> getTaxasDelivery() { return taxasDelivery; }

    public String getValorPizza() {
        return valorPizza;
    }

    public boolean isAreaCliente() {
        return areaCliente;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public boolean isPedidoOnline() {
        return pedidoOnline;
    }

    public void setAreaCliente(boolean areaCliente) {
        this.areaCliente = areaCliente;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public void setDistanciaEmKm(double distanciaEmKm) {
        this.distanciaEmKm = distanciaEmKm;
    }

    public void setLocalizacao(FranquiaLocalizacao localizacao) {
        this.localizacao = localizacao;
    }

    public void setPessoaCodigo(long pessoaCodigo) {
        this.pessoaCodigo = pessoaCodigo;
    }

    public void setTaxaDelivery(BigDecimal taxaDelivery) {
        this.taxaDelivery = taxaDelivery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(codigo);
        dest.writeLong(pessoaCodigo);
        dest.writeString(valorPizza);
        // Each flag is stored as one byte, 1 for true and 0 for false, which the constructor turns
        // back into a boolean with != 0.
        dest.writeByte((byte) (delivery ? 1 : 0));
        dest.writeString(funcionamento);
        dest.writeByte((byte) (pedidoOnline ? 1 : 0));
        dest.writeDouble(distanciaEmKm);
        // Serialization keeps BigDecimal's exact unscaled digits and scale, which a double would
        // not; a null amount is written as null.
        dest.writeSerializable(taxaDelivery);
        dest.writeByte((byte) (areaCliente ? 1 : 0));
        dest.writeString(statusFranquia);
        dest.writeParcelable(pessoaModel, flags);
        // writeTypedList calls each element's writeToParcel in list order, so the rebuilt lists
        // keep the same element order.
        dest.writeTypedList(fotos);
        dest.writeTypedList(cartoes);
        dest.writeTypedList(horarioFuncionamento);
        dest.writeTypedList(horarioFuncionamentoDelivery);
        dest.writeTypedList(taxasDelivery);
        dest.writeParcelable(localizacao, flags);
    }
}
