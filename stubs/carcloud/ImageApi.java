/*
 * Stands in for the car-cloud server's image endpoints: stored images by id (uploads, badges, user
 * icons, place photos), the car's picture, the sign-in captcha and the static map. Each answers a
 * PNG of the size asked: an uploaded image scaled to it, else a picture drawn for the id.
 */
package carcloud;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

final class ImageApi {

    static final int DEFAULT_SIZE = 200;
    /** The largest side drawn, in pixels. */
    static final int MAX_SIZE = 2048;

    private ImageApi() {
    }

    static void register(CarCloudServer s) {
        s.handler("/GetImg/GetImage.ashx", ex -> image(s, ex));
        s.handler("/GetImg/CarImage.ashx", ex -> carImage(s, ex));
        s.handler("/Account/Captcha.ashx", ex -> captcha(s, ex));
        s.handler("/staticmap", ex -> staticMap(s, ex));
    }

    static int size(Map<String, String> q, String key, int def) {
        try {
            int v = Integer.parseInt(q.getOrDefault(key, "").trim());
            return v > 0 ? Math.min(v, MAX_SIZE) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static void image(CarCloudServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = CarCloudServer.query(ex);
        String id = q.getOrDefault("id", "");
        int w = size(q, "width", DEFAULT_SIZE);
        int h = size(q, "height", w);
        byte[] stored;
        synchronized (s.state) {
            stored = s.state.uploads.get(id);
        }
        BufferedImage source = stored == null ? null : ImageIO.read(new ByteArrayInputStream(stored));
        BufferedImage out;
        if (source != null) {
            out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(source, 0, 0, w, h, null);
            g.dispose();
        } else {
            out = drawn(w, h, id);
        }
        sendPng(ex, out);
    }

    static void carImage(CarCloudServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = CarCloudServer.query(ex);
        String vin = q.getOrDefault("vin", "");
        int w = size(q, "width", 400);
        int h = size(q, "height", w / 2);
        BufferedImage img = drawn(w, h, vin + "/" + q.getOrDefault("type", "0"));
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(40, 40, 40));
        g.fillRoundRect(w / 8, h / 3, w * 3 / 4, h / 3, h / 8, h / 8);
        g.fillOval(w / 4 - h / 10, h * 2 / 3 - h / 10, h / 5, h / 5);
        g.fillOval(w * 3 / 4 - h / 10, h * 2 / 3 - h / 10, h / 5, h / 5);
        g.dispose();
        sendPng(ex, img);
    }

    /** Draws a new captcha for the device and keeps its text for the next sign-in. */
    static void captcha(CarCloudServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = CarCloudServer.query(ex);
        String text;
        synchronized (s.state) {
            text = s.state.randomDigits(4);
            s.state.captchas.put(q.getOrDefault("devicetoken", ""), text);
        }
        int w = size(q, "width", 120);
        int h = size(q, "height", 40);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.DARK_GRAY);
        int cell = w / (text.length() + 1);
        for (int i = 0; i < text.length(); i++) {
            digit(g, text.charAt(i) - '0', cell / 2 + i * cell, h / 6, cell * 2 / 3, h * 2 / 3);
        }
        g.dispose();
        sendPng(ex, img);
    }

    /** A map picture centred on location=lng,lat, of size=W*H. */
    static void staticMap(CarCloudServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = CarCloudServer.query(ex);
        String[] size = q.getOrDefault("size", "").split("\\*");
        int w = DEFAULT_SIZE;
        int h = DEFAULT_SIZE;
        if (size.length == 2) {
            Map<String, String> wh = Map.of("w", size[0], "h", size[1]);
            w = size(wh, "w", DEFAULT_SIZE);
            h = size(wh, "h", DEFAULT_SIZE);
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(236, 232, 224));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        for (int i = 0; i < w; i += Math.max(w / 6, 1)) {
            g.fillRect(i, 0, Math.max(w / 60, 1), h);
        }
        for (int i = 0; i < h; i += Math.max(h / 4, 1)) {
            g.fillRect(0, i, w, Math.max(h / 40, 1));
        }
        g.setColor(new Color(220, 40, 40));
        int r = Math.max(Math.min(w, h) / 16, 2);
        g.fillOval(w / 2 - r, h / 2 - r, 2 * r, 2 * r);
        g.dispose();
        sendPng(ex, img);
    }

    /** The segments (a to g) lit for each digit. */
    static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** Draws a digit as seven bars (no fonts needed) in the box at x, y of width w and height h. */
    static void digit(Graphics2D g, int d, int x, int y, int w, int h) {
        int t = Math.max(Math.min(w, h) / 6, 1);
        int m = y + h / 2 - t / 2;
        int[][] bars = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
            {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, m, w, t}};
        for (int i = 0; i < 7; i++) {
            if ((SEGMENTS[d] & (1 << i)) != 0) {
                g.fillRect(bars[i][0], bars[i][1], bars[i][2], bars[i][3]);
            }
        }
    }

    /** A picture of its own for an id: a colour from the id, with a band of a second one. */
    static BufferedImage drawn(int w, int h, String id) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        int hash = id.hashCode();
        g.setColor(new Color(128 + (hash & 0x7f), 128 + ((hash >> 8) & 0x7f), 128 + ((hash >> 16) & 0x7f)));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(64 + ((hash >> 4) & 0x7f), 64 + ((hash >> 12) & 0x7f), 64 + ((hash >> 20) & 0x7f)));
        g.fillRect(0, h / 3, w, h / 3);
        g.dispose();
        return img;
    }

    static void sendPng(HttpExchange ex, BufferedImage img) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        CarCloudServer.send(ex, 200, "image/png", bos.toByteArray());
        ex.close();
    }

    /** The image bytes the app sends as a Base64 string (an empty array if it is not one). */
    static byte[] decodeImage(String text) {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
