/*
 * Stand-in for the five news sites, which no run or test can reach: serves the files of a folder by
 * host and path (folder/<host>/<path>, "index" for a path ending in /) on 127.0.0.1 port 80, and on
 * port 443 over TLS with the throwaway certificate that build/certificate.sh makes. A missing file
 * answers 404. The folder is the system property sites.folder, read at each request, so a test may
 * point it elsewhere. pom.xml points the app's JVM at this server (jdk.net.hosts.file, stubs/hosts)
 * and has it trust the certificate; the app's addresses stay as they are.
 */
package newssites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {

    /**
     * Starts the server once in this JVM: each Robolectric sandbox loads this class again.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("sites.started") != null)
            return;
        HttpHandler files = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                String path = exchange.getRequestURI().getPath();
                File file = new File(new File(System.getProperty("sites.folder"), host), path.endsWith("/") ? path + "index" : path);
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", files);
        http.start();

        char[] password = System.getProperty("sites.keystorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(System.getProperty("sites.keystore")), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        // The default provider: under Robolectric that is Conscrypt, which the JDK's own TLS would break.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", files);
        https.start();
        System.setProperty("sites.started", "true");
    }
}
