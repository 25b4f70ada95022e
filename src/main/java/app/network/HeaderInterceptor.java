package app.network;

import i.b0;
import i.u;
import i.z;

import java.io.IOException;

// Asks the server to close the connection after each response.
public final class HeaderInterceptor implements u {

    @Override
    public b0 a( u.a chain) throws IOException {
        z request = chain.m();
        z.a builder = request.g();
        // Adds the header instead of replacing it, so a request that already carries a Connection
        // header ends up with two.
        builder.a("Connection", "close");
        z headerRequest = builder.b();
        b0 tmp = chain.c(headerRequest);
        return tmp;
    }

}
