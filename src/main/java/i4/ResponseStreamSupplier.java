package i4;

import java.net.HttpURLConnection;

import v4.NoArgFunction;

public final class ResponseStreamSupplier implements NoArgFunction {
    private final HttpURLConnection connection;

    public ResponseStreamSupplier(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Object invoke() throws Exception {
        return connection.getInputStream();
    }
}
