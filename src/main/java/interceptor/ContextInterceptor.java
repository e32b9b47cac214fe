package interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Application interceptor that the API clients add first (app.util.NetworkUtils.getApiClient and
 * MultiListener's download client). It keeps the application context; the requests already carry
 * their X-Token header from the service methods, so the request goes on unchanged.
 */
public class ContextInterceptor implements Interceptor {
    public final Context context;

    public ContextInterceptor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
