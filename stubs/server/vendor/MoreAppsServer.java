// Stand-in for the vendor's More Apps server (http://vendor.example/Moreapps/...), which can't be
// had here. It runs on this machine; the app reaches it through the JVM's proxy setting
// (http.proxyHost, http.proxyPort), which start() points at it.
//   GET /Moreapps/json.php?categoryName=X  ->  {"frontlink":[{"logo","app_name","link_path"}...]}
//     for the apps of category X in apps.json beside this file;
//   GET /Moreapps/logos/NAME               ->  the placeholder image logos/NAME.
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class MoreAppsServer {
    private static final File DATA = new File("stubs/server/vendor");

    private final HttpServer server;

    private MoreAppsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Moreapps/json.php", exchange -> reply(exchange, 200, apps(exchange)));
        server.createContext("/Moreapps/logos/", exchange -> {
            File logo = new File(DATA, "logos/" + new File(exchange.getRequestURI().getPath()).getName());
            reply(exchange, logo.isFile() ? 200 : 404, logo.isFile() ? Files.readAllBytes(logo.toPath()) : new byte[0]);
        });
        server.start();
    }

    /** Starts the server and points the JVM's HTTP proxy at it. */
    public static MoreAppsServer start() throws IOException {
        MoreAppsServer stub = new MoreAppsServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] apps(HttpExchange exchange) throws IOException {
        String category = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], "UTF-8").equals("categoryName")) {
                category = URLDecoder.decode(nameValue[1], "UTF-8");
            }
        }
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(new File(DATA, "apps.json").toPath()), "UTF-8"));
            JSONArray frontlink = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject app = all.getJSONObject(i);
                if (app.getString("category").equals(category)) {
                    frontlink.put(new JSONObject().put("logo", app.getString("logo"))
                            .put("app_name", app.getString("app_name")).put("link_path", app.getString("link_path")));
                }
            }
            return new JSONObject().put("frontlink", frontlink).toString().getBytes("UTF-8");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
