package i4;

import java.net.HttpURLConnection;

import v4.NoArgFunction;

public final class ErrorStreamSupplier implements NoArgFunction {
    private final HttpURLConnection connection;

    public ErrorStreamSupplier(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Object invoke() {
        return connection.getErrorStream();
    }
}
