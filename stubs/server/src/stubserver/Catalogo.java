// Stand-in for the app's API server (no real server can be had): the catalogue read from seed.json
// (cities, CEPs and streets, stores, menu, promotions, vouchers) and what is computed from it:
// geocoding, distances and fees, the JSON shapes of stores and order groups, and cart pricing.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogo {

    final JsonObject seed;
    final JsonArray menu;                                   // ProdutoTipo[] as sent by carga
    private final Map<Long, JsonObject> produtos = new HashMap<>();
    private final Map<Long, JsonObject> cidades = new LinkedHashMap<>();
    final String valorPizza;

    Catalogo(JsonObject seed) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> uf : seed.getAsJsonObject("estados").entrySet()) {
            for (JsonObject c : lista(uf.getValue())) {
                JsonObject cidade = c.deepCopy();
                cidade.addProperty("uf", uf.getKey());
                cidades.put(num(c, "cidadeCodigo"), cidade);
            }
        }
        menu = seed.getAsJsonArray("cardapio").deepCopy();
        BigDecimal menorPizza = null;
        List<JsonObject> todos = new ArrayList<>();
        for (JsonObject tipo : lista(menu)) {
            for (JsonObject grupo : lista(tipo.get("grupoTipos"))) {
                for (JsonObject cat : lista(grupo.get("grupoCategorias"))) {
                    for (JsonObject p : lista(cat.get("categoriaProdutos"))) {
                        p.addProperty("tipoCodigo", num(tipo, "tipoCodigo"));
                        completar(p);
                        produtos.put(num(p, "produtoCodigo"), p);
                        todos.add(p);
                        if (num(tipo, "tipoCodigo") == 1 && (menorPizza == null || dec(str(p, "precoVenda")).compareTo(menorPizza) < 0)) {
                            menorPizza = dec(str(p, "precoVenda"));
                        }
                    }
                }
            }
        }
        // Options: those naming a menu item take its name and type; the others are items of their own.
        for (JsonObject p : todos) {
            for (JsonObject o : lista(p.get("opcionais"))) {
                JsonObject base = produtos.get(num(o, "produtoCodigo"));
                for (String k : new String[] {"nome", "tipoCodigo", "tamanho", "urlImagem"}) {
                    if (base != null && !o.has(k) && base.has(k)) o.add(k, base.get(k));
                }
                if (!o.has("tipoCodigo")) o.addProperty("tipoCodigo", 3);
                completar(o);
                if (base == null) produtos.put(num(o, "produtoCodigo"), o);
            }
        }
        valorPizza = menorPizza == null ? "0.00" : money(menorPizza);
    }

    private static void completar(JsonObject p) {
        if (!p.has("estoque")) p.addProperty("estoque", 0);
        if (!p.has("urlImagem")) p.addProperty("urlImagem", "http://img.pedidos.example/produtos/" + num(p, "produtoCodigo") + ".jpg");
    }

    // ---- lookups ----

    JsonObject cidade(long codigo) { return cidades.get(codigo); }

    JsonArray cidadesDaUf(String uf) {
        JsonArray r = new JsonArray();
        for (JsonObject c : cidades.values()) if (c.get("uf").getAsString().equalsIgnoreCase(uf == null ? "" : uf.trim())) r.add(c);
        return r;
    }

    JsonObject franquia(long codigo) {
        for (JsonObject f : lista(seed.get("franquias"))) if (num(f, "codigo") == codigo) return f;
        return null;
    }

    JsonObject produto(long codigo) {
        JsonObject p = produtos.get(codigo);
        if (p == null) throw new ApiServer.Falha(400, "Produto", "Produto não encontrado: " + codigo);
        return p;
    }

    JsonObject porCep(String cep) {
        String d = digitos(cep);
        for (JsonObject l : lista(seed.get("logradouros"))) if (!d.isEmpty() && digitos(str(l, "cep")).equals(d)) return l;
        return null;
    }

    /** The seed street for a CEP, else the street of that city whose name matches the typed one. */
    JsonObject localizar(String cep, long cidade, String logradouro) {
        JsonObject l = porCep(cep);
        if (l != null) return l;
        String alvo = rua(logradouro);
        if (alvo.isEmpty()) return null;
        for (JsonObject s : lista(seed.get("logradouros"))) {
            String n = rua(str(s, "logradouro"));
            if (num(s, "cidadeCodigo") == cidade && (n.equals(alvo) || n.contains(alvo) || alvo.contains(n))) return s;
        }
        return null;
    }

    private static String rua(String s) {
        String n = Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        n = n.toLowerCase().replaceAll("\\s+", " ").trim();
        return n.replaceFirst("^(avenida|av\\.?|rua|r\\.|alameda|al\\.?|travessa|tv\\.?)\\s+", "");
    }

    static double[] coords(JsonElement loc) {
        if (loc == null || !loc.isJsonObject()) return null;
        JsonObject o = loc.getAsJsonObject();
        double la = o.has("latitude") ? o.get("latitude").getAsDouble() : 0, lo = o.has("longitude") ? o.get("longitude").getAsDouble() : 0;
        return la == 0 && lo == 0 ? null : new double[] {la, lo};
    }

    static JsonObject localizacao(double[] ll) {
        if (ll == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("latitude", ll[0]);
        o.addProperty("longitude", ll[1]);
        return o;
    }

    // ---- distances and fees ----

    static double distancia(JsonObject f, double[] ll) {
        double la1 = Math.toRadians(ll[0]), la2 = Math.toRadians(f.get("latitude").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(f.get("longitude").getAsDouble() - ll[1]);
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }

    static double raio(JsonObject f) {
        double r = 0;
        for (JsonObject t : lista(f.get("taxas"))) r = Math.max(r, t.get("ate").getAsDouble());
        return r;
    }

    /** Fee of the band holding the distance; the highest fee when the distance is unknown or beyond every band. */
    static BigDecimal taxa(JsonObject f, double[] ll) {
        BigDecimal maior = BigDecimal.ZERO.setScale(2);
        for (JsonObject t : lista(f.get("taxas"))) if (dec(str(t, "valor")).compareTo(maior) > 0) maior = dec(str(t, "valor"));
        if (ll == null) return maior;
        double d = distancia(f, ll);
        for (JsonObject t : lista(f.get("taxas"))) {
            if (d >= t.get("de").getAsDouble() && d <= t.get("ate").getAsDouble()) return dec(str(t, "valor"));
        }
        return maior;
    }

    static boolean naArea(JsonObject f, double[] ll) {
        return ll != null && f.get("delivery").getAsBoolean() && distancia(f, ll) <= raio(f);
    }

    // ---- JSON shapes ----

    /** EnderecoInformado / EnderecoSugerido / store address; city and UF from the city code when known. */
    JsonObject endereco(long codigo, long pessoa, long cidadeCod, String logr, String compl, String numero, String bairro,
                        String ref, String cep, String cidadeNome, String uf, double[] ll) {
        JsonObject c = cidade(cidadeCod), e = new JsonObject();
        e.addProperty("codigo", codigo);
        e.addProperty("cidadeCodigo", cidadeCod);
        e.addProperty("pessoaCodigo", pessoa);
        e.addProperty("logradouro", logr);
        e.addProperty("complemento", compl);
        e.addProperty("numero", numero);
        e.addProperty("bairro", bairro);
        e.addProperty("referencia", ref);
        e.addProperty("cep", cep);
        e.addProperty("cidade", c != null ? str(c, "cidade") : cidadeNome);
        e.addProperty("uf", c != null ? str(c, "uf") : uf);
        e.add("localizacao", localizacao(ll));
        return e;
    }

    JsonObject enderecoDaFranquia(JsonObject f) {
        JsonObject e = f.getAsJsonObject("endereco");
        JsonObject r = endereco(num(f, "codigo"), num(f, "pessoaCodigo"), num(f, "cidadeCodigo"), str(e, "logradouro"), str(e, "complemento"),
                str(e, "numero"), str(e, "bairro"), str(e, "referencia"), str(e, "cep"), null, null, null);
        r.remove("localizacao");
        return r;
    }

    /** Franquia as PesquisarPorEndereco returns it, for an address at ll (null when unknown). */
    JsonObject franquiaJson(JsonObject f, double[] ll) {
        boolean online = f.get("pedidoOnline").getAsBoolean(), delivery = f.get("delivery").getAsBoolean(), area = naArea(f, ll);
        JsonObject o = new JsonObject();
        o.addProperty("codigo", num(f, "codigo"));
        o.addProperty("pessoaCodigo", num(f, "pessoaCodigo"));
        o.addProperty("valorPizza", valorPizza);
        o.addProperty("delivery", delivery);
        o.addProperty("funcionamento", str(f, "funcionamento"));
        o.addProperty("pedidoOnline", online);
        o.addProperty("distanciaEmKm", ll == null ? 0 : distancia(f, ll));
        o.addProperty("taxaDelivery", taxa(f, ll));
        o.addProperty("areaCliente", area);
        o.addProperty("statusFranquia", !online ? "Pedidos online em breve" : !f.get("aberta").getAsBoolean() ? "Fechada no momento"
                : !delivery ? "Somente retirada" : ll != null && !area ? "Somente retirada (fora da área de entrega)" : "Aberta");
        JsonObject pm = new JsonObject();
        pm.addProperty("codigo", num(f, "pessoaCodigo"));
        pm.addProperty("nome", str(f, "nome"));
        pm.add("telefone", f.get("telefones").deepCopy());
        JsonArray ends = new JsonArray();
        ends.add(enderecoDaFranquia(f));
        pm.add("endereco", ends);
        o.add("pessoaModel", pm);
        JsonArray fotos = new JsonArray();
        for (JsonElement u : f.getAsJsonArray("fotos")) {
            JsonObject foto = new JsonObject();
            foto.add("imagem", u);
            fotos.add(foto);
        }
        o.add("fotos", fotos);
        o.add("cartoes", f.get("cartoes").deepCopy());
        o.add("horarioFuncionamento", f.get("horarios").deepCopy());
        o.add("horarioFuncionamentoDelivery", f.get("horariosDelivery").deepCopy());
        JsonArray taxas = new JsonArray();
        for (JsonObject t : lista(f.get("taxas"))) {
            JsonObject tx = new JsonObject();
            tx.add("de", t.get("de"));
            tx.add("ate", t.get("ate"));
            tx.addProperty("valor", dec(str(t, "valor")));
            taxas.add(tx);
        }
        o.add("taxasDelivery", taxas);
        o.add("localizacao", localizacao(new double[] {f.get("latitude").getAsDouble(), f.get("longitude").getAsDouble()}));
        return o;
    }

    /** PedidoDia: the store's data with an empty pedidos[] to fill. */
    JsonObject pedidoDia(JsonObject f) {
        JsonObject e = enderecoDaFranquia(f), o = new JsonObject();
        o.addProperty("nomeFranquia", str(f, "nome"));
        o.add("foto", f.getAsJsonArray("fotos").get(0));
        for (String k : new String[] {"logradouro", "numero", "bairro", "complemento", "cidade"}) o.add(k, e.get(k));
        o.add("estado", e.get("uf"));
        JsonArray tels = f.get("telefones").deepCopy().getAsJsonArray();
        for (JsonObject t : lista(tels)) t.addProperty("validado", true);
        o.add("telefones", tels);
        o.add("pedidos", new JsonArray());
        return o;
    }

    JsonObject promocoesExibicao() {
        JsonArray promos = new JsonArray();
        for (JsonObject p : lista(seed.get("promocoes"))) {
            JsonObject i = new JsonObject();
            for (String k : new String[] {"nome", "urlImagem", "descricao"}) i.add(k, p.get(k));
            promos.add(i);
        }
        JsonObject o = new JsonObject();
        o.add("promocao", promos);
        o.add("promoDicas", seed.get("dicas").deepCopy());
        return o;
    }

    // ---- cart pricing ----

    /**
     * CarrinhoCheckout for the lines sent, one line out per line in, in order. Promotions are taken from the seed
     * ("percentual": % off every line of a product type when at least `minimo` units of it; "combo": `valor` off
     * each listed product unit paired with a unit of `produtoTipo`; "frete": free delivery from `minimoPedido`),
     * then the voucher. total excludes the delivery fee.
     */
    JsonObject carrinho(JsonArray itens, JsonObject voucher, String taxa) {
        JsonArray linhas = new JsonArray();
        List<BigDecimal> brutos = new ArrayList<>(), vendas = new ArrayList<>();
        for (JsonObject it : lista(itens)) {
            JsonObject p = produto(num(it, "produtoCodigo"));
            long qtd = num(it, "quantidade"), estoque = num(p, "estoque");
            if (qtd < 1) throw new ApiServer.Falha(400, "Quantidade", "Quantidade inválida para " + str(p, "nome") + ".");
            if (num(p, "tipoCodigo") != 1 && estoque > 0 && qtd > estoque) {
                throw new ApiServer.Falha(400, "Estoque", "Estoque insuficiente para " + str(p, "nome") + " (disponível: " + estoque + ").");
            }
            BigDecimal unit = dec(str(p, "precoVenda"));
            JsonArray subs = new JsonArray();
            for (JsonObject s : lista(it.get("subProdutos"))) {
                JsonObject sp = produto(num(s, "produtoCodigo"));
                long sq = Math.max(1, num(s, "quantidade"));
                BigDecimal preco = dec(str(sp, "precoVenda"));
                for (JsonObject o : lista(p.get("opcionais"))) if (num(o, "produtoCodigo") == num(sp, "produtoCodigo")) preco = dec(str(o, "precoVenda"));
                unit = unit.add(preco.multiply(BigDecimal.valueOf(sq)));
                JsonObject so = new JsonObject();
                so.addProperty("produtoCodigo", num(sp, "produtoCodigo"));
                so.addProperty("produtoNome", str(sp, "nome"));
                so.addProperty("produtoTipo", String.valueOf(num(sp, "tipoCodigo")));
                so.addProperty("quantidade", sq);
                so.addProperty("precoVenda", money(preco));
                so.addProperty("preco", money(preco));
                subs.add(so);
            }
            JsonObject l = new JsonObject();
            l.addProperty("produtoCodigo", num(p, "produtoCodigo"));
            l.addProperty("produtoNome", str(p, "nome"));
            l.addProperty("produtoTipo", String.valueOf(num(p, "tipoCodigo")));
            l.addProperty("observacao", str(it, "observacao"));
            l.addProperty("quantidade", qtd);
            l.addProperty("estoqueAtual", estoque);
            l.addProperty("precoVenda", money(unit));
            l.add("subProdutos", subs);
            linhas.add(l);
            brutos.add(unit.multiply(BigDecimal.valueOf(qtd)));
            vendas.add(unit.multiply(BigDecimal.valueOf(qtd)));
        }
        JsonArray aplicadas = new JsonArray();
        JsonObject frete = null;
        for (JsonObject pr : lista(seed.get("promocoes"))) {
            String regra = str(pr, "regra");
            if ("frete".equals(regra)) frete = pr;
            long doTipo = 0;
            for (int i = 0; i < linhas.size(); i++) if (num(linha(linhas, i), "produtoTipo") == num(pr, "produtoTipo")) doTipo += num(linha(linhas, i), "quantidade");
            BigDecimal desc = BigDecimal.ZERO;
            for (int i = 0; i < linhas.size(); i++) {
                JsonObject l = linha(linhas, i);
                BigDecimal d = BigDecimal.ZERO;
                if ("percentual".equals(regra) && doTipo >= num(pr, "minimo") && num(l, "produtoTipo") == num(pr, "produtoTipo")) {
                    d = vendas.get(i).multiply(BigDecimal.valueOf(num(pr, "percentual"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
                } else if ("combo".equals(regra) && pr.getAsJsonArray("produtos").contains(l.get("produtoCodigo")) && doTipo > 0) {
                    long n = Math.min(doTipo, num(l, "quantidade"));
                    doTipo -= n;
                    d = dec(str(pr, "valor")).multiply(BigDecimal.valueOf(n)).min(vendas.get(i));
                }
                vendas.set(i, vendas.get(i).subtract(d));
                desc = desc.add(d);
            }
            if (desc.signum() > 0) aplicadas.add(promocao(str(pr, "nome"), str(pr, "descricao"), desc));
        }
        BigDecimal total = BigDecimal.ZERO, bruto = BigDecimal.ZERO;
        for (int i = 0; i < linhas.size(); i++) {
            JsonObject l = linha(linhas, i);
            if (brutos.get(i).compareTo(vendas.get(i)) > 0) l.addProperty("total", money(brutos.get(i)));   // the price before a discount, only where one lowered it
            l.addProperty("totalVenda", money(vendas.get(i)));
            l.addProperty("desconto", money(brutos.get(i).subtract(vendas.get(i))));
            total = total.add(vendas.get(i));
            bruto = bruto.add(brutos.get(i));
        }
        JsonObject vResp = null;
        String codigo = voucher == null ? null : str(voucher, "voucher");
        if (codigo != null && !codigo.trim().isEmpty()) {
            JsonObject v = null;
            for (JsonObject s : lista(seed.get("vouchers"))) if (str(s, "voucher").equalsIgnoreCase(codigo.trim())) v = s;
            BigDecimal d = null;
            if (v != null && (!v.has("minimoPedido") || total.compareTo(dec(str(v, "minimoPedido"))) >= 0)) {
                d = v.has("percentual") ? total.multiply(BigDecimal.valueOf(num(v, "percentual"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                        : dec(str(v, "valor")).min(total);
                total = total.subtract(d);
                aplicadas.add(promocao("Voucher " + str(v, "voucher"), str(v, "descricao"), d));
            }
            vResp = new JsonObject();
            vResp.addProperty("voucher", codigo);
            vResp.addProperty("codigoCampanha", v == null ? 0 : num(v, "codigoCampanha"));
            vResp.addProperty("status", d != null);
            vResp.addProperty("descricaoStatus", d != null ? "Voucher aplicado" : v == null ? "Voucher inválido" : "Voucher não aplicável: " + str(v, "descricao"));
        }
        String taxaVenda = taxa == null || taxa.trim().isEmpty() ? "0" : taxa.trim();
        if (frete != null && dec(taxaVenda).signum() > 0 && total.compareTo(dec(str(frete, "minimoPedido"))) >= 0) taxaVenda = "0";
        JsonObject r = new JsonObject();
        r.addProperty("total", money(total));
        r.addProperty("descontoTotalAplicado", money(bruto.subtract(total)));
        r.addProperty("taxaDelivery", taxa);
        r.addProperty("taxaDeliveryVenda", taxaVenda);
        r.addProperty("dataHora", agora());
        r.add("promocoesAplicadas", aplicadas);
        r.add("produtos", linhas);
        r.add("voucher", vResp);
        return r;
    }

    private static JsonObject linha(JsonArray a, int i) { return a.get(i).getAsJsonObject(); }

    private static JsonObject promocao(String nome, String descricao, BigDecimal desconto) {
        JsonObject o = new JsonObject();
        o.addProperty("nome", nome);
        o.addProperty("descricao", descricao);
        o.addProperty("descontoAplicado", money(desconto));
        return o;
    }

    // ---- JSON and value helpers ----

    static List<JsonObject> lista(JsonElement e) {
        List<JsonObject> r = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) r.add(x.getAsJsonObject());
        return r;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static long num(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s == null || s.trim().isEmpty() ? 0 : new BigDecimal(s.trim()).longValue();
        } catch (NumberFormatException e) {
            throw new ApiServer.Falha(400, k, "Valor inválido para " + k + ": " + s);
        }
    }

    static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw new ApiServer.Falha(400, "valor", "Valor inválido: " + s);
        }
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String digitos(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    static boolean vazio(String s) { return s == null || s.trim().isEmpty(); }

    static String agora() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()); }
}
