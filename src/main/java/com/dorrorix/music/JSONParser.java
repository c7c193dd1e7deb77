package com.dorrorix.music;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object over HTTP. Any network or parse failure is thrown to the caller.
 */
public class JSONParser {

    public JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
        // Opening the connection sends nothing yet; getInputStream sends the request and throws
        // IOException on a failed or error response.
        HttpURLConnection konekcija = (HttpURLConnection) new URL(url).openConnection();
        try {
            BufferedReader citac = new BufferedReader(new InputStreamReader(konekcija.getInputStream(), "UTF-8"));
            StringBuilder sadrzaj = new StringBuilder();
            String linija;
            while ((linija = citac.readLine()) != null) {
                sadrzaj.append(linija).append('\n');
            }
            citac.close();
            // An empty body or a top-level array makes this throw JSONException.
            return new JSONObject(sadrzaj.toString());
        } finally {
            // Runs whether reading and parsing succeed or throw.
            konekcija.disconnect();
        }
    }
}
