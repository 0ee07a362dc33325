package app.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.Executor;

import app.util.AppHelper;
import app.util.UserSession;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the consulting screens: JSON through Gson, on the app's host, with the session
 * token sent as the query parameter "t" like the app's other requests.
 */
public class ApiClient {
    private static ApiClient instance;

    private final OkHttpClient httpClient;
    /**
     * Callbacks are handed to the main thread, where the screens update their views.
     */
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    private Retrofit retrofit;
    private String baseUrl;

    private ApiClient() {
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String token = UserSession.getToken();
                        if (TextUtils.isEmpty(token)) {
                            return chain.proceed(request);
                        }
                        HttpUrl url = request.url().newBuilder().addQueryParameter("t", token).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The host is a setting (a test host can be chosen), so Retrofit is built again when it has
     * changed since the last call.
     */
    public synchronized <T> T create(Class<T> service) {
        String url = AppHelper.getHttpHost() + "/";
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(httpClient)
                    .callbackExecutor(mainThread)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
