/*
 * Serves HTTPS on a free local port with a key pair made by running keytool. One keystore feeds
 * both the key and the trust managers, so the socket factory handed to tests trusts the server's
 * own certificate. Each request is appended to log, and its headers replace those of the request
 * before.
 */
package com.yandex.metrica.networktasks;

import com.sun.net.httpserver.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;

import javax.net.ssl.*;

// HTTPS on 127.0.0.1 with a keytool-made certificate; "/CODE" answers CODE with body "body/CODE".
final class TlsServer {
    final List<String> log = new ArrayList<>();
    Headers headers;
    final SSLSocketFactory factory;
    final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    TlsServer() throws Exception {
        var file = Files.createTempDirectory("tls") + "/key.p12";
        // waitFor() makes sure the keystore file exists before it is loaded below. The IP entry in
        // the SAN lets the certificate match a URL that names 127.0.0.1.
        new ProcessBuilder("keytool", "-genkeypair", "-keystore", file, "-storepass", "secret", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").start().waitFor();
        var store = KeyStore.getInstance(new File(file), "secret".toCharArray());
        var keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, "secret".toCharArray());
        var trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(store);
        var context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        factory = context.getSocketFactory();
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", ex -> {
            // trim() drops the trailing space left by an empty body, so a GET logs as "GET
            // /500?v=1" and a POST as "POST /200?v=1 data".
            log.add((ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + new String(ex.getRequestBody().readAllBytes())).trim());
            headers = ex.getRequestHeaders();
            var path = ex.getRequestURI().getPath();
            var answer = ("body" + path).getBytes();
            // The status is the path after its slash, so "/500" answers 500; a path that is not a
            // number throws here.
            ex.sendResponseHeaders(Integer.parseInt(path.substring(1)), answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
    }

    String url(String scheme, String path) {
        return scheme + "://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
