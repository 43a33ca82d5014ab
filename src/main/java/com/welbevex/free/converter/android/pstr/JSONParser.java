/*
 * Sends one HTTP request with URL-encoded parameters and turns the whole response body into a
 * JSONObject. On any exception it logs and returns null instead of throwing.
 */
package com.welbevex.free.converter.android.pstr;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {

    /**
     * Sends the params to the url, in the query for GET and as a form body for POST, and parses
     * the response body. Returns null where the request or the parse fails.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            // Each name and value is UTF-8 URL-encoded, and the pairs are joined with &. With no
            // params the query stays empty, so a GET URL then ends in a bare ?.
            for (NameValuePair param : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            // Only the exact string POST sends a body. Any other method, null included, is sent as
            // GET.
            boolean post = "POST".equals(method);
            connection = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written and closed before getInputStream, which is where the
                // response is read.
                OutputStream body = connection.getOutputStream();
                body.write(query.toString().getBytes("UTF-8"));
                body.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                response.write(buffer, 0, read);
            }
            in.close();
            return new JSONObject(response.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JSON Parser", "Request to " + url + " failed: " + e);
            return null;
        } finally {
            // This runs on success and failure alike, so a connection opened before an exception
            // is still released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
