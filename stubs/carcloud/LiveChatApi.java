/*
 * Stands in for the live-chat server the chat screen talks to (client.jsp, comet_flash.jsp,
 * sendmsg.jsp, uploadFile.jsp): a service desk with one agent, who greets each new session and
 * answers every message with a reply built from what was sent, and which keeps uploaded files and
 * serves them back. Its paths are routed on the car-cloud stand-in's server.
 */
package carcloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LiveChatApi {

    /** The path uploaded files are served under. */
    static final String FILES_PATH = "/include/upload/";
    static final String WORK_ID = "1001";
    static final String WORK_NAME = "Alice";
    static final String COMPANY_INFO = "Customer service desk";

    static final String IMG_LEFT = "<IMG src='";
    static final String VOICE_URL_LEFT = "<param name='url' value='";
    static final String CAR_INFO_LEFT = "车辆VIN码：";

    /** A chat session: the agent messages not yet handed to the app, and whether it was greeted. */
    static final class Session {
        final String userName;
        final List<String> queued = new ArrayList<>();
        boolean greeted;

        Session(String userName) {
            this.userName = userName;
        }
    }

    /** A kept file: its bytes and the content type they came with. */
    static final class StoredFile {
        final byte[] bytes;
        final String type;

        StoredFile(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Session id (clientid, sent back as sid) -> its session. */
    private final Map<String, Session> sessions = new HashMap<>();
    /** Stored file name -> the file. */
    private final Map<String, StoredFile> files = new HashMap<>();
    private final CarCloudServer server;
    private int nextSession = 1;

    private LiveChatApi(CarCloudServer server) {
        this.server = server;
    }

    static void register(CarCloudServer s) {
        LiveChatApi chat = new LiveChatApi(s);
        s.handler("/client.jsp", chat::client);
        s.handler("/jsp_admin/comet_flash.jsp", chat::cometFlash);
        s.handler("/sendmsg.jsp", chat::sendMsg);
        s.handler("/include/uploadFile.jsp", chat::uploadFile);
        s.handler(FILES_PATH, chat::file);
    }

    /** Logs in: a new session, and the desk is on duty (state "1"). */
    synchronized void client(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String sid = "c" + nextSession++;
        sessions.put(sid, new Session(form.get("username")));
        JsonObject out = new JsonObject();
        out.addProperty("clientid", sid);
        out.addProperty("state", "1");
        out.addProperty("commpanyInfo", COMPANY_INFO);
        CarCloudServer.sendJson(ex, out);
    }

    /** The agent for the session; the agent's greeting waits for the session's next poll. */
    synchronized void cometFlash(HttpExchange ex) throws IOException {
        Session session = session(form(ex).get("sid"));
        if (!session.greeted) {
            String name = session.userName == null || session.userName.isEmpty() ? "" : " " + session.userName;
            session.queued.add("Hello" + name + ", this is " + WORK_NAME + " of the " + COMPANY_INFO.toLowerCase()
                    + ". How can I help you?");
            session.greeted = true;
        }
        JsonObject out = new JsonObject();
        out.addProperty("workid", WORK_ID);
        out.addProperty("workname", WORK_NAME);
        CarCloudServer.sendJson(ex, out);
    }

    /**
     * cmd=QST: takes the user's message, answers with the notice of receipt and the agent messages
     * queued before it, and queues the reply to it. cmd=CON: every queued agent message.
     */
    synchronized void sendMsg(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        Session session = session(form.get("sid"));
        StringBuilder out = new StringBuilder();
        if ("QST".equals(form.get("cmd"))) {
            out.append("parent.rec_notice('1');\n");
        }
        for (String text : session.queued) {
            out.append("parent.recv_QST('").append(WORK_ID).append("','").append(escape(text)).append("');\n");
        }
        session.queued.clear();
        String msg = form.get("msg");
        if ("QST".equals(form.get("cmd")) && msg != null && !msg.isEmpty()) {
            session.queued.add(reply(msg));
        }
        CarCloudServer.send(ex, 200, "text/html; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the body under the fileName asked (made unique) and answers the URL it is served at. */
    synchronized void uploadFile(HttpExchange ex) throws IOException {
        String asked = CarCloudServer.query(ex).getOrDefault("filename", "");
        String name = asked.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.startsWith(".")) {
            name = "file" + name;
        }
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 2; files.containsKey(name); i++) {
            name = stem + "-" + i + ext;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        files.put(name, new StoredFile(CarCloudServer.readBody(ex), type == null ? "application/octet-stream" : type));
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? server.state.baseUrl : "http://" + host;
        CarCloudServer.send(ex, 200, "text/plain; charset=utf-8", (base + FILES_PATH + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A kept file back, with the content type it came with. */
    synchronized void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        StoredFile f = files.get(path.substring(path.lastIndexOf('/') + 1));
        if (f == null) {
            CarCloudServer.send(ex, 404, "text/plain", new byte[0]);
        } else {
            CarCloudServer.send(ex, 200, f.type, f.bytes);
        }
    }

    /** The session of sid; an unknown one (a restarted server) is taken as a new session. */
    private Session session(String sid) {
        String key = sid == null ? "" : sid;
        Session session = sessions.get(key);
        if (session == null) {
            session = new Session(null);
            sessions.put(key, session);
        }
        return session;
    }

    /** The agent's reply to a message: what kind of message it was, and what it said. */
    static String reply(String msg) {
        if (msg.startsWith(IMG_LEFT)) {
            return "We received your photo " + fileName(msg, IMG_LEFT) + ".";
        }
        if (msg.contains(VOICE_URL_LEFT)) {
            return "We received your voice message " + fileName(msg, VOICE_URL_LEFT) + ".";
        }
        if (msg.startsWith(CAR_INFO_LEFT)) {
            String vin = msg.substring(CAR_INFO_LEFT.length()).split("\n", 2)[0].trim();
            return "We received your car information (VIN " + vin + ").";
        }
        return "Thank you, we received: " + msg;
    }

    /** The name of the file whose URL follows left in msg, up to the next quote. */
    static String fileName(String msg, String left) {
        int start = msg.indexOf(left) + left.length();
        int end = msg.indexOf('\'', start);
        String url = end < 0 ? msg.substring(start) : msg.substring(start, end);
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** A text as the app reads it between single quotes: entities, <br> for a newline, no plain quote. */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "\u2019").replace("\r", "").replace("\n", "<br>");
    }

    /** The form-encoded body; a name without '=' (a null value) reads as null. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String body = new String(CarCloudServer.readBody(ex), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(k, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
