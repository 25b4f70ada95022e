package app.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

// Asks the server to close the connection after each response.
public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept( Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Adds the header instead of replacing it, so a request that already carries a Connection
        // header ends up with two.
        builder.addHeader("Connection", "close");
        return chain.proceed(builder.build());
    }

}
