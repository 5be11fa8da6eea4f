/*
 * Builds the Retrofit proxy for ApiRestService that the app's web-service calls go through. Each
 * call to getApiRestService creates a new Retrofit and a new OkHttpClient. Both read the server
 * address and encrypted credentials from BulkPackingAssistantApp at that moment, so a changed
 * address or login applies to the next service obtained.
 */
package abs.bpa.webservice;

import abs.bpa.essential.BulkPackingAssistantApp;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

	// Write Timeout
	private static final int WS_WRITE_TIMEOUT = 5;

	// Read Timeout
	private static final int WS_READ_TIMEOUT = 20;
	
	// Connect Timeout
	private static final int WS_CONNECT_TIMEOUT = 5;

	private RetrofitClient() {

	}

	private static OkHttpClient getOkHttpClient() {
		// Connecting and writing give up after 5 s and reading after 20 s. TLS uses
		// SSLConnection's cached socket factory and trust manager, and every request passes
		// through BasicAuthInterceptor.
		return new OkHttpClient.Builder().connectTimeout(WS_CONNECT_TIMEOUT, TimeUnit.SECONDS)
				.writeTimeout(WS_WRITE_TIMEOUT, TimeUnit.SECONDS).readTimeout(WS_READ_TIMEOUT, TimeUnit.SECONDS)
				.sslSocketFactory(SSLConnection.getSocketFactory(), SSLConnection.getTrustManager())
				.addInterceptor(new BasicAuthInterceptor(BulkPackingAssistantApp.getAES256EncryptedUsername(),
						BulkPackingAssistantApp.getAES256EncryptedPassword()))
				.build();

	}

	private static Retrofit getRetrofitBuilder() {
		// Lenient Gson lets responses that are not strictly valid JSON still be parsed.
		return new retrofit2.Retrofit.Builder()
				.baseUrl(BulkPackingAssistantApp.getServerAddress()).client(getOkHttpClient())
				.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create())).build();
	}

	public static ApiRestService getApiRestService() {

		ApiRestService apiRest = getRetrofitBuilder().create(ApiRestService.class);

		return apiRest;
	}

}
