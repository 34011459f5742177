/*
 * Sends one Request over HTTPS and returns a Response instead of throwing. execute opens a
 * connection for the request url and rejects anything that is not an HttpsURLConnection. It then
 * applies headers and client settings through applyRequestSettings and writes the body for POST.
 * Finally it reads the status, headers, body and error body, with each stream capped by the
 * client's maxResponseSize through ResponseReader. A failure is carried as the Response's
 * throwable, with the success flag false.
 */
package com.yandex.metrica.network.impl;

import com.yandex.metrica.network.Call;
import com.yandex.metrica.network.NetworkClient;
import com.yandex.metrica.network.Request;
import com.yandex.metrica.network.Response;

import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpCall implements Call {

    public final NetworkClient client;
    public final Request request;

    public final UrlConnectionFactory urlConnectionFactory;

    public HttpCall(NetworkClient client, Request request, UrlConnectionFactory urlConnectionFactory) {
        this.client = client;
        this.request = request;
        this.urlConnectionFactory = urlConnectionFactory;
    }

    public final Response execute() {
        URLConnection connection;

        try {
            // A null factory throws here and ends in the failure Response below, the same way a
            // malformed url or an error while opening does.
            Objects.requireNonNull(urlConnectionFactory);
            connection = new URL(this.request.url).openConnection();
        } catch (Throwable throwable) {
            byte[] emptyData = new byte[0];
            byte[] emptyErrorData = new byte[0];
            Map<String, List<String>> headers = new HashMap<String, List<String>>();

            return new Response(false, 0, emptyData, emptyErrorData, headers, throwable);
        }

        // Any connection that is not HTTPS falls to the else branch, which fails with an
        // IllegalArgumentException without sending anything.
        HttpsURLConnection httpsConnection = connection instanceof HttpsURLConnection
                ? (HttpsURLConnection) connection : null;

        if (httpsConnection != null) {
            byte[] responseBody = new byte[0];
            byte[] responseErrorBody = new byte[0];
            // Stays null if the call fails before the headers are read, unlike the empty maps
            // returned by the other failure paths.
            Map<String, List<String>> headerFields = null;

            boolean success = false;
            int responseCode = 0;
            Throwable error = null;

            try {
                try {
                    // Must run before getOutputStream or getResponseCode, because those connect,
                    // and request properties can no longer be changed after connecting.
                    applyRequestSettings(httpsConnection);

                    if ("POST".equals(this.request.method)) {
                        httpsConnection.setDoOutput(true);
                        try (OutputStream outputStream = httpsConnection.getOutputStream()) {
                            if (outputStream != null) {
                                outputStream.write(this.request.body);
                                outputStream.flush();
                            }
                        }
                    }

                    responseCode = httpsConnection.getResponseCode();
                    headerFields = httpsConnection.getHeaderFields();

                    ResponseReader responseReader = ResponseReader.INSTANCE;
                    // ResponseReader swallows its own errors and returns an empty array, so a
                    // missing or unreadable stream does not mark the call as failed.
                    responseBody = responseReader.readBytes(client.maxResponseSize,
                            new ResponseStreamSupplier(httpsConnection));
                    responseErrorBody = responseReader.readBytes(client.maxResponseSize,
                            new ErrorStreamSupplier(httpsConnection));

                    // Reached only when every step above finished; after a failure, whatever code,
                    // headers and bodies were read before it are still returned.
                    success = true;
                } catch (Throwable throwable) {
                    error = throwable;
                }
            } finally {
                try {
                    // Runs whether or not the call succeeded; an error while disconnecting is
                    // ignored so it cannot replace the result.
                    httpsConnection.disconnect();
                } catch (Throwable ignored) {
                }
            }

            return new Response(success, responseCode, responseBody, responseErrorBody, headerFields, error);
        } else {
            String errorText = "Connection created for " + this.request.url + " does not represent https connection";
            IllegalArgumentException errorReason = new IllegalArgumentException(errorText);

            byte[] emptyData = new byte[0];
            byte[] emptyErrorData = new byte[0];
            Map<String, List<String>> headers = new HashMap<String, List<String>>();

            return new Response(false, 0, emptyData, emptyErrorData, headers, errorReason);
        }
    }

    /**
     * Copies the request headers onto the connection with addRequestProperty, so they add to
     * existing values rather than replace them. Each client option is applied only when it is set,
     * and otherwise the connection keeps its default.
     */
    public final void applyRequestSettings(HttpsURLConnection connection) throws ProtocolException {
        for (Map.Entry<String, String> entry : this.request.headers.entrySet()) {
            connection.addRequestProperty(entry.getKey(), entry.getValue());
        }

        if (this.client.readTimeout != null) {
            connection.setReadTimeout(this.client.readTimeout);
        }
        if (this.client.connectTimeout != null) {
            connection.setConnectTimeout(this.client.connectTimeout);
        }
        if (this.client.useCaches != null) {
            connection.setUseCaches(this.client.useCaches);
        }
        if (this.client.instanceFollowRedirects != null) {
            connection.setInstanceFollowRedirects(this.client.instanceFollowRedirects);
        }

        // setRequestMethod throws ProtocolException for a method HttpURLConnection does not
        // support; execute catches it and returns a failed Response.
        connection.setRequestMethod(this.request.method);

        if (this.client.sslSocketFactory != null) {
            SSLSocketFactory sslSocketFactory = this.client.sslSocketFactory;
            connection.setSSLSocketFactory(sslSocketFactory);
        }
    }

}
