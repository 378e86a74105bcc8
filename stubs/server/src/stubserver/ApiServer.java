// Stand-in for the app's API server (no real server can be had): the JDK's HTTP server and Gson serve the
// 26 endpoints of the app's contract on 127.0.0.1, keeping customers, addresses, tokens and orders in memory
// and reading its catalogue from seed.json. SMS codes are random and written to the log (no SMS gateway).
package stubserver;

import static stubserver.Catalogo.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A 4xx answer: {"success":"false","error":[{"property":..,"message":..}]}. */
    static final class Falha extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String property;

        Falha(int code, String property, String message) {
            super(message, null, false, false);
            this.code = code;
            this.property = property;
        }
    }

    static final class Cliente {
        long id;
        String nome, celular, senha, dataNascimento, email, pushToken;
        boolean ativo;

        long pessoa() { return 1000 + id; }
    }

    /** What a bearer authorises: SESSAO (customer), RECUPERACAO (password reset), ENDERECO (store search), CARGA (customer + store + address). */
    static final class Token {
        String id, tipo;
        Cliente cliente;
        long franquia;
        Long endereco;
    }

    static final class Pedido {
        long codigo;
        Cliente cliente;
        JsonObject franquia, status, historico;
    }

    private final int portaPedida;
    private HttpServer http;
    private ExecutorService pool;
    private final SecureRandom random = new SecureRandom();

    private Catalogo cat;
    private final List<Cliente> clientes = new ArrayList<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<Long, JsonObject> enderecos = new LinkedHashMap<>();
    private final List<Pedido> pedidos = new ArrayList<>();
    private final Map<String, String> codigos = new HashMap<>(), enviados = new HashMap<>();
    private final List<String> pushTokens = new ArrayList<>();
    private final List<long[]> avisos = new ArrayList<>();
    private long seqCliente, seqEndereco, seqPedido;

    public ApiServer(int port) {
        this.portaPedida = port;
        reset();
    }

    public synchronized void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", portaPedida), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Não foi possível abrir a porta " + portaPedida, e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::tratar);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    public int getPort() { return http == null ? portaPedida : http.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

    /** Forgets every customer, address, order, token, code, notify wish and push token, and reloads the seed. */
    public synchronized void reset() {
        clientes.clear(); tokens.clear(); enderecos.clear(); pedidos.clear(); codigos.clear(); enviados.clear(); pushTokens.clear(); avisos.clear();
        seqCliente = 0; seqEndereco = 0; seqPedido = 1000;
        cat = new Catalogo(lerSeed());
        for (JsonObject s : lista(cat.seed.get("clientes"))) {
            Cliente c = novoCliente(str(s, "nome"), str(s, "celular"), str(s, "senha"));
            c.ativo = s.get("ativo").getAsBoolean();
            c.dataNascimento = str(s, "dataNascimento");
            c.email = str(s, "email");
            for (JsonObject e : lista(s.get("enderecos"))) salvarEndereco(c, e);
            for (JsonObject p : lista(s.get("pedidos"))) {
                JsonObject f = cat.franquia(num(p, "franquiaCodigo")), end = meusEnderecos(c).isEmpty() ? null : meusEnderecos(c).get(0);
                String taxa = num(p, "tipoCodigo") == 2 ? money(Catalogo.taxa(f, end == null ? null : coords(end.get("localizacao")))) : "0";
                criarPedido(c, f, cat.carrinho(p.getAsJsonArray("produtos"), null, taxa), str(p, "observacao"), str(p, "data"), str(p, "status"), str(p, "descricao"));
            }
        }
    }

    /** The last SMS code (activation or password recovery) made for that phone, or null. */
    public synchronized String lastCode(String celular) { return enviados.get(digitos(celular)); }

    public synchronized String lastPushToken(String celular) {
        Cliente c = porCelular(celular);
        return c == null ? null : c.pushToken;
    }

    public synchronized List<String> pushTokens() { return new ArrayList<>(pushTokens); }

    /** Puts another current app version in force until the next reset (the app goes on only at major 2). */
    public synchronized void setVersionMajor(int major) {
        cat.seed.getAsJsonObject("versao").addProperty("major", major);
    }

    /** Moves an order on (e.g. "Saiu para entrega", "Entregue"); false when there is no such order. */
    public synchronized boolean setOrderStatus(long codigo, String status, String descricao) {
        for (Pedido p : pedidos) {
            if (p.codigo == codigo) {
                p.status.addProperty("status", status);
                p.status.addProperty("descricao", descricao);
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 4080);
        s.start();
        System.out.println("[API] servidor substituto em " + s.getBaseUrl());
        new CountDownLatch(1).await();
    }

    private static JsonObject lerSeed() {
        InputStream recurso = ApiServer.class.getResourceAsStream("/seed.json");
        try (InputStream in = recurso != null ? recurso : new FileInputStream("stubs/server/seed.json")) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json não encontrado", e);
        }
    }

    // ---- HTTP ----

    private void tratar(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement resp;
        String metodo = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            String corpo = buf.toString(StandardCharsets.UTF_8).trim();
            JsonElement req = corpo.isEmpty() ? new JsonObject() : new JsonParser().parse(corpo);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            synchronized (this) {
                resp = rotear(metodo + " " + path, req, bearer);
            }
        } catch (JsonParseException | IllegalStateException | ClassCastException | UnsupportedOperationException e) {
            resp = corpoErro(new Falha(400, "Requisição", "Requisição inválida: " + e.getMessage()));
            code = 400;
        } catch (Falha f) {
            resp = corpoErro(f);
            code = f.code;
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = corpoErro(new Falha(500, "Servidor", "Erro interno: " + e));
            code = 500;
        }
        System.out.println("[API] " + metodo + " " + path + " -> " + code);
        byte[] b = GSON.toJson(resp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static JsonObject corpoErro(Falha f) {
        JsonObject item = new JsonObject(), err = new JsonObject();
        item.addProperty("property", f.property);
        item.addProperty("message", f.getMessage());
        JsonArray lista = new JsonArray();
        lista.add(item);
        err.addProperty("success", "false");
        err.add("error", lista);
        return err;
    }

    private JsonElement rotear(String rota, JsonElement req, String bearer) {
        Token tk = null;
        if (rota.contains(" /v1/private/")) {
            tk = bearer == null ? null : tokens.get(bearer);
            if (tk == null) throw new Falha(401, "token", "Sessão expirada. Entre novamente.");
        }
        JsonObject b = req.isJsonObject() ? req.getAsJsonObject() : null;
        switch (rota) {
            case "GET /v1/public/versao": return cat.seed.get("versao");
            case "POST /v1/public/cliente/login": return login(obj(b));
            case "POST /v1/public/cliente/registrar": return registrar(obj(b));
            case "POST /v1/public/cliente/novoToken": return novoToken(obj(b), bearer == null ? null : tokens.get(bearer));
            case "POST /v1/public/cliente/pesquisarCelular": return pesquisarCelular(obj(b));
            case "POST /v1/public/cliente/recuperarSenha": return recuperarSenha(obj(b));
            case "POST /v1/public/endereco/ConsultarCEP": return consultarCep(obj(b));
            case "POST /v1/public/endereco/ListarCidadesPorUF": return listarCidades(obj(b));
            case "POST /v1/private/cliente/validarCodigoAtivacao": return validarCodigo(tk, obj(b));
            case "POST /v1/private/cliente/recuperarCodigoAtivacao": return recuperarCodigo(tk, obj(b));
            case "POST /v1/private/cliente/atualizarSenha": return atualizarSenha(tk, obj(b));
            case "POST /v1/private/cliente/alterarSenha": return alterarSenha(tk, obj(b));
            case "POST /v1/private/cliente/NovoEndereco": return salvarEndereco(cliente(tk), obj(b));
            case "POST /v1/private/cliente/AlterarDadosCliente": return alterarDados(cliente(tk), obj(b));
            case "GET /v1/private/cliente/dadoscliente": return dados(cliente(tk));
            case "POST /v1/private/cliente/removeEndereco": return removerEndereco(tk, obj(b));
            case "POST /v1/private/cliente/notificar": return notificar(cliente(tk), obj(b));
            case "GET /v1/private/cliente/ConsultarEnderecos": {
                JsonObject r = new JsonObject();
                r.add("endereco", GSON.toJsonTree(meusEnderecos(cliente(tk))));
                return r;
            }
            case "POST /v1/private/franquia/PesquisarPorEndereco": return pesquisarFranquias(tk, obj(b));
            case "POST /v1/private/franquia/carga": return carga(tk, obj(b));
            case "POST /v1/private/carrinho/calcular": {
                Token t = tokenCarga(tk);
                lojaVendendo(t.franquia);
                return cat.carrinho(arr(b, "produtos"), objOpc(b, "voucher"), str(b, "taxaDelivery"));
            }
            case "POST /v1/private/carrinho/finalizar": return finalizar(tokenCarga(tk), obj(b));
            case "GET /v1/private/pedido/cliente": return pedidosDia(cliente(tk), false);
            case "GET /v1/private/pedido/cliente/pendentes": return pedidosDia(cliente(tk), true);
            case "POST /v1/private/pedido/status": {
                Pedido p = pedido(cliente(tk), obj(b));
                JsonObject dia = cat.pedidoDia(p.franquia);
                dia.getAsJsonArray("pedidos").add(p.status.deepCopy());
                return dia;
            }
            case "POST /v1/private/pedido/produtos": return pedido(cliente(tk), obj(b)).historico;
            default: throw new Falha(404, "recurso", "Recurso não encontrado: " + rota);
        }
    }

    private static JsonObject obj(JsonObject b) {
        if (b == null) throw new Falha(400, "corpo", "O corpo da requisição deve ser um objeto JSON.");
        return b;
    }

    private static JsonObject objOpc(JsonObject b, String k) {
        return b != null && b.has(k) && b.get(k).isJsonObject() ? b.getAsJsonObject(k) : null;
    }

    private static JsonArray arr(JsonObject b, String k) {
        return b != null && b.has(k) && b.get(k).isJsonArray() ? b.getAsJsonArray(k) : new JsonArray();
    }

    private static Falha erro(String property, String message) { return new Falha(400, property, message); }

    // ---- tokens, customers, codes ----

    private String token(String tipo, Cliente c, long franquia, Long endereco) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        Token t = new Token();
        t.id = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        t.tipo = tipo;
        t.cliente = c;
        t.franquia = franquia;
        t.endereco = endereco;
        tokens.put(t.id, t);
        return t.id;
    }

    private static Cliente cliente(Token tk) {
        if (tk == null || !("SESSAO".equals(tk.tipo) || "CARGA".equals(tk.tipo))) throw new Falha(401, "token", "Sessão expirada. Entre novamente.");
        return tk.cliente;
    }

    /** calcular/finalizar need the store and address a carga token carries. */
    private static Token tokenCarga(Token tk) {
        cliente(tk);
        if (!"CARGA".equals(tk.tipo)) throw erro("Franquia", "Escolha uma unidade antes de montar o pedido");
        return tk;
    }

    private Cliente porCelular(String celular) {
        String d = digitos(celular);
        for (Cliente c : clientes) if (!d.isEmpty() && digitos(c.celular).equals(d)) return c;
        return null;
    }

    private Cliente novoCliente(String nome, String celular, String senha) {
        Cliente c = new Cliente();
        c.id = ++seqCliente;
        c.nome = nome;
        c.celular = celular;
        c.senha = senha;
        clientes.add(c);
        return c;
    }

    private JsonObject user(Cliente c, String token) {
        JsonObject u = new JsonObject();
        u.addProperty("id", c.id);
        u.addProperty("pessoaCodigo", c.pessoa());
        u.addProperty("nome", c.nome);
        u.addProperty("ativo", c.ativo);
        u.addProperty("celular", c.celular);
        if (token != null) {
            u.addProperty("token", token);
            u.addProperty("expires", System.currentTimeMillis() + 24 * 3600 * 1000L);
            u.addProperty("role", "cliente");
        }
        return u;
    }

    private void novoCodigo(Cliente c) {
        String codigo = String.format("%04d", random.nextInt(10000));
        codigos.put(digitos(c.celular), codigo);
        enviados.put(digitos(c.celular), codigo);
        System.out.println("[SMS] " + c.celular + " -> " + codigo);
    }

    private void conferirCodigo(Cliente c, String codigo) {
        if (codigo == null || !codigo.trim().equals(codigos.get(digitos(c.celular)))) throw erro("Código", "Código inválido. Confira o SMS recebido.");
        codigos.remove(digitos(c.celular));
    }

    private static void validarSenha(String property, String senha, String confirmacao) {
        if (senha == null || senha.length() < 6) throw erro(property, "A senha deve ter no mínimo 6 caracteres.");
        if (!senha.equals(confirmacao)) throw erro(property, "As senhas não conferem.");
    }

    private void guardarPush(Cliente c, String push) {
        if (vazio(push)) return;
        pushTokens.remove(push);
        pushTokens.add(push);
        if (c != null) c.pushToken = push;
    }

    // ---- cliente ----

    private JsonObject login(JsonObject b) {
        Cliente c = porCelular(str(b, "celular"));
        if (c == null) throw erro("Celular", "Celular não cadastrado.");
        if (!Objects.equals(c.senha, str(b, "senha"))) throw erro("Senha", "Senha incorreta.");
        guardarPush(c, str(b, "tokenFirebase"));
        JsonObject u = user(c, token("SESSAO", c, 0, null));
        JsonArray pendentes = pedidosDia(c, true);
        if (pendentes.size() > 0) u.add("pedidosPendentes", pendentes);
        return u;
    }

    private JsonObject registrar(JsonObject b) {
        String nome = str(b, "nome"), celular = str(b, "celular");
        if (vazio(nome) || nome.trim().length() < 3) throw erro("Nome", "Informe o seu nome.");
        if (digitos(celular).length() < 10) throw erro("Celular", "Celular inválido.");
        validarSenha("Senha", str(b, "senha"), str(b, "confirmarsenha"));
        if (porCelular(celular) != null) throw erro("Celular", "Este celular já está cadastrado.");
        Cliente c = novoCliente(nome.trim(), celular, str(b, "senha"));
        if (!vazio(str(b, "logradouro")) && !vazio(str(b, "numero"))) salvarEndereco(c, b);
        guardarPush(c, str(b, "tokenFireBase"));
        return user(c, token("SESSAO", c, 0, null));
    }

    private JsonObject novoToken(JsonObject b, Token tk) {
        String push = str(b, "tokenFireBase");
        if (vazio(push)) throw erro("tokenFireBase", "Token não informado.");
        guardarPush(tk != null && ("SESSAO".equals(tk.tipo) || "CARGA".equals(tk.tipo)) ? tk.cliente : null, push);
        JsonObject r = new JsonObject();
        r.addProperty("sucesso", true);
        return r;
    }

    private JsonObject pesquisarCelular(JsonObject b) {
        Cliente c = porCelular(str(b, "celular"));
        if (c == null) throw erro("Celular", "naolocalizado");
        return user(c, null);
    }

    private JsonObject recuperarSenha(JsonObject b) {
        Cliente c = porCelular(str(b, "celular"));
        if (c == null) throw erro("Celular", "Celular não cadastrado.");
        novoCodigo(c);
        JsonObject u = new JsonObject();
        u.addProperty("celular", c.celular);
        u.addProperty("token", token("RECUPERACAO", c, 0, null));
        return u;
    }

    private JsonObject validarCodigo(Token tk, JsonObject b) {
        Cliente c = cliente(tk);
        conferirCodigo(c, str(b, "codigoAtivacao"));
        c.ativo = true;
        return user(c, token("SESSAO", c, 0, null));
    }

    private JsonObject recuperarCodigo(Token tk, JsonObject b) {
        Cliente c = "RECUPERACAO".equals(tk.tipo) ? tk.cliente : cliente(tk);
        if (!vazio(str(b, "celular")) && !digitos(str(b, "celular")).equals(digitos(c.celular))) throw erro("Celular", "Celular não confere.");
        novoCodigo(c);
        JsonObject u = new JsonObject();
        u.addProperty("celular", c.celular);
        return u;
    }

    private JsonObject atualizarSenha(Token tk, JsonObject b) {
        if (!"RECUPERACAO".equals(tk.tipo)) throw new Falha(401, "token", "Sessão expirada. Entre novamente.");
        Cliente c = tk.cliente;
        validarSenha("Senha", str(b, "senha"), str(b, "confirmarsenha"));
        conferirCodigo(c, str(b, "codigoAtivacao"));
        c.senha = str(b, "senha");
        c.ativo = true;
        tokens.remove(tk.id);
        return user(c, token("SESSAO", c, 0, null));
    }

    private JsonObject alterarSenha(Token tk, JsonObject b) {
        Cliente c = cliente(tk);
        if (!Objects.equals(c.senha, str(b, "senhaAtual"))) throw erro("Senha atual", "A senha atual não confere.");
        validarSenha("Nova senha", str(b, "novaSenha"), str(b, "confirmarNovaSenha"));
        c.senha = str(b, "novaSenha");
        return user(c, tk.id);
    }

    private static JsonObject dados(Cliente c) {
        JsonObject d = new JsonObject();
        d.addProperty("nome", c.nome);
        d.addProperty("dataNascimento", c.dataNascimento);
        d.addProperty("email", c.email);
        return d;
    }

    private static JsonObject alterarDados(Cliente c, JsonObject b) {
        String nome = str(b, "nome"), nasc = str(b, "dataNascimento"), email = str(b, "email");
        if (vazio(nome) || nome.trim().length() < 3) throw erro("Nome", "Informe o seu nome.");
        if (!vazio(nasc)) {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            f.setLenient(false);
            try {
                if (!nasc.trim().matches("\\d{2}/\\d{2}/\\d{4}") || f.parse(nasc.trim()).after(new Date())) throw new ParseException(nasc, 0);
            } catch (ParseException e) {
                throw erro("Data de nascimento", "Data de nascimento inválida.");
            }
        }
        if (!vazio(email) && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw erro("E-mail", "E-mail inválido.");
        c.nome = nome.trim();
        c.dataNascimento = vazio(nasc) ? null : nasc.trim();
        c.email = vazio(email) ? null : email.trim();
        return dados(c);
    }

    // ---- addresses ----

    private List<JsonObject> meusEnderecos(Cliente c) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject e : enderecos.values()) if (num(e, "pessoaCodigo") == c.pessoa()) r.add(e);
        return r;
    }

    /** NovoEndereco: fills street/district/city from the seed CEP and coordinates by geocoding when missing. */
    private JsonObject salvarEndereco(Cliente c, JsonObject b) {
        JsonObject seedCep = cat.porCep(str(b, "cep"));
        String logr = !vazio(str(b, "logradouro")) ? str(b, "logradouro") : str(seedCep, "logradouro");
        String bairro = !vazio(str(b, "bairro")) ? str(b, "bairro") : str(seedCep, "bairro");
        long cidade = num(b, "cidadeCodigo") != 0 ? num(b, "cidadeCodigo") : num(seedCep, "cidadeCodigo");
        if (vazio(logr) || vazio(str(b, "numero"))) throw erro("Endereço", "Informe o logradouro e o número do endereço.");
        double[] ll = coords(b.get("localizacao"));
        JsonObject geo = ll == null ? cat.localizar(str(b, "cep"), cidade, logr) : null;
        if (geo != null) ll = new double[] {geo.get("latitude").getAsDouble(), geo.get("longitude").getAsDouble()};
        for (JsonObject e : meusEnderecos(c)) {
            if (digitos(str(e, "cep")).equals(digitos(str(b, "cep"))) && logr.equalsIgnoreCase(str(e, "logradouro"))
                    && str(b, "numero").trim().equals(str(e, "numero")) && Objects.toString(str(b, "complemento"), "").equals(Objects.toString(str(e, "complemento"), ""))) {
                return e;
            }
        }
        JsonObject e = cat.endereco(++seqEndereco, c.pessoa(), cidade, logr, str(b, "complemento"), str(b, "numero").trim(), bairro,
                str(b, "referencia"), str(b, "cep"), str(b, "cidade"), str(b, "uf"), ll);
        enderecos.put(seqEndereco, e);
        return e;
    }

    private JsonObject removerEndereco(Token tk, JsonObject b) {
        Cliente c = cliente(tk);
        long codigo = num(b, "codigo");
        JsonObject e = enderecos.get(codigo), r = new JsonObject();
        boolean meu = e != null && num(e, "pessoaCodigo") == c.pessoa(), emUso = Objects.equals(tk.endereco, codigo);
        if (meu && !emUso) enderecos.remove(codigo);
        r.addProperty("operacao", !meu ? "Endereço não encontrado." : emUso ? "Este endereço está em uso no pedido atual." : "Endereço removido.");
        r.addProperty("sucesso", meu && !emUso);
        return r;
    }

    private JsonObject consultarCep(JsonObject b) {
        if (digitos(str(b, "cep")).length() != 8) throw erro("CEP", "CEP inválido.");
        JsonObject l = cat.porCep(str(b, "cep"));
        if (l == null) throw erro("CEP", "CEP não encontrado.");
        JsonObject cidade = cat.cidade(num(l, "cidadeCodigo")), r = new JsonObject();
        r.add("cep", l.get("cep"));
        r.add("cidadeCodigo", l.get("cidadeCodigo"));
        r.add("cidade", cidade.get("cidade"));
        r.add("uf", cidade.get("uf"));
        r.add("logradouro", l.get("logradouro"));
        r.add("bairro", l.get("bairro"));
        return r;
    }

    private JsonObject listarCidades(JsonObject b) {
        JsonObject r = new JsonObject(), t = new JsonObject();
        r.add("cidades", cat.cidadesDaUf(str(b, "uf")));
        t.addProperty("token", token("ENDERECO", null, 0, null));
        r.add("token", t);
        return r;
    }

    // ---- stores and menu ----

    private JsonObject pesquisarFranquias(Token tk, JsonObject b) {
        if ("RECUPERACAO".equals(tk.tipo)) throw new Falha(401, "token", "Sessão expirada. Entre novamente.");
        long cidade = num(b, "cidadeCodigo");
        JsonObject geo = cat.localizar(str(b, "cep"), cidade, str(b, "logradouro"));
        if (cidade == 0 && geo != null) cidade = num(geo, "cidadeCodigo");
        double[] ll = coords(b.get("localizacao"));
        if (ll == null && geo != null) ll = new double[] {geo.get("latitude").getAsDouble(), geo.get("longitude").getAsDouble()};
        JsonObject r = new JsonObject();
        r.add("enderecoInformado", cat.endereco(num(b, "codigo"), num(b, "pessoaCodigo"), cidade, str(b, "logradouro"), str(b, "complemento"),
                str(b, "numero"), str(b, "bairro"), str(b, "referencia"), str(b, "cep"), str(b, "cidade"), str(b, "uf"), coords(b.get("localizacao"))));
        if (geo != null) {
            r.add("enderecoSugerido", cat.endereco(0, 0, num(geo, "cidadeCodigo"), str(geo, "logradouro"), str(b, "complemento"), str(b, "numero"),
                    str(geo, "bairro"), null, str(geo, "cep"), null, null, ll));
        }
        JsonArray franquias = new JsonArray();
        for (JsonObject f : lista(cat.seed.get("franquias"))) {
            if (num(f, "cidadeCodigo") == cidade || (ll != null && distancia(f, ll) <= raio(f))) franquias.add(cat.franquiaJson(f, ll));
        }
        r.add("franquias", franquias);
        return r;
    }

    private JsonObject lojaVendendo(long codigo) {
        JsonObject f = cat.franquia(codigo);
        if (f == null) throw erro("Franquia", "Unidade não encontrada");
        if (!f.get("pedidoOnline").getAsBoolean()) throw erro("Franquia", "A unidade " + str(f, "nome") + " ainda não aceita pedidos online");
        if (!f.get("aberta").getAsBoolean()) throw erro("Franquia", "A unidade " + str(f, "nome") + " está fechada no momento");
        return f;
    }

    private JsonObject carga(Token tk, JsonObject b) {
        Cliente c = cliente(tk);
        JsonObject f = lojaVendendo(num(b, "franquiaCodigo"));
        JsonObject end = enderecos.get(num(b, "enderecoCodigo"));
        Long endCodigo = end != null && num(end, "pessoaCodigo") == c.pessoa() ? num(end, "codigo") : null;
        JsonObject r = new JsonObject(), produtos = new JsonObject();
        r.add("franquiaCargaDados", user(c, token("CARGA", c, num(f, "codigo"), endCodigo)));
        produtos.add("produtos", cat.menu);
        r.add("produtosFranquia", produtos);
        r.add("promocoesExibicao", cat.promocoesExibicao());
        return r;
    }

    // ---- orders ----

    private JsonObject finalizar(Token tk, JsonObject b) {
        JsonObject f = lojaVendendo(tk.franquia);
        JsonArray produtos = arr(b, "produtos");
        if (produtos.size() == 0) throw erro("Pedido", "O pedido não tem produtos.");
        long tipo = num(b, "tipoCodigo");
        if (tipo != 1 && tipo != 2) throw erro("Entrega", "Escolha retirada ou delivery.");
        List<JsonObject> receb = lista(arr(b, "recebimentos"));
        long pagamento = receb.isEmpty() ? 0 : num(receb.get(0), "codigo");
        String taxa = "0";
        if (tipo == 2) {
            JsonObject end = tk.endereco == null ? null : enderecos.get(tk.endereco);
            if (!f.get("delivery").getAsBoolean()) throw erro("Entrega", "A unidade " + str(f, "nome") + " não faz entregas.");
            if (end == null) throw erro("Endereço", "Endereço de entrega não encontrado.");
            if (pagamento < 1 || pagamento > 3) throw erro("Pagamento", "Escolha a forma de pagamento.");
            double[] ll = coords(end.get("localizacao"));
            if (ll != null && !naArea(f, ll)) throw erro("Endereço", "O endereço está fora da área de entrega da unidade.");
            taxa = money(Catalogo.taxa(f, ll));
        } else if (pagamento < 0 || pagamento > 3) {
            throw erro("Pagamento", "Forma de pagamento inválida.");
        }
        String cpf = digitos(str(b, "docFiscal"));
        if (!cpf.isEmpty() && cpf.length() != 11) throw erro("CPF", "CPF inválido.");
        JsonObject checkout = cat.carrinho(produtos, objOpc(b, "voucher"), taxa);
        return criarPedido(tk.cliente, f, checkout, str(b, "observacao"), agora(), "Recebido",
                "Seu pedido foi recebido pela unidade " + str(f, "nome") + " e logo entrará em preparo.").status;
    }

    private Pedido criarPedido(Cliente c, JsonObject f, JsonObject checkout, String observacao, String data, String status, String descricao) {
        Pedido p = new Pedido();
        p.codigo = ++seqPedido;
        p.cliente = c;
        p.franquia = f;
        p.status = new JsonObject();
        p.status.addProperty("codigo", p.codigo);
        p.status.addProperty("data", data);
        p.status.addProperty("status", status);
        p.status.addProperty("descricao", descricao);
        p.status.addProperty("observacao", observacao == null ? "" : observacao);
        BigDecimal total = dec(str(checkout, "total")), desconto = dec(str(checkout, "descontoTotalAplicado")), taxa = dec(str(checkout, "taxaDeliveryVenda"));
        JsonObject h = new JsonObject();
        h.addProperty("codigo", p.codigo);
        h.addProperty("dataPedido", data);
        h.addProperty("subTotal", money(total.add(desconto)));
        h.addProperty("totalDesconto", money(desconto));
        h.addProperty("taxaDelivery", money(taxa));
        h.addProperty("valorTotal", money(total.add(taxa)));
        JsonArray linhas = new JsonArray();
        for (JsonObject l : lista(checkout.get("produtos"))) {
            JsonObject hl = new JsonObject();
            hl.add("produtoNome", l.get("produtoNome"));
            hl.add("quantidade", l.get("quantidade"));
            hl.add("precoVenda", l.has("total") ? l.get("total") : l.get("totalVenda"));
            JsonArray subs = new JsonArray();
            for (JsonObject s : lista(l.get("subProdutos"))) {
                JsonObject hs = new JsonObject();
                for (String k : new String[] {"produtoNome", "quantidade", "precoVenda"}) hs.add(k, s.get(k));
                subs.add(hs);
            }
            hl.add("subProdutos", subs);
            linhas.add(hl);
        }
        h.add("produtos", linhas);
        p.historico = h;
        pedidos.add(p);
        return p;
    }

    private Pedido pedido(Cliente c, JsonObject b) {
        for (Pedido p : pedidos) if (p.codigo == num(b, "codigo") && p.cliente == c) return p;
        throw erro("Pedido", "Pedido não encontrado.");
    }

    /** PedidoDia[] grouped by store, newest orders first; only those not yet delivered or cancelled when pendentes. */
    private JsonArray pedidosDia(Cliente c, boolean pendentes) {
        Map<Long, JsonObject> porLoja = new LinkedHashMap<>();
        List<Pedido> meus = new ArrayList<>(pedidos);
        Collections.reverse(meus);
        for (Pedido p : meus) {
            String st = str(p.status, "status");
            if (p.cliente != c || (pendentes && ("Entregue".equalsIgnoreCase(st) || "Cancelado".equalsIgnoreCase(st)))) continue;
            porLoja.computeIfAbsent(num(p.franquia, "codigo"), k -> cat.pedidoDia(p.franquia)).getAsJsonArray("pedidos").add(p.status.deepCopy());
        }
        JsonArray r = new JsonArray();
        for (JsonObject d : porLoja.values()) r.add(d);
        return r;
    }

    private JsonObject notificar(Cliente c, JsonObject b) {
        JsonObject f = cat.franquia(num(b, "codigo"));
        if (f == null) throw erro("Franquia", "Unidade não encontrada");
        avisos.add(new long[] {c.pessoa(), num(f, "codigo")});
        JsonObject r = new JsonObject();
        r.addProperty("operacao", "Você será avisado quando a unidade " + str(f, "nome") + " aceitar pedidos online.");
        r.addProperty("sucesso", true);
        return r;
    }
}
