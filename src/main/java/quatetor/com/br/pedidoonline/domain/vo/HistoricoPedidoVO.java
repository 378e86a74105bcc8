/*
 * Summary of a past order: a numeric code, a date, and money values held as strings (subtotal,
 * delivery fee, discount, total), plus product lines. The constructor sets the six scalar fields
 * but not produtos, which stays null for instances built that way. No arithmetic links the totals
 * here; each string is returned exactly as stored.
 */
package quatetor.com.br.pedidoonline.domain.vo;

import java.util.List;

public class HistoricoPedidoVO {

    private long codigo;
    private String dataPedido;
    private String subTotal;
    private String taxaDelivery;
    private String totalDesconto;
    private String valorTotal;

    private List<HistoricoPedidoProdutoVO> produtos;

    public HistoricoPedidoVO(long codigo, String dataPedido, String subTotal, String taxaDelivery, String totalDesconto, String valorTotal) {
        this.codigo = codigo;
        this.dataPedido = dataPedido;
        this.subTotal = subTotal;
        this.taxaDelivery = taxaDelivery;
        this.totalDesconto = totalDesconto;
        this.valorTotal = valorTotal;
    }

    public long getCodigo() {
        return codigo;
    }

    public String getDataPedido() {
        return dataPedido;
    }

    public List<HistoricoPedidoProdutoVO> getProdutos() {
        return produtos;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getTaxaDelivery() {
        return taxaDelivery;
    }

    public String getTotalDesconto() {
        return totalDesconto;
    }

    public String getValorTotal() {
        return valorTotal;
    }
}
