/*
 * Part of the stand-in for the app's REST server (see StubServer): reads the request parameters the
 * app sends, from the query string, an application/x-www-form-urlencoded body or a
 * multipart/form-data body (text fields and file parts). JDK only.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps every parameter as a Part in arrival order, so duplicate names all stay and get returns
 * the first text one. parseBody chooses URL-decoding or multipart splitting by Content-Type. Each
 * multipart part's data runs from the blank line after its headers to the next CRLF and delimiter.
 */
final class FormData {

    /** One named value: a text field, or a file part when filename is not null. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        boolean isFile() {
            return filename != null;
        }
    }

    final List<Part> parts = new ArrayList<>();

    /** The first text value of name, or null. */
    String get(String name) {
        for (Part p : parts) {
            if (p.name.equals(name) && !p.isFile()) {
                return p.text();
            }
        }
        return null;
    }

    List<String> getAll(String name) {
        List<String> out = new ArrayList<>();
        for (Part p : parts) {
            if (p.name.equals(name) && !p.isFile()) {
                out.add(p.text());
            }
        }
        return out;
    }

    Part getPart(String name) {
        for (Part p : parts) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** name=value&name2=value2, percent-decoded; used for query strings and urlencoded bodies. */
    static FormData parseUrlEncoded(String raw) {
        FormData form = new FormData();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            form.parts.add(new Part(name, null, null, value.getBytes(StandardCharsets.UTF_8)));
        }
        return form;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Parses a body by its Content-Type; a body of another type gives an empty form. */
    static FormData parseBody(String contentType, byte[] body) {
        if (contentType == null || body == null || body.length == 0) {
            return new FormData();
        }
        String lower = contentType.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            return parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        if (lower.startsWith("multipart/")) {
            String boundary = param(contentType, "boundary");
            if (boundary != null) {
                return parseMultipart(boundary, body);
            }
        }
        return new FormData();
    }

    /** A parameter of a header value such as: multipart/form-data; boundary=abc */
    static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    static FormData parseMultipart(String boundary, byte[] body) {
        FormData form = new FormData();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), dataStart);
            if (next < 0) {
                break;
            }
            byte[] data = new byte[next - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String filename = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) {
                    name = param(value, "name");
                    filename = param(value, "filename");
                } else if (key.equalsIgnoreCase("Content-Type")) {
                    type = value;
                }
            }
            if (name != null) {
                form.parts.add(new Part(name, filename, type, data));
            }
            pos = next + 2;
        }
        return form;
    }

    private static int skipLineBreak(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
