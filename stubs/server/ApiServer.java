// Stand-in for the app's own web API server (not here): see the class comment below.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stands in for the app's own web API (the server behind the retrofit interfaces in app.api, whose
 * base URL string points at http://127.0.0.1:8089/). It keeps everything in memory:
 * users register and log in with e-mail and MD5 password and get a token; every call that carries
 * X-Token is checked against the tokens handed out; each record resource (veiculo, abastecimento,
 * despesa, ...) is stored per user, listed (only rows whose data_acao is at or after the DataAcao
 * header when one is sent, or of one vehicle under veiculo/{id}/...), created and updated by id and
 * deleted with an excluir row; sync answers how many rows of each table changed since the dates
 * sent, and DELETE sync/{user id} deletes all of that user's records (the "keep local data"
 * choice). Password reset sets a new password and e-mail change sends a code: the "mails" go to an
 * outbox that {@link #lastMail} reads. A store purchase sent to validaAssinaturaPirata is kept on
 * the account of the e-mail it names, which is then active. A collaborator added by a user (within
 * the collaborator count of the company's plan, which assinatura/plano answers and {@link #plan}
 * sets) gets an account of their own, whose password is mailed, and works on the records of that
 * company. A transfer offers one of the user's vehicles under a code; another user who redeems it
 * within two days gets the vehicle, with the kinds of records the transfer names. Translations:
 * {@link #translatable} adds an English text under a key; users choose or suggest one text per key
 * and language, the most chosen being the translation. Start it with
 * {@code new ApiServer().start(8089)}.
 */
public final class ApiServer {
    public static final int PORT = 8089;
    private static final String[] RESOURCES = {"abastecimento", "arquivo", "checklist", "colaborador",
            "combustivel", "configuracao", "conquista", "despesa", "despesaTipoDespesa", "excluir",
            "formaPagamento", "formulario", "lembrete", "local", "percurso", "postoCombustivel", "receita",
            "servico", "servicoTipoServico", "tipoDespesa", "tipoMotivo", "tipoReceita", "tipoServico",
            "transferencia", "veiculo", "veiculoUsuario", "sugestao"};

    private final Gson gson = new Gson();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** user id -> resource -> rows */
    private final Map<Integer, Map<String, List<JsonObject>>> data = new HashMap<>();
    private final Map<Integer, JsonObject> emailChanges = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    /** collaborator's user id -> the user id of the company (the account that added them) */
    private final Map<Integer, Integer> company = new HashMap<>();
    /** translation key -> English text; language tag -> key -> suggested text -> user ids who chose it */
    private final Map<String, String> english = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, List<Integer>>>> votes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;
    private HttpServer http;

    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The last message "mailed" to this address (a new password or an e-mail change code), or null. */
    public synchronized String lastMail(String email) {
        return outbox.get(email.toLowerCase(Locale.ROOT));
    }

    /** Sets the plan that assinatura/plano answers for the user with this e-mail (a corporate plan, say). */
    public synchronized void plan(String email, JsonObject plano) {
        userByEmail(email).add("plano", plano);
    }

    /** Switches the account with this e-mail on or off, as its company or the store check would. */
    public synchronized void active(String email, boolean ativo) {
        userByEmail(email).addProperty("ativo", ativo);
    }

    /** Adds a text of the app, in English, to be translated under this key. */
    public synchronized void translatable(String chave, String en) {
        english.put(chave, en);
    }

    /** How many users chose each suggested text for this key in this language (e.g. "pt-BR"). */
    public synchronized Map<String, Integer> revisions(String idioma, String chave) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        votes.getOrDefault(idioma, new HashMap<>()).getOrDefault(chave, new HashMap<>())
                .forEach((text, who) -> counts.put(text, who.size()));
        return counts;
    }

    /** The rows of one resource that the user with this e-mail has on the server. */
    public synchronized List<JsonObject> records(String email, String resource) {
        JsonObject user = userByEmail(email);
        return user == null ? new ArrayList<>() : new ArrayList<>(rows(user.get("id_usuario").getAsInt(), resource));
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        int status;
        Object body;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            String[] seg = path.split("/");
            for (int i = 0; i < seg.length; i++) {
                seg[i] = URLDecoder.decode(seg[i], "UTF-8");
            }
            String raw = readBody(ex.getRequestBody());
            Object[] result;
            synchronized (this) {
                result = route(ex.getRequestMethod(), seg, raw, ex);
            }
            status = (Integer) result[0];
            body = result[1];
        } catch (RuntimeException e) {
            status = 400;
            body = error(1900, e.toString(), null);
        }
        byte[] out = (body instanceof String ? (String) body : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object[] route(String method, String[] seg, String raw, HttpExchange ex) {
        String head = seg[0];
        if (head.equals("usuario")) {
            if (method.equals("POST") && seg.length == 2 && seg[1].equals("login")) {
                Map<String, String> form = form(raw);
                return login(form.get("email"), form.get("senha"));
            }
            if (method.equals("POST") && seg.length == 2 && seg[1].equals("cadastro")) {
                return register(json(raw));
            }
            if (method.equals("POST") && seg.length == 2 && seg[1].equals("senha")) {
                return resetPassword(form(raw).get("email"));
            }
            if (method.equals("POST") && seg.length == 2 && seg[1].equals("loginGoogle")) {
                JsonObject dto = json(raw);
                JsonObject user = userByEmail(str(dto, "email"));
                if (user == null || !bool(user, "google_login")) {
                    return new Object[]{401, error(1907, "Conta Google nao cadastrada", "email")};
                }
                return new Object[]{200, issueToken(user)};
            }
        } else if (head.equals("validaAssinaturaPirata")) {
            // A store purchase frees the inactive account of the e-mail it names.
            JsonObject dto = json(raw);
            JsonObject user = userByEmail(str(dto, "email"));
            if (user == null || str(dto, "token") == null || str(dto, "token").isEmpty()) {
                return new Object[]{400, error(1907, "E-mail nao cadastrado", "email")};
            }
            user.add("assinatura", dto);
            user.addProperty("ativo", true);
            return new Object[]{200, ok()};
        } else if (head.equals("contato") || head.equals("versao")) {
            if (head.equals("versao")) {
                JsonObject v = new JsonObject();
                v.addProperty("result", true);
                return new Object[]{200, v};
            }
            return new Object[]{200, ok()};
        }

        String token = ex.getRequestHeaders().getFirst("X-Token");
        Integer userId = token == null ? null : tokens.get(token);
        if (userId == null || !users.containsKey(userId)) {
            return new Object[]{401, error(401, "Token invalido", "token")};
        }
        JsonObject user = users.get(userId);
        String since = ex.getRequestHeaders().getFirst("DataAcao");

        switch (head) {
            case "usuario":
                return account(method, seg, raw, user);
            case "sync":
                if (method.equals("DELETE") && seg.length == 2) {
                    // sync/{id}: the callers name the user (idWeb); that user's cloud records go.
                    if (Integer.parseInt(seg[1]) != userId) {
                        return new Object[]{403, error(1910, "Sem permissao", null)};
                    }
                    for (String resource : RESOURCES) {
                        for (JsonObject row : resource.equals("excluir") ? new ArrayList<JsonObject>() : new ArrayList<>(rows(userId, resource))) {
                            if (!"D".equalsIgnoreCase(str(row, "acao"))) {
                                markDeleted(userId, resource, row);
                            }
                        }
                    }
                    return new Object[]{200, ok()};
                }
                int vehicle = seg.length == 3 && seg[1].equals("veiculo") ? Integer.parseInt(seg[2]) : 0;
                return new Object[]{200, syncCounts(userId, json(raw), vehicle)};
            case "assinatura":
                if (seg.length == 2 && seg[1].equals("plano")) {
                    JsonObject plan = users.get(companyOf(userId)).getAsJsonObject("plano");
                    return plan == null ? new Object[]{404, error(1901, "Sem plano", "plano")} : new Object[]{200, plan};
                }
                user.add("plano", json(raw));
                return new Object[]{200, ok()};
            case "v2":
                if (seg.length == 3 && seg[1].equals("traducao") && method.equals("POST") && seg[2].equals("voto")) {
                    return vote(userId, json(raw));
                }
                if (seg.length == 3 && seg[1].equals("traducao") && method.equals("GET")) {
                    JsonArray list = new JsonArray();
                    for (String chave : english.keySet()) {
                        list.add(translation(userId, seg[2], chave));
                    }
                    return new Object[]{200, list};
                }
                break;
            case "colaborador":
                if (method.equals("POST") && seg.length == 1) {
                    return addCollaborator(userId, json(raw));
                }
                break;
            case "transferencia":
                if (method.equals("POST") && seg.length == 1) {
                    return createTransfer(userId, json(raw));
                }
                if (method.equals("POST") && seg.length == 2 && seg[1].equals("resgatar")) {
                    return redeemTransfer(userId, str(json(raw), "codigo"));
                }
                break;
            default:
                break;
        }

        // record resources
        if (head.equals("veiculo") && seg.length == 3 && method.equals("GET")) {
            int vehicle = Integer.parseInt(seg[1]);
            JsonArray list = new JsonArray();
            for (JsonObject row : rows(userId, seg[2])) {
                if (intOf(row, "id_veiculo") == vehicle && changedSince(row, since)) {
                    list.add(row);
                }
            }
            return new Object[]{200, list};
        }
        if (!isResource(head)) {
            return new Object[]{404, error(1900, "Recurso desconhecido: " + head, null)};
        }
        String idKey = idKey(head);
        if (method.equals("GET") && seg.length == 1) {
            JsonArray list = new JsonArray();
            for (JsonObject row : rows(userId, head)) {
                if (changedSince(row, since)) {
                    list.add(row);
                }
            }
            return new Object[]{200, list};
        }
        if (method.equals("POST") && seg.length == 1) {
            JsonObject row = json(raw);
            JsonObject existing = find(rows(userId, head), "id_unico", str(row, "id_unico"));
            if (existing != null) {
                row.addProperty(idKey, intOf(existing, idKey));
                rows(userId, head).remove(existing);
            } else {
                row.addProperty(idKey, nextId++);
            }
            stamp(row, existing == null ? "I" : "U");
            rows(userId, head).add(row);
            return new Object[]{200, row};
        }
        if (seg.length == 2 && (method.equals("PUT") || method.equals("DELETE"))) {
            int id = Integer.parseInt(seg[1]);
            JsonObject existing = null;
            for (JsonObject row : rows(userId, head)) {
                if (intOf(row, idKey) == id) {
                    existing = row;
                }
            }
            if (existing == null || "D".equalsIgnoreCase(str(existing, "acao"))) {
                return new Object[]{404, error(1905, "Registro nao encontrado", idKey)};
            }
            if (method.equals("DELETE")) {
                markDeleted(userId, head, existing);
                return new Object[]{200, ok()};
            }
            JsonObject row = json(raw);
            row.addProperty(idKey, id);
            stamp(row, "U");
            rows(userId, head).set(rows(userId, head).indexOf(existing), row);
            return new Object[]{200, row};
        }
        return new Object[]{405, error(1900, "Metodo nao suportado", null)};
    }

    /** A collaborator is a user of the company: an account is opened for them and its password mailed. */
    private Object[] addCollaborator(int userId, JsonObject dto) {
        String email = str(dto, "email");
        if (email == null || email.isEmpty()) {
            return new Object[]{400, error(1900, "E-mail obrigatorio", "email")};
        }
        if (userByEmail(email) != null) {
            return new Object[]{400, error(1906, "E-mail ja cadastrado", "email")};
        }
        if (intOf(users.get(userId), "tipo_usuario") == 3) {
            return new Object[]{403, error(1910, "Permissao de administrador", null)};
        }
        JsonObject plan = users.get(companyOf(userId)).getAsJsonObject("plano");
        int active = 0;
        for (JsonObject row : rows(userId, "colaborador")) {
            active += bool(row, "ativo") && !"D".equals(str(row, "acao")) && intOf(row, "tipo_usuario") != 1 ? 1 : 0;
        }
        if (plan == null || active >= intOf(plan, "colaboradores")) {
            return new Object[]{400, error(1911, "Limite de usuarios do plano", null)};
        }
        String password = Integer.toString(100000 + random.nextInt(900000));
        JsonObject account = new JsonObject();
        account.addProperty("nome", str(dto, "nome"));
        account.addProperty("sobrenome", str(dto, "sobrenome"));
        account.addProperty("email", email);
        account.addProperty("senha", md5(password));
        account.addProperty("tipo_usuario", intOf(dto, "tipo_usuario"));
        account.addProperty("uso_corporativo", true);
        stamp(account, "I");
        Object[] created = register(account);
        if ((Integer) created[0] != 200) {
            return created;
        }
        JsonObject user = (JsonObject) created[1];
        int id = user.get("id_usuario").getAsInt();
        tokens.values().removeIf(t -> t == id);
        user.remove("token");
        company.put(id, companyOf(userId));
        outbox.put(str(user, "email"), password);
        JsonObject row = dto.deepCopy();
        row.addProperty("id_usuario", id);
        row.addProperty("email", str(user, "email"));
        stamp(row, "I");
        rows(userId, "colaborador").add(row);
        return new Object[]{200, row};
    }

    /** A vehicle of the user is offered under a code that another user can redeem within two days. */
    private Object[] createTransfer(int userId, JsonObject dto) {
        JsonObject vehicle = null;
        for (JsonObject row : rows(userId, "veiculo")) {
            if (intOf(row, "id_veiculo") == intOf(dto, "id_veiculo") && !"D".equals(str(row, "acao"))) {
                vehicle = row;
            }
        }
        if (vehicle == null) {
            return new Object[]{400, error(1905, "Veiculo nao encontrado", "id_veiculo")};
        }
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 11; i++) {
            code.append(i == 5 ? '-' : letters.charAt(random.nextInt(letters.length())));
        }
        JsonObject row = dto.deepCopy();
        row.addProperty("id_transferencia", nextId++);
        row.addProperty("codigo", code.toString());
        row.addProperty("data", now(new Date()));
        row.addProperty("data_expiracao", now(new Date(System.currentTimeMillis() + 2 * 86400000L)));
        row.addProperty("tempo_restante", 48);
        stamp(row, "I");
        rows(userId, "transferencia").add(row);
        return new Object[]{200, row};
    }

    /** Moves the vehicle of the transfer, with the kinds of records it names, to the redeeming user. */
    private Object[] redeemTransfer(int userId, String code) {
        for (int from : new ArrayList<>(data.keySet())) {
            JsonObject transfer = find(rows(from, "transferencia"), "codigo", code);
            if (transfer == null) {
                continue;
            }
            if (from == companyOf(userId)) {
                return new Object[]{400, error(1915, "Transferencia dentro do mesmo grupo", "codigo")};
            }
            if (transfer.has("id_usuario_resgate") || str(transfer, "data_expiracao").compareTo(now(new Date())) < 0) {
                return new Object[]{400, error(1900, "Codigo expirado ou ja resgatado", "codigo")};
            }
            int oldVehicle = intOf(transfer, "id_veiculo");
            int newVehicle = nextId++;
            for (String resource : new String[]{"veiculo", "abastecimento", "despesa", "servico", "receita", "percurso", "lembrete"}) {
                if (!resource.equals("veiculo") && !bool(transfer, resource)) {
                    continue;
                }
                for (JsonObject row : new ArrayList<>(rows(from, resource))) {
                    if (intOf(row, "id_veiculo") != oldVehicle || "D".equals(str(row, "acao"))) {
                        continue;
                    }
                    JsonObject copy = row.deepCopy();
                    copy.addProperty(idKey(resource), resource.equals("veiculo") ? newVehicle : nextId++);
                    copy.addProperty("id_veiculo", newVehicle);
                    copy.addProperty("id_unico", UUID.randomUUID().toString());
                    stamp(copy, "I");
                    rows(userId, resource).add(copy);
                    markDeleted(from, resource, row);
                }
            }
            transfer.addProperty("id_usuario_resgate", userId);
            stamp(transfer, "U");
            return new Object[]{200, transfer};
        }
        return new Object[]{400, error(1900, "Codigo invalido", "codigo")};
    }

    /** One key in one language: the English text, the most chosen text and every suggestion with its votes. */
    private JsonObject translation(int userId, String idioma, String chave) {
        JsonObject t = new JsonObject();
        t.addProperty("chave", chave);
        t.addProperty("en", english.get(chave));
        JsonArray revisoes = new JsonArray();
        String best = null;
        int most = 0;
        for (Map.Entry<String, List<Integer>> e : votes.getOrDefault(idioma, new HashMap<>()).getOrDefault(chave, new HashMap<>()).entrySet()) {
            if (e.getValue().isEmpty()) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("traducao", e.getKey());
            r.addProperty("votos", e.getValue().size());
            r.addProperty("votei", e.getValue().contains(userId));
            revisoes.add(r);
            if (e.getValue().size() > most) {
                most = e.getValue().size();
                best = e.getKey();
            }
        }
        t.addProperty("traducao", best);
        t.add("revisoes", revisoes);
        return t;
    }

    /** A user chooses (votei) or withdraws a text for a key; each user has one choice per key and language. */
    private Object[] vote(int userId, JsonObject dto) {
        String chave = str(dto, "chave");
        String text = str(dto, "traducao");
        if (!english.containsKey(chave) || text == null || text.trim().isEmpty()) {
            return new Object[]{400, error(1900, "Traducao invalida", "traducao")};
        }
        String pais = str(dto, "pais");
        String idioma = str(dto, "idioma") + (pais == null || pais.isEmpty() ? "" : "-" + pais);
        Map<String, List<Integer>> byText = votes.computeIfAbsent(idioma, k -> new HashMap<>()).computeIfAbsent(chave, k -> new LinkedHashMap<>());
        for (List<Integer> who : byText.values()) {
            who.remove(Integer.valueOf(userId));
        }
        if (bool(dto, "votei")) {
            byText.computeIfAbsent(text.trim(), k -> new ArrayList<>()).add(userId);
        }
        return new Object[]{200, translation(userId, idioma, chave)};
    }

    private Object[] account(String method, String[] seg, String raw, JsonObject user) {
        int userId = user.get("id_usuario").getAsInt();
        if (method.equals("DELETE") && seg.length == 1) {
            users.remove(userId);
            data.remove(userId);
            emailChanges.remove(userId);
            tokens.values().removeIf(id -> id == userId);
            return new Object[]{200, ok()};
        }
        if (method.equals("POST") && seg.length == 2 && seg[1].equals("edit")) {
            JsonObject dto = json(raw);
            for (Map.Entry<String, JsonElement> e : dto.entrySet()) {
                String key = e.getKey();
                if (key.equals("id_usuario") || key.equals("email") || key.equals("token")
                        || key.equals("token_validade") || key.equals("ativo") || key.equals("tipo_usuario")) {
                    continue;
                }
                if (key.equals("senha") && (e.getValue().isJsonNull() || e.getValue().getAsString().isEmpty())) {
                    continue;
                }
                user.add(key, e.getValue());
            }
            if (dto.has("senha") && !dto.get("senha").isJsonNull() && !dto.get("senha").getAsString().isEmpty()) {
                user.addProperty("alterar_senha", false);
            }
            return new Object[]{200, user};
        }
        if (seg.length >= 2 && seg[1].equals("alterarEmail")) {
            if (seg.length == 3 && seg[2].equals("validarCodigo") && method.equals("POST")) {
                JsonObject change = emailChanges.get(userId);
                JsonObject dto = json(raw);
                if (change == null || !str(change, "codigo").equals(str(dto, "codigo"))) {
                    return new Object[]{400, error(1900, "Codigo invalido", "codigo")};
                }
                if (userByEmail(str(change, "email")) != null) {
                    return new Object[]{400, error(1906, "E-mail ja cadastrado", "email")};
                }
                user.addProperty("email", str(change, "email"));
                emailChanges.remove(userId);
                return new Object[]{200, ok()};
            }
            if (method.equals("GET")) {
                JsonObject change = emailChanges.get(userId);
                return change == null ? new Object[]{404, error(1900, "Nenhuma alteracao", null)} : new Object[]{200, publicChange(change)};
            }
            if (method.equals("DELETE")) {
                emailChanges.remove(userId);
                return new Object[]{200, ok()};
            }
            if (method.equals("POST")) {
                String email = str(json(raw), "email");
                if (email == null || email.isEmpty()) {
                    return new Object[]{400, error(1900, "E-mail vazio", "email")};
                }
                if (userByEmail(email) != null) {
                    return new Object[]{400, error(1906, "E-mail ja cadastrado", "email")};
                }
                JsonObject change = new JsonObject();
                change.addProperty("id_alterar_email", nextId++);
                change.addProperty("id_usuario", userId);
                change.addProperty("email", email.toLowerCase(Locale.ROOT));
                change.addProperty("codigo", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                emailChanges.put(userId, change);
                outbox.put(email.toLowerCase(Locale.ROOT), str(change, "codigo"));
                return new Object[]{200, publicChange(change)};
            }
        }
        return new Object[]{404, error(1900, "Recurso desconhecido", null)};
    }

    private Object[] login(String email, String senha) {
        JsonObject user = userByEmail(email);
        if (user == null) {
            return new Object[]{401, error(1907, "E-mail nao cadastrado", "email")};
        }
        if (senha == null || !senha.equals(str(user, "senha"))) {
            return new Object[]{401, error(1908, "Usuario ou senha invalidos", "senha")};
        }
        if (!bool(user, "ativo")) {
            return new Object[]{401, error(1914, "Conta inativa", "email")};
        }
        return new Object[]{200, issueToken(user)};
    }

    private Object[] register(JsonObject dto) {
        String email = str(dto, "email");
        if (email == null || email.isEmpty() || str(dto, "senha") == null || str(dto, "senha").isEmpty()) {
            return new Object[]{400, error(1900, "E-mail e senha obrigatorios", "email")};
        }
        if (userByEmail(email) != null) {
            return new Object[]{400, error(1906, "E-mail ja cadastrado", "email")};
        }
        JsonObject user = dto.deepCopy();
        int id = nextId++;
        user.addProperty("id_usuario", id);
        user.addProperty("email", email.toLowerCase(Locale.ROOT));
        user.addProperty("ativo", true);
        if (!user.has("tipo_usuario") || user.get("tipo_usuario").getAsInt() == 0) {
            user.addProperty("tipo_usuario", 1);
        }
        if (str(user, "id_unico") == null) {
            user.addProperty("id_unico", UUID.randomUUID().toString());
        }
        users.put(id, user);
        return new Object[]{200, issueToken(user)};
    }

    private Object[] resetPassword(String email) {
        JsonObject user = userByEmail(email);
        if (user == null) {
            return new Object[]{400, error(1907, "E-mail nao cadastrado", "email")};
        }
        String password = Integer.toString(100000 + random.nextInt(900000));
        user.addProperty("senha", md5(password));
        user.addProperty("alterar_senha", true);
        outbox.put(str(user, "email"), password);
        return new Object[]{200, ok()};
    }

    private JsonObject issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id_usuario").getAsInt());
        user.addProperty("token", token);
        user.addProperty("token_validade", now(new Date(System.currentTimeMillis() + 86400000L)));
        return user;
    }

    private JsonObject syncCounts(int userId, JsonObject request, int vehicle) {
        JsonObject answer = new JsonObject();
        for (String resource : RESOURCES) {
            String key = snake(resource);
            String since = str(request, key + "_data");
            int count = 0;
            for (JsonObject row : rows(userId, resource)) {
                if ((vehicle == 0 || !row.has("id_veiculo") || intOf(row, "id_veiculo") == vehicle) && changedSince(row, since)) {
                    count++;
                }
            }
            answer.addProperty(key + "_num", count);
            answer.addProperty(key + "_data", since);
        }
        return answer;
    }

    private void markDeleted(int userId, String resource, JsonObject row) {
        stamp(row, "D");
        JsonObject excluir = new JsonObject();
        excluir.addProperty("id_excluir", nextId++);
        excluir.addProperty("tabela", snake(resource));
        excluir.addProperty("id_tabela", intOf(row, idKey(resource)));
        excluir.addProperty("id_unico", str(row, "id_unico"));
        stamp(excluir, "I");
        rows(userId, "excluir").add(excluir);
    }

    // ---------------------------------------------------------------------------------------------

    /** A collaborator works on the records of the company that added them. */
    private int companyOf(int userId) {
        return company.getOrDefault(userId, userId);
    }

    private List<JsonObject> rows(int userId, String resource) {
        return data.computeIfAbsent(companyOf(userId), k -> new HashMap<>()).computeIfAbsent(resource, k -> new ArrayList<>());
    }

    private JsonObject userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject user : users.values()) {
            if (email.equalsIgnoreCase(str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    private static boolean isResource(String name) {
        for (String resource : RESOURCES) {
            if (resource.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject publicChange(JsonObject change) {
        JsonObject copy = change.deepCopy();
        copy.remove("codigo");
        return copy;
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : rows) {
            if (value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private static boolean changedSince(JsonObject row, String since) {
        return since == null || since.isEmpty() || str(row, "data_acao").compareTo(since) >= 0;
    }

    private static void stamp(JsonObject row, String acao) {
        row.addProperty("acao", acao);
        row.addProperty("data_acao", now(new Date()));
    }

    private static String now(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
    }

    /** despesaTipoDespesa -> despesa_tipo_despesa */
    private static String snake(String resource) {
        return resource.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT);
    }

    private static String idKey(String resource) {
        // a collaborator is a user: the app reads its id as id_usuario
        return resource.equals("colaborador") ? "id_usuario" : "id_" + snake(resource);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonObject json(String raw) {
        return raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return map;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        return o;
    }

    private static JsonObject error(int code, String message, String field) {
        JsonObject exception = new JsonObject();
        exception.addProperty("code", code);
        exception.addProperty("message", message);
        exception.addProperty("campo", field);
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.add("exception", exception);
        return o;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
