package com.it.chemicalengineering.dao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the more-apps sheet.
 */
public class MoreAppsDao {

    /**
     * GETs the URL and returns the body; a failed connection or an error status is an IOException.
     */
    public String downloadUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }
            inputStream.close();
            return output.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
