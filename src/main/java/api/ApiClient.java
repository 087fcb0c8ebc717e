package api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiConfig.BASE_URL, again whenever that URL has changed.
 * Callbacks are posted to the main thread.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String builtUrl;

    public static Retrofit getClient() {
        if (retrofit == null || !ApiConfig.BASE_URL.equals(builtUrl)) {
            // Retrofit only picks the main thread itself on a real device, so it is set here.
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
            builtUrl = ApiConfig.BASE_URL;
        }
        return retrofit;
    }
}
