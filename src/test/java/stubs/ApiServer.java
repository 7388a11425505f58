// Stand-in for the SDK's API server: decrypts each posted body, keeps its JSON and echoes the body.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import ru.zenbetor.sdk.network.PayloadCipher;

public class ApiServer {
    /**
     * Decrypted bodies accumulate here in arrival order; nothing here clears it, so it holds every
     * request seen since class load.
     */
    public static String received = "";

    public static void start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8777), 0);
        server.createContext("/7/1514206907222/360", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            received += new PayloadCipher().decrypt(body);
            // Echoes the still-encrypted body with status 200, the only status HttpTransport
            // accepts.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
