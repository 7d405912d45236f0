/*
 * Stand-in for the RMS server (web context /resto): its login, its v2 JSON API and its v3 XML API as the plugin
 * calls them, answered from standin/rms-data.json (users, v3 data) and standin/rms-entities.json (v2 entities),
 * read once and kept in memory (saved delivery restrictions change only memory).
 *
 *   GET  /api/auth?login=..&pass=..       a new token (text), or 401 for a wrong login or password
 *   GET  /stand-in/forget-tokens          forgets every token, so the next call with an old one gets 401
 *   every other call needs header X-Resto-Token with a known token, else 401:
 *   GET  /api/v2/entities/list?entityType=T&revisionFrom=R   {"revision": now, "items": [items of T with revision > R]}
 *   POST /api/v2/entities/deliveryRestrictions/save          the JSON replaces the DeliveryRestrictions item and
 *                                                            raises the revision
 *   POST /services/<area>/<call> with <args><name>value</name>...</args>: <result><returnValue>...</returnValue></result>
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RmsServerStandIn extends HttpServlet {

    private static final Logger log = LoggerFactory.getLogger(RmsServerStandIn.class);
    private static final int STREETS_PORTION = 2;

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private JsonObject data;
    /** Entity type name -> its items. */
    private JsonObject entities;
    private int revision;

    /** The MBean through which the RMS tells the plugin its user. */
    public interface PluginCredentialsMBean {
        String getLogin();

        String getPassword();
    }

    /**
     * Registers resto:type=PluginCredentials with the user named "pluginUser" in rms-data.json.
     */
    public static void registerCredentialsMBean() throws JMException {
        JsonObject data = read("rms-data.json");
        String login = data.get("pluginUser").getAsString();
        String password = stream(data.getAsJsonArray("users"))
                .filter(user -> user.get("login").getAsString().equals(login))
                .findFirst().orElseThrow().get("password").getAsString();
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("resto:type=PluginCredentials");
        if (mbs.isRegistered(name))
            mbs.unregisterMBean(name);
        mbs.registerMBean(new StandardMBean(new PluginCredentialsMBean() {
            public String getLogin() {
                return login;
            }

            public String getPassword() {
                return password;
            }
        }, PluginCredentialsMBean.class), name);
    }

    @Override
    public void init() {
        data = read("rms-data.json");
        JsonObject file = read("rms-entities.json");
        entities = file.getAsJsonObject("entities");
        revision = file.get("revision").getAsInt();
        for (JsonElement items : entities.asMap().values())
            revision = Math.max(revision, maxRevision(items.getAsJsonArray()));
        revision = Math.max(revision, Math.max(maxRevision(data.getAsJsonArray("streets")),
                maxRevision(data.getAsJsonArray("employees"))));
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = Objects.toString(req.getPathInfo(), "");
        if (path.equals("/api/auth")) {
            login(req, resp);
        } else if (path.equals("/stand-in/forget-tokens")) {
            log.info("Forgetting {} tokens.", tokens.size());
            tokens.clear();
            text(resp, "text/plain", "Tokens forgotten.");
        } else if (req.getHeader("X-Resto-Token") == null || !tokens.contains(req.getHeader("X-Resto-Token"))) {
            resp.sendError(401, "Unknown token");
        } else if (path.startsWith("/api/v2/")) {
            v2(path.substring("/api/v2/".length()), req, resp);
        } else if (path.startsWith("/services/")) {
            v3(path.substring("/services/".length()), req, resp);
        } else {
            resp.sendError(404);
        }
    }

    private void login(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String login = req.getParameter("login");
        String password = Objects.toString(req.getParameter("pass"), "");
        boolean known = stream(data.getAsJsonArray("users")).anyMatch(user ->
                user.get("login").getAsString().equals(login) && user.get("password").getAsString().equals(password));
        if (!known) {
            log.warn("Refused the login of '{}': wrong login or password.", login);
            resp.sendError(401, "Wrong login or password");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        text(resp, "text/plain", token);
    }

    private synchronized void v2(String call, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        if (call.equals("entities/list")) {
            int from = Integer.parseInt(req.getParameter("revisionFrom"));
            JsonArray items = entities.has(req.getParameter("entityType"))
                    ? entities.getAsJsonArray(req.getParameter("entityType")) : new JsonArray();
            JsonObject answer = new JsonObject();
            answer.addProperty("revision", revision);
            answer.add("items", after(items, from));
            text(resp, "application/json", answer.toString());
        } else if (call.equals("entities/deliveryRestrictions/save")) {
            JsonObject item = JsonParser.parseReader(req.getReader()).getAsJsonObject();
            item.addProperty("revision", ++revision);
            JsonArray items = new JsonArray();
            items.add(item);
            entities.add("DeliveryRestrictions", items);
            log.info("Delivery restrictions saved, revision {}.", revision);
            resp.setStatus(204);
        } else {
            resp.sendError(404);
        }
    }

    private synchronized void v3(String call, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Map<String, String> args = args(req.getInputStream().readAllBytes());
        JsonObject answer = new JsonObject();
        JsonElement value = answer;
        switch (call) {
            case "handshake/getSettings" -> {
                answer.addProperty("transportUrl", "http://localhost:" + req.getLocalPort() + "/transport");
                answer.add("fingerPrints", data.getAsJsonObject("handshakeSettings").get("fingerPrints"));
            }
            case "server/getProperties" -> value = data.get("serverProperties");
            case "server/getUpgradeReport" -> value = data.get("upgradeReport");
            case "entities/getUpdate" -> {
                int from = Integer.parseInt(args.get("fromRevision"));
                JsonArray changed = new JsonArray();
                entities.asMap().forEach((type, items) -> {
                    if (!after(items.getAsJsonArray(), from).isEmpty())
                        changed.add(type);
                });
                if (!after(data.getAsJsonArray("streets"), from).isEmpty())
                    changed.add("Street");
                if (!after(data.getAsJsonArray("employees"), from).isEmpty())
                    changed.add("Employee");
                answer.addProperty("revision", revision);
                answer.add("changedTypes", changed);
            }
            case "brd/getStreets" -> {
                JsonArray portion = new JsonArray();
                stream(after(data.getAsJsonArray("streets"), Long.parseLong(args.get("fromRevision"))))
                        .sorted(Comparator.comparingLong(RmsServerStandIn::revisionOf))
                        .limit(STREETS_PORTION).forEach(portion::add);
                answer.addProperty("revision", portion.isEmpty()
                        ? revision : revisionOf(portion.get(portion.size() - 1).getAsJsonObject()));
                answer.add("streets", portion);
            }
            case "employees/getEmployees" -> {
                answer.addProperty("revision", revision);
                answer.add("employees", after(data.getAsJsonArray("employees"), Integer.parseInt(args.get("fromRevision"))));
            }
            case "priceList/getItems" -> answer.add("items", data.get("priceList"));
            case "terminals/getDeliveryTerminals" -> answer.add("terminals", data.get("terminals"));
            case "terminals/getAgentInfo" -> value = stream(data.getAsJsonArray("agents"))
                    .filter(agent -> agent.get("terminalId").getAsString().equals(args.get("terminalId")))
                    .findFirst().orElse(null);
            case "images/getImage" -> value = data.getAsJsonObject("images").get(args.get("imageId"));
            default -> value = null;
        }
        if (value == null) {
            resp.sendError(404, "No such call or object: " + call + " " + args);
            return;
        }
        text(resp, "text/xml", xml(value));
    }

    /** The call's arguments: the children of {@code <args>}, by name. */
    private static Map<String, String> args(byte[] body) throws IOException {
        Map<String, String> args = new HashMap<>();
        if (body.length == 0)
            return args;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getDocumentElement();
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
                if (node instanceof Element)
                    args.put(node.getNodeName(), node.getTextContent());
        } catch (Exception e) {
            throw new IOException("Unreadable v3 arguments", e);
        }
        return args;
    }

    /** An object's members become elements; an array's items become elements named as the array without its "s". */
    private static String xml(JsonElement value) throws IOException {
        StringWriter out = new StringWriter();
        try {
            XMLStreamWriter xml = XMLOutputFactory.newFactory().createXMLStreamWriter(out);
            xml.writeStartElement("result");
            write(xml, "returnValue", value);
            xml.writeEndElement();
            xml.close();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
        return out.toString();
    }

    private static void write(XMLStreamWriter xml, String name, JsonElement value) throws XMLStreamException {
        xml.writeStartElement(name);
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : value.getAsJsonObject().entrySet())
                write(xml, member.getKey(), member.getValue());
        } else if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray())
                write(xml, name.replaceAll("s$", ""), item);
        } else if (!value.isJsonNull()) {
            xml.writeCharacters(value.getAsString());
        }
        xml.writeEndElement();
    }

    private static JsonArray after(JsonArray items, long fromRevision) {
        JsonArray result = new JsonArray();
        stream(items).filter(item -> revisionOf(item) > fromRevision).forEach(result::add);
        return result;
    }

    private static int maxRevision(JsonArray items) {
        return (int) stream(items).mapToLong(RmsServerStandIn::revisionOf).max().orElse(0);
    }

    private static long revisionOf(JsonObject item) {
        return item.get("revision").getAsLong();
    }

    private static Stream<JsonObject> stream(JsonArray items) {
        return StreamSupport.stream(items.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static void text(HttpServletResponse resp, String contentType, String body) throws IOException {
        resp.setContentType(contentType + "; charset=utf-8");
        resp.getWriter().write(body);
    }

    /** A data file of the stand-ins, from the class path. */
    static JsonObject read(String file) {
        InputStream in = RmsServerStandIn.class.getClassLoader().getResourceAsStream("standin/" + file);
        if (in == null)
            throw new IllegalStateException("standin/" + file + " is not on the class path");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
