/*
 * Sends one blocking HTTP POST per call, with the JSON text as a UTF-8 body, and reads the whole
 * reply back as a UTF-8 string. Because it blocks, Android requires it to run off the main thread,
 * which the activities' AsyncTasks provide. Every exception collapses to null. That includes
 * timeouts, unreachable hosts and error statuses, since getInputStream throws for them.
 */
package com.norvero.grv14.myschooltwentythree.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to the school backend and returns the response body, or null on any failure.
 */
public class ServerInteractor {

    public static String httpServerPost(String json, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Both phases time out after 15 seconds, so a stalled server fails the call instead of
            // hanging it.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB at a time until the stream returns -1, so replies of any length are read
            // in full.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and the failure path, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
