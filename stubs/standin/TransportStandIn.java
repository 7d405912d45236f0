/*
 * Stand-in for the remote transport service that the plugin handshakes with and exchanges data with.
 * Settings: standin/transport-settings.json (the handshake reply, plus knownCrmIds, fingerPrints, exchangeDisabled).
 *
 * HTTP (context /transport, mapping /*):
 *   POST /api/handshake: the settings as a HandshakeResponse, or a refusal {"code": ..., "handshakeInterval": ...}:
 *     404 ExternalSystemNotFound (crmId not in knownCrmIds), 403 InvalidFingerPrints, 409 ExchangeDisabled.
 *   POST /api/<area>/update<X> (every TransportClient push, Basic auth appId:password): prints path, revision, items.
 *   POST /api/products/uploadImage keeps the image (GET /images/<id> serves it); /api/image/getUploadedImagesInfo
 *     answers the links of the kept ones.
 * AMQP and console (runConsole): declares queueIn and queueOut, prints each queueOut message as
 * "<type> <correlationId> <body>", and reads lines:
 *   <raw route> [<json body>]    published to queueIn as type pi/<raw route> with a new correlation id (body default {}),
 *                                e.g.  Dictionaries/SendCitiesUpdate {"startRevision": 0}
 *   :set <key> <json value>      changes a setting while running, e.g.  :set exchangeStrategy "RmqInHttpOut"
 *                                :set exchangeDisabled true   :set fingerPrints "wrong"   :set knownCrmIds []
 *                                :set handshakeInterval "00:00:10"
 *                                (the AMQP side keeps the credentials and queues it started with)
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TransportStandIn extends HttpServlet {

    private static final JsonObject SETTINGS = RmsServerStandIn.read("transport-settings.json");
    /** Image id -> its data, base64. */
    private static final Map<String, String> IMAGES = new ConcurrentHashMap<>();

    private static JsonObject settings() {
        synchronized (SETTINGS) {
            return SETTINGS.deepCopy();
        }
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = String.valueOf(req.getPathInfo());
        JsonElement body = JsonParser.parseReader(new InputStreamReader(req.getInputStream(), StandardCharsets.UTF_8));
        JsonObject s = settings();
        if (path.equals("/api/handshake")) {
            handshake(body.getAsJsonObject(), s, resp);
            return;
        }
        boolean push = path.matches("/api/\\w+/update\\w+");
        if (!push && !path.equals("/api/products/uploadImage") && !path.equals("/api/image/getUploadedImagesInfo")) {
            resp.sendError(404);
            return;
        }
        String credentials = s.get("appId").getAsString() + ":" + s.get("password").getAsString();
        if (!("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
                .equals(req.getHeader("Authorization"))) {
            System.out.println("transport: " + path + " refused, wrong credentials");
            resp.sendError(401);
            return;
        }
        JsonObject in = body.getAsJsonObject();
        if (push) {
            int items = 0;
            StringBuilder counts = new StringBuilder();
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                int n = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray().size() : e.getValue().isJsonObject() ? 1 : 0;
                if (e.getValue().isJsonArray() || e.getValue().isJsonObject()) {
                    items += n;
                    counts.append(' ').append(e.getKey()).append('=').append(n);
                }
            }
            System.out.println("transport: " + path + " revision=" + in.get("revision") + " items=" + items + " (" + counts.toString().trim() + ")");
            resp.setStatus(200);
            return;
        }
        String imageLink = "http://localhost:" + req.getLocalPort() + req.getContextPath() + "/images/";
        JsonObject out = new JsonObject();
        if (path.equals("/api/products/uploadImage")) {
            String id = in.get("imageId").getAsString();
            IMAGES.put(id, in.get("data").getAsString());
            System.out.println("transport: image " + id + " kept");
            out.addProperty("imageId", id);
            out.addProperty("link", imageLink + id);
        } else {
            JsonObject links = new JsonObject();
            for (JsonElement id : in.getAsJsonArray("imageIds"))
                if (IMAGES.containsKey(id.getAsString()))
                    links.addProperty(id.getAsString(), imageLink + id.getAsString());
            out.add("links", links);
        }
        write(resp, 200, out);
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = String.valueOf(req.getPathInfo());
        String data = path.startsWith("/images/") ? IMAGES.get(path.substring("/images/".length())) : null;
        if (data == null) {
            resp.sendError(404);
            return;
        }
        resp.setContentType("application/octet-stream");
        resp.getOutputStream().write(Base64.getDecoder().decode(data));
    }

    private static void handshake(JsonObject request, JsonObject s, HttpServletResponse resp) throws IOException {
        String refusal = null;
        int status = 200;
        if (!s.getAsJsonArray("knownCrmIds").contains(request.get("crmId"))) {
            refusal = "ExternalSystemNotFound";
            status = 404;
        } else if (!s.get("fingerPrints").equals(request.get("fingerPrints"))) {
            refusal = "InvalidFingerPrints";
            status = 403;
        } else if (s.get("exchangeDisabled").getAsBoolean()) {
            refusal = "ExchangeDisabled";
            status = 409;
        }
        System.out.println("transport: handshake crmId=" + request.get("crmId") + " rmsVersion=" + request.get("rmsVersion")
                + (refusal == null ? " accepted, " + s.get("exchangeStrategy") : " refused: " + refusal));
        JsonObject out = new JsonObject();
        if (refusal != null) {
            out.addProperty("code", refusal);
            out.add("handshakeInterval", s.get("handshakeInterval"));
        } else {
            out = s;
            out.remove("knownCrmIds");
            out.remove("fingerPrints");
            out.remove("exchangeDisabled");
        }
        write(resp, status, out);
    }

    private static void write(HttpServletResponse resp, int status, JsonObject body) throws IOException {
        resp.setStatus(status);
        resp.setContentType("application/json;charset=UTF-8");
        resp.getWriter().write(body.toString());
    }

    /**
     * The AMQP side and the console (see the comment at the top); blocks until the end of {@code in}.
     */
    public static void runConsole(InputStream in) {
        JsonObject s = settings();
        String queueIn = s.get("queueIn").getAsString();
        String queueOut = s.get("queueOut").getAsString();
        String[] node = s.getAsJsonArray("rmqNodes").get(0).getAsString().split(":");
        Connection connection = null;
        Channel channel = null;
        try {
            ConnectionFactory factory = new ConnectionFactory();
            factory.setHost(node[0]);
            factory.setPort(Integer.parseInt(node[1]));
            factory.setUsername(s.get("appId").getAsString());
            factory.setPassword(s.get("password").getAsString());
            connection = factory.newConnection("transport-stand-in");
            channel = connection.createChannel();
            channel.queueDeclare(queueIn, false, false, false, null);
            channel.queueDeclare(queueOut, false, false, false, null);
            channel.basicConsume(queueOut, true, (tag, m) -> System.out.println(m.getProperties().getType() + " "
                    + m.getProperties().getCorrelationId() + " " + new String(m.getBody(), StandardCharsets.UTF_8)), tag -> { });
            System.out.println("transport: AMQP ready, requests go to " + queueIn + ", answers read from " + queueOut);
        } catch (Exception e) {
            System.out.println("transport: no AMQP connection (" + e + "), only :set lines work");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+", line.trim().startsWith(":set") ? 3 : 2);
                try {
                    if (parts[0].isEmpty()) {
                        continue;
                    } else if (parts[0].equals(":set") && parts.length < 3) {
                        System.out.println("transport: usage: :set <key> <json value>");
                    } else if (parts[0].equals(":set")) {
                        JsonElement value = JsonParser.parseString(parts[2]);
                        synchronized (SETTINGS) {
                            SETTINGS.add(parts[1], value);
                        }
                        System.out.println("transport: " + parts[1] + " = " + value);
                    } else if (channel == null) {
                        System.out.println("transport: no AMQP connection");
                    } else {
                        String correlationId = UUID.randomUUID().toString();
                        AMQP.BasicProperties props = new AMQP.BasicProperties.Builder()
                                .type("pi/" + parts[0]).correlationId(correlationId).contentType("application/json").build();
                        channel.basicPublish("", queueIn, props,
                                (parts.length > 1 ? parts[1] : "{}").getBytes(StandardCharsets.UTF_8));
                        System.out.println("transport: sent pi/" + parts[0] + " " + correlationId);
                    }
                } catch (Exception e) {
                    System.out.println("transport: " + line + ": " + e);
                }
            }
        } catch (IOException e) {
            System.out.println("transport: console closed: " + e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    System.out.println("transport: closing AMQP connection: " + e);
                }
            }
        }
    }
}
