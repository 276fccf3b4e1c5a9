package gr.fenvomex.freemeteo.data.network.base;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the weather server: Gson bodies, RxJava 2 Observables that run
 * the request on the thread that subscribes.
 */
public class FreemeteoAPIClient {

    /**
     * @param baseUrl : the server's base URL, ending in "/".
     */
    public static FreemeteoAPI createApi(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(FreemeteoAPI.class);
    }
}
