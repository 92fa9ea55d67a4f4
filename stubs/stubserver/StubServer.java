/*
 * Stand-in for the app's own backend server (its /server_v4/ API and media downloads on the
 * placeholder hosts, the ad host) and for the two outside map services it calls (static map
 * image, reverse geocoding). None of them is available here. The app reaches this stand-in
 * unchanged through a hosts file (stubs/hosts, given as -Djdk.net.hosts.file) that maps every
 * host it names to 127.0.0.1, where this listens on port 80 (HTTP) and port 443 (HTTPS).
 *
 * This file is the HTTP plumbing: the two listeners, the TLS key that keytool makes at start,
 * and the parsing of query strings, form bodies and multipart bodies. StubState holds the data
 * and answers the endpoints.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {

    /** Password of the key store and of the trust store written at start. */
    public static final String STORE_PASSWORD = "stubserver";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String ALIAS = "stubserver";

    private static StubServer running;
    /** The javax.net.ssl.trustStore value this class set, if it set one. */
    private static String trustStoreSet;

    private final StubState state = new StubState();
    private final ExecutorService pool;
    private final HttpServer http;
    private final HttpsServer https;
    private final File trustStore;

    private StubServer() throws IOException {
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        });
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        // listens where the hosts file points the app's hosts (127.0.0.1 in stubs/hosts)
        InetAddress loopback = InetAddress.getByName("user.app.example");
        SSLContext serverTls;
        try {
            File dir = File.createTempFile("stubserver", "");
            dir.delete();
            dir.mkdirs();
            dir.deleteOnExit();
            File keyFile = new File(dir, "server.p12");
            keyFile.deleteOnExit();
            KeyStore keys = makeKeyStore(keyFile);
            String wanted = System.getProperty("stubserver.truststore");
            trustStore = wanted != null ? new File(wanted) : new File(dir, "truststore.p12");
            if (wanted == null)
                trustStore.deleteOnExit();
            KeyStore trust = writeTrustStore(keys, trustStore);

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD.toCharArray());
            serverTls = SSLContext.getInstance("TLS");
            serverTls.init(kmf.getKeyManagers(), null, null);
            trustInThisJvm(trust);
        } catch (GeneralSecurityException e) {
            throw new IOException("TLS setup failed", e);
        }

        http = HttpServer.create(new InetSocketAddress(loopback, 80), 64);
        http.createContext("/", handler);
        http.setExecutor(pool);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        https.createContext("/", handler);
        https.setExecutor(pool);
        http.start();
        https.start();
    }

    /** Starts both listeners once; later calls return the running instance. */
    public static synchronized StubServer start() throws IOException {
        if (running == null)
            running = new StubServer();
        return running;
    }

    /** Stops both listeners; start() may be called again afterwards. */
    public static synchronized void stop() {
        if (running == null)
            return;
        running.http.stop(0);
        running.https.stop(0);
        running.pool.shutdownNow();
        running = null;
    }

    /** Forgets every user, album, photo, comment, like, tag, friend, follow and file. */
    public static void reset() {
        current().state.reset();
    }

    /** The last SMS code sendVerifyCode made for this number, or null. */
    public static String lastCode(String number) {
        return current().state.lastCode(number);
    }

    /** Registers a phone user as register_v6 does (no avatar) and returns its uid. */
    public static long addUser(String number, String regCode, String pwd, String name) {
        return current().state.addUser(number, regCode, pwd, name);
    }

    /** Makes uid a user the server knows, logging in with pwd (a user saved on the phone before). */
    public static void knowUser(long uid, String pwd, String name) {
        current().state.knowUser(uid, pwd, name);
    }

    /** The ad image (a JPEG) the ad host serves from now on; null for none ("noad"). */
    public static void setAd(byte[] jpeg) {
        current().state.setAd(jpeg);
    }

    /** The parameters of every request received so far whose path ends with pathEnd. */
    public static List<Map<String, String>> received(String pathEnd) {
        return current().state.received(pathEnd);
    }

    /** The PKCS12 trust store holding this server's certificate (password STORE_PASSWORD). */
    public static String trustStorePath() {
        return current().trustStore.getAbsolutePath();
    }

    private static synchronized StubServer current() {
        if (running == null)
            throw new IllegalStateException("StubServer is not started");
        return running;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("stubserver: http on " + InetAddress.getByName("user.app.example").getHostAddress() + ":80 and https on port 443");
        System.out.println("stubserver: trust store " + server.trustStore.getAbsolutePath()
                + " (PKCS12, password " + STORE_PASSWORD + ")");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null)
                parseForm(query, params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = type == null ? null : boundary(type);
            if (boundary != null)
                parseMultipart(body, boundary, params, files);
            else if (body.length > 0)
                parseForm(new String(body, UTF8), params);

            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null)
                host = "localhost";
            StubState.Reply reply = state.handle(host.replaceFirst(":\\d+$", ""),
                    exchange.getRequestURI().getPath(), params, files);
            if (reply.location != null)
                exchange.getResponseHeaders().set("Location", reply.location);
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    // ---- TLS ----

    private static KeyStore makeKeyStore(File file) throws IOException, GeneralSecurityException {
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String host : mappedHosts())
            san.append(",dns:").append(host);
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=stubserver", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), UTF8);
        try {
            if (process.waitFor() != 0)
                throw new IOException("keytool failed: " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("keytool interrupted", e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file);
        try {
            keys.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        return keys;
    }

    /** Host names of the hosts file this JVM resolves with (-Djdk.net.hosts.file), for the SAN. */
    private static Set<String> mappedHosts() throws IOException {
        Set<String> hosts = new LinkedHashSet<String>();
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null || !new File(path).isFile())
            return hosts;
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int hash = line.indexOf('#');
                if (hash >= 0)
                    line = line.substring(0, hash);
                String[] words = line.trim().split("\\s+");
                for (int i = 1; i < words.length; i++)
                    if (!words[i].equalsIgnoreCase("localhost"))
                        hosts.add(words[i].toLowerCase());
            }
        } finally {
            reader.close();
        }
        return hosts;
    }

    private static KeyStore writeTrustStore(KeyStore keys, File file) throws IOException, GeneralSecurityException {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry(ALIAS, keys.getCertificate(ALIAS));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null)
            parent.mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            trust.store(out, STORE_PASSWORD.toCharArray());
        } finally {
            out.close();
        }
        return trust;
    }

    /**
     * Lets HttpsURLConnection in this JVM trust the server: its default socket factory (taken
     * even when the JVM's default SSL context is already made) and, unless another trust store is
     * named, the javax.net.ssl.trustStore properties.
     */
    private void trustInThisJvm(KeyStore trust) throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        String named = System.getProperty("javax.net.ssl.trustStore");
        if (named == null || named.equals(trustStoreSet)) {
            trustStoreSet = trustStore.getAbsolutePath();
            System.setProperty("javax.net.ssl.trustStore", trustStoreSet);
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
    }

    // ---- request parsing ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** name=value pairs joined by '&amp;'; values (and names, where they are) percent-encoded UTF-8. */
    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.length() == 0)
                continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        if (!contentType.toLowerCase().startsWith("multipart/"))
            return null;
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1).trim() : null;
    }

    /**
     * Splits a multipart body at every "--boundary". The app also writes a bare boundary line
     * (no headers) for each of its filePath/fileType pairs, so parts without a header block or
     * without Content-Disposition are skipped. A part with a filename is a file.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(LATIN1);
        byte[] blankLine = "\r\n\r\n".getBytes(LATIN1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int next = indexOf(body, delimiter, start);
            int end = next < 0 ? body.length : next;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            if (start + 1 < end && body[start] == '\r' && body[start + 1] == '\n')
                start += 2;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n')
                end -= 2;
            int headEnd = indexOf(body, blankLine, start);
            if (headEnd >= 0 && headEnd + 4 <= end) {
                String headers = new String(body, start, headEnd - start, UTF8);
                String name = null;
                String fileName = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    }
                }
                if (name != null) {
                    byte[] data = new byte[end - (headEnd + 4)];
                    System.arraycopy(body, headEnd + 4, data, 0, data.length);
                    if (fileName != null)
                        files.put(name, data);
                    else
                        fields.put(name, new String(data, UTF8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String header, String key) {
        Matcher m = Pattern.compile("(?i);\\s*" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
