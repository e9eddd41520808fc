/*
 * Sends one HTTP or HTTPS request and returns the response body as a single string. makeCall picks
 * a helper by whether the URL text starts with "https", and the two helpers run the same steps,
 * differing only in the connection type they cast to. For GET the parameters go into the query
 * string, and for any other method they are written as the body. Any exception is printed to
 * System.err and gives an empty string.
 */
package com.pelletor.quickorderdownloader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class APICall {

    /**
     * Only prints a line; no request is made.
     */
    public static void main(String[] arg) {
        System.out.println("Test");
    }

    public String makeCall(String httpsURL, String urlParameters, String method) {
        if (httpsURL.startsWith("https")) {
            return makeHTTPSRequest(httpsURL, urlParameters, method);
        } else {
            return makeHTTPRequest(httpsURL, urlParameters, method);
        }
    }

    private String makeHTTPRequest(String url, String params, String method) {
        try {
            String USER_AGENT = "Mozilla/5.0";
            // setProperty changes http.agent for the whole JVM, so it affects every later URL
            // connection, not only this one.
            System.setProperty("http.agent", USER_AGENT);
            // A GET carries params in the query, since a request body would turn it into a POST.
            URL myUrl = new URL(method.equals("GET") ? url + "?" + params : url);
            HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
            conn.setRequestMethod(method);
            if (!method.equals("GET")) {
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                // writeBytes keeps only the low byte of each char, so params must already be ASCII
                // or URL-encoded. It is sent as the body for every method but GET.
                wr.writeBytes(params);
                wr.flush();
                wr.close();
            }
            int responseCode = conn.getResponseCode();

            // For a 4xx or 5xx status HttpURLConnection throws an IOException here, so error
            // responses also end in the catch and return an empty string. The reader uses the
            // platform default charset.
            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String inputLine = "";
            String responseString = "";
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
            while ((inputLine = br.readLine()) != null) {
                responseString = responseString + inputLine;
            }
            br.close();
            return responseString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String makeHTTPSRequest(String httpsURL, String params, String method) {
        try {
            String USER_AGENT = "Mozilla/5.0";
            System.setProperty("http.agent", USER_AGENT);
            // The cast needs an https URL, and makeCall only sends URLs starting with "https"
            // here.
            URL myUrl = new URL(method.equals("GET") ? httpsURL + "?" + params : httpsURL);
            HttpsURLConnection conn = (HttpsURLConnection) myUrl.openConnection();
            conn.setRequestMethod(method);
            if (!method.equals("GET")) {
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(params);
                wr.flush();
                wr.close();
            }
            int responseCode = conn.getResponseCode();

            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String inputLine = "";
            String responseString = "";
            while ((inputLine = br.readLine()) != null) {
                responseString = responseString + inputLine;
            }
            br.close();
            return responseString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
