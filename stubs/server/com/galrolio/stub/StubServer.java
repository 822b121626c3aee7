// Stand-in backend (test only): plays the app's server, host list, Qiniu upload host and H5 pages on this machine.
package com.galrolio.stub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.Headers;
import okhttp3.MultipartReader;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the app's server (its API, the host list, the live-room websocket, Qiniu's form
 * upload and the H5 pages), on this machine only. It listens over TLS on a free loopback port and
 * on 127.0.0.1:443 (the fixed host-list URLs); stubs/hosts maps the names the app uses to
 * 127.0.0.1. State is in memory, seeded from stubs/data.json (see StubApi).
 */
public final class StubServer {
    static final String[] HOSTS = {"localhost", "127.0.0.1", "config.example", "config-backup.example",
            "api.example", "h5.example", "ws.example", "upload.example", "img.example"};
    static final String PRIMARY = "/domain/raw/master/q8Url", BACKUP = "/main/q8Url";
    public static volatile boolean primaryOn = true, backupOn = true;
    private static MockWebServer main, fixed;
    private static StubApi api;
    private static File caPem;
    private static Thread keeper;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in listening on https://127.0.0.1:" + port() + " (API " + api.api
                + "/, websocket " + api.ws + "/ws, H5 " + api.h5 + ") and "
                + (fixed != null ? "on 127.0.0.1:443 (host list " + PRIMARY + ", " + BACKUP + ")" : "not on 443")
                + "; CA certificate " + caPem);
        Thread.currentThread().join();
    }

    /**
     * Starts the stand-in once per JVM: a stand-in started from another class loader (another
     * Robolectric sandbox) is stopped first through its "stub-server" thread.
     */
    public static synchronized StubApi start() throws IOException {
        if (main != null) return api;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("stub-server")) {
                t.interrupt();
                try {
                    t.join();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        HandshakeCertificates certs = tls();
        main = server(certs, 0);
        api = new StubApi(main.getPort());
        try {
            fixed = server(certs, 443);
        } catch (IOException e) {
            System.out.println("[stub] 127.0.0.1:443 not available: " + e);
        }
        keeper = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                stop();
            }
        }, "stub-server");
        keeper.setDaemon(true);
        keeper.start();
        return api;
    }

    public static synchronized void stop() {
        try {
            if (main != null) main.shutdown();
            if (fixed != null) fixed.shutdown();
        } catch (IOException ignored) {
        }
        main = fixed = null;
        if (keeper != null && keeper != Thread.currentThread()) keeper.interrupt();
        keeper = null;
    }

    public static StubApi api() {
        return api;
    }

    public static int port() {
        return main.getPort();
    }

    /** Base URL of the API as the host list names it, e.g. https://api.example:40123/ */
    public static String baseUrl() {
        return api.api + "/";
    }

    private static MockWebServer server(HandshakeCertificates certs, int port) throws IOException {
        MockWebServer s = new MockWebServer();
        s.useHttps(certs.sslSocketFactory(), false);
        s.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        s.setDispatcher(DISPATCHER);
        s.start(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port);
        return s;
    }

    /**
     * The fixed test CA in stubs/ca.pem (the test JVM trusts it: the pom makes a trust store of it and
     * surefire's argLine names it) and a server certificate, signed by it, naming HOSTS.
     */
    private static HandshakeCertificates tls() throws IOException {
        caPem = new File("stubs/ca.pem");
        HeldCertificate ca = HeldCertificate.decode(new String(Files.readAllBytes(caPem.toPath()), StandardCharsets.US_ASCII));
        HeldCertificate.Builder b = new HeldCertificate.Builder().signedBy(ca).commonName("api.example");
        for (String h : HOSTS) b.addSubjectAlternativeName(h);
        return new HandshakeCertificates.Builder().heldCertificate(b.build(), ca.certificate()).build();
    }

    private static final Dispatcher DISPATCHER = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest r) {
            String path = r.getRequestUrl().encodedPath();
            String method = r.getMethod();
            synchronized (api) {
                try {
                    if (path.equals("/ws")) return api.socket(r.getRequestUrl().queryParameter("token"));
                    if (path.equals(PRIMARY) || path.equals(BACKUP)) {
                        if (!(path.equals(PRIMARY) ? primaryOn : backupOn)) return text(503, "host list off");
                        return json(200, api.hostList());
                    }
                    if ("POST".equals(method) && path.equals("/appapi/")) {
                        return json(200, api.appapi(r.getRequestUrl().queryParameter("service"), r.getBody().readUtf8()));
                    }
                    if ("POST".equals(method) && path.startsWith("/user/")) {
                        String auth = r.getHeader("Authorization");
                        return json(200, api.call(path.substring(1), r.getBody().readUtf8(), auth));
                    }
                    String type = r.getHeader("Content-Type");
                    if ("POST".equals(method) && type != null && type.startsWith("multipart/form-data")) {
                        return upload(r.getBody(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
                    }
                    if ("GET".equals(method) && path.startsWith("/img/")) {
                        java.util.List<String> seg = r.getRequestUrl().pathSegments();
                        Buffer file = new Buffer().write(api.file(String.join("/", seg.subList(1, seg.size()))));
                        return new MockResponse().setHeader("Content-Type", "image/png").setBody(file);
                    }
                    if ("GET".equals(method)) return page(path);
                    return text(404, "not found");
                } catch (StubApi.Err e) {
                    return error(e.status, e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    return error(500, "服务器错误: " + e);
                }
            }
        }
    };

    /** Qiniu form upload: multipart fields token, key (optional), file; answers {key, hash}. */
    private static MockResponse upload(Buffer body, String boundary) throws IOException {
        String token = null, key = null;
        ByteString file = null;
        MultipartReader reader = new MultipartReader(body, boundary);
        for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
            Headers h = part.headers();
            String disposition = h.get("Content-Disposition");
            String name = disposition.replaceAll(".*\\bname=\"([^\"]*)\".*", "$1");
            ByteString value = part.body().readByteString();
            if (name.equals("token")) token = value.utf8();
            else if (name.equals("key")) key = value.utf8();
            else if (name.equals("file")) file = value;
        }
        if (file == null) return qiniu(400, "{\"error\":\"file is empty\"}");
        // A token passes only if it equals, as a whole string, one of the entries in
        // api.uploadTokens. Nothing inside the token is read here, unlike Qiniu, which checks the
        // token's signature and its upload policy (bucket scope and deadline).
        if (!api.uploadTokens.contains(token)) return qiniu(401, "{\"error\":\"bad token\"}");
        // The hash here is the URL-safe Base64 of the file's plain SHA-1, so it will not match the
        // hash Qiniu returns for the same bytes. Qiniu's hash puts a prefix byte before the
        // digest, and for large files it hashes block by block.
        String hash = file.sha1().base64Url();
        if (key == null || key.isEmpty()) key = hash;
        api.files.put(key, file.toByteArray());
        return qiniu(200, "{\"key\":\"" + key.replace("\"", "\\\"") + "\",\"hash\":\"" + hash + "\"}");
    }

    private static MockResponse qiniu(int code, String body) {
        return json(code, body).setHeader("X-Reqid", "stub" + System.nanoTime());
    }

    private static MockResponse page(String path) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path
                + "</title></head><body><h1>" + path + "</h1><p>stand-in page</p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "text/plain; charset=utf-8").setBody(body);
    }

    /** An error: non-2xx status, body {"code":status,"msg":message}. */
    private static MockResponse error(int code, String msg) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return json(code, o.toString());
    }
}
