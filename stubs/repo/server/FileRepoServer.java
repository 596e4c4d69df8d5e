/*
 * Stand-in for the project's file repository server, which can't be had: serves the files of a
 * folder over HTTPS on loopback, as ".../files/<name>/raw" asks for them. A run points the app at
 * it with settings, not code: a hosts file that names loopback for the server's host
 * (jdk.net.hosts.file) and a trust store with its certificate (javax.net.ssl.trustStore).
 */
package repo.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FileRepoServer {
    private static final Pattern RAW_FILE = Pattern.compile(".*/files/([^/]+)/raw$");

    /**
     * Starts serving the folder on loopback at the port, with the key and certificate of the
     * PKCS12 key store.
     */
    public static HttpsServer start(int port, File keyStore, char[] password, File folder) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            Matcher matcher = RAW_FILE.matcher(exchange.getRequestURI().getPath());
            File file = matcher.matches() ? new File(folder, matcher.group(1)) : null;
            byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file != null && file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
