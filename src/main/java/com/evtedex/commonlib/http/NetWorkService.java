/*
 * Builds and tracks the app's OkHttp clients, Retrofit instances and RxJava CompositeDisposables
 * through the NetClientManager enum singleton, with the static methods as thin entry points. One
 * base client, built once with SSL, a hostname verifier, a cookie jar and fixed timeouts, is the
 * template that newClient copies. Each copy then gets the environment interceptors and the
 * caller's builder callback. Clients and Retrofits are held strongly until recycleClients, while
 * disposables are held through weak references that a background thread prunes after collection.
 * recycleClients clears all disposables, cancels calls on every tracked client and empties the
 * caches, so the next obtainTimeoutClient call builds a fresh client.
 */
package com.evtedex.commonlib.http;

import androidx.annotation.NonNull;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.http.dns.DnsUtils;
import com.evtedex.commonlib.http.dns.HttpDns;
import com.evtedex.commonlib.http.dns.NetHostnameVerifier;
import com.evtedex.commonlib.interfaces.BI;
import com.evtedex.commonlib.utils.OkHttpRemoved;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkService {
  public static final String TAG = "NetWorkService";
  /**
   * Package-private hook that NetClientManager's constructor uses to give the base client its SSL
   * setup.
   */
  static void configureSsl(OkHttpClient.Builder builder) {
    installSslFactory(builder);
  }
  
  public static void clearAllCompositeDisposable() {
    NetClientManager.INSTANCE.clearAllDisposables();
  }
  
  /**
   * Any failure, including a null trust manager or socket factory, leaves the builder with
   * OkHttp's default SSL settings, because the exception is swallowed and nothing is installed.
   */
  private static void installSslFactory(OkHttpClient.Builder builder) {
    try {
      X509TrustManager trustManager = BBAEX509TrustManagerInstance.get();
      SSLSocketFactory sslSocketFactory = createSslSocketFactory(trustManager);
      if (builder != null && sslSocketFactory != null && trustManager != null)
        builder.sslSocketFactory(sslSocketFactory, trustManager);
    } catch (Exception ignore) {
    } 
  }
  
  /**
   * Initialises the context from OkHttpRemoved with only the given trust manager and default key
   * managers and randomness; returns null on any exception so the caller skips installation.
   */
  private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
    try {
      SSLContext sslContext = OkHttpRemoved.getSSLContext();
      sslContext.init(null, new TrustManager[] { trustManager }, null);
      return sslContext.getSocketFactory();
    } catch (Exception ignore) {
      return null;
    } 
  }
  
  /**
   * Builds a new HttpDns on every call unless DnsUtils reports DNS closed. newClient makes the
   * same choice per client.
   */
  public static Dns getDns() {
    if (DnsUtils.getInstance().isCloseDns())
      return Dns.SYSTEM; 
    return new HttpDns();
  }
  
  public static Converter.Factory getGsonConverterFactory() {
    return GsonConverterFactory.create();
  }

  /**
   * Builds a Retrofit with the given client, base URL, converter and call adapter, registers it
   * with the manager and returns the generated service proxy.
   */
  public static <T> T getNetAPIService(@NonNull Class<T> clazzService, @NonNull OkHttpClient client, @NonNull String baseUrl, @NonNull Converter.Factory converterFactory, @NonNull CallAdapter.Factory callAdapterFactory) {
    T t = NetClientManager.INSTANCE
      .newRetrofit(builder -> builder.client(client).baseUrl(baseUrl).addConverterFactory(converterFactory).addCallAdapterFactory(callAdapterFactory))
      .create(clazzService);
    L.tsd(TAG, "✨Service: ", clazzService.getSimpleName(), t);
    return t;
  }
  
  /**
   * Same as the overload above but without a converter factory, so only Retrofit's built-in
   * conversions apply to this service.
   */
  public static <T> T getNetAPIService(@NonNull final Class<T> clazzService, @NonNull OkHttpClient client, @NonNull String baseUrl, @NonNull CallAdapter.Factory callAdapterFactory) {
    T t = NetClientManager.INSTANCE
      .newRetrofit(builder -> builder.client(client).baseUrl(baseUrl).addCallAdapterFactory(callAdapterFactory))
      .create(clazzService);
    L.tsd(TAG, "✨Service: ", clazzService.getSimpleName(), t);
    return t;
  }
  
  public static CookieJar getReadOnlyCookieJar() {
    return new NetCookieJar.ReadOnly();
  }
  
  public static CallAdapter.Factory getRxCallAdaptorFactory() {
    return RxJava2CallAdapterFactory.create();
  }
  
  public static OkHttpClient newClient(BI.ICallback<OkHttpClient.Builder> autoBuild) {
    return NetClientManager.INSTANCE.newClient(autoBuild);
  }
  
  public static CompositeDisposable newCompositeDisposable() {
    return NetClientManager.INSTANCE.newCompositeDisposable();
  }
  
  /**
   * Returns one cached client per timeout value; for example, two calls with 30 return the same
   * client until recycleClients empties the cache.
   */
  public static OkHttpClient obtainTimeoutClient(long timeoutSeconds) {
    return NetClientManager.INSTANCE.getTimeoutClient(timeoutSeconds);
  }
  
  public static void recycleClients() {
    NetClientManager.INSTANCE.recycleClients();
  }
  
  /**
   * Clears the container so it can be reused; its weak reference stays registered, so
   * clearAllDisposables still reaches it later.
   */
  public static void recycleCompositeDisposable(final CompositeDisposable compositeDisposable) {
    NetClientManager.INSTANCE.recycleCompositeDisposable(compositeDisposable);
  }
  
  /**
   * The enum gives a single instance created on first use of INSTANCE. This instance's monitor
   * guards clients, timeoutClients and retrofits, while lock guards only disposableRefs.
   */
  private enum NetClientManager {
    INSTANCE;
    
    private final List clients;
    
    /**
     * Keyed by the Long timeout in seconds; every value was built by newClient and so is also in
     * clients.
     */
    private final Map timeoutClients;
    
    /**
     * Template client: it is never handed out directly, only copied by newClient.
     */
    private final OkHttpClient client;
    
    private final List retrofits;
    
    /**
     * WeakReferences registered with refQueue, so a CompositeDisposable nobody else holds can
     * still be garbage collected.
     */
    private final Set disposableRefs;
    
    private final ReferenceQueue refQueue;
    
    private final Object lock;
    
    NetClientManager() {
      this.clients = new ArrayList();
      this.timeoutClients = new HashMap();
      this.retrofits = new ArrayList();
      this.disposableRefs = new HashSet();
      this.refQueue = new ReferenceQueue();
      // Runs cleanReferences on a thread of a pool that is not stored; that thread blocks on
      // refQueue for as long as the loop runs.
      Executors.newCachedThreadPool().execute(() -> cleanReferences());
      this.lock = new Object();
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      NetWorkService.configureSsl(builder);
      // Defaults that every derived client inherits unless autoBuild overrides them: a 10 s ping,
      // 15 s connect, read and write timeouts, the custom hostname verifier and the cookie jar.
      builder.pingInterval(10L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).hostnameVerifier(new NetHostnameVerifier()).cookieJar(new NetCookieJar());
      this.client = builder.build();
    }
    
    /**
     * refQueue.remove() blocks until the collector enqueues a reference whose disposable was
     * collected. The loop then drops that reference from disposableRefs so the set does not fill
     * with dead entries, and an interrupt ends the loop.
     */
    private void cleanReferences() {
      try {
        while (true) {
          Reference<? extends CompositeDisposable> ref = this.refQueue.remove();
          if (ref != null) {
            if (ref instanceof WeakReference)
              synchronized (this.lock) {
                this.disposableRefs.remove(ref);
              }  
            L.ti(TAG, "[-]remove Reference", ref, ref.get(), this.disposableRefs.size());
            continue;
          } 
          break;
        } 
      } catch (InterruptedException e) {
        L.ti(TAG, "compositeDisposableRefsCleaner Down", e);
      } 
    }
    
    public void clearAllDisposables() {
      ArrayList<WeakReference<CompositeDisposable>> disps;
      synchronized (this.lock) {
        // Snapshot taken under the lock so that clear() runs outside it and newCompositeDisposable
        // and the cleaner are not blocked meanwhile.
        disps = new ArrayList<>(this.disposableRefs);
      } 
      for (WeakReference<CompositeDisposable> compositeDisposableWeakReference : disps) {
        CompositeDisposable compositeDisposable = compositeDisposableWeakReference.get();
        if (compositeDisposable != null) {
          // clear() disposes the contained disposables but, unlike dispose(), leaves the container
          // usable for new additions.
          compositeDisposable.clear();
        } 
      } 
      L.tsi(TAG, "[x]clear Disposables", disps.size());
    }
    
    public OkHttpClient newClient(BI.ICallback<OkHttpClient.Builder> autoBuild) {
      // newBuilder shares the base client's connection pool and dispatcher, so derived clients
      // reuse them unless autoBuild replaces them.
      OkHttpClient.Builder builder = this.client.newBuilder();
      builder.dns(DnsUtils.getInstance().isCloseDns() ? Dns.SYSTEM : new HttpDns());

      // Environment interceptors are added in list order before autoBuild runs, so interceptors
      // added by the callback come after them in the chain; a null list adds nothing.
      List<Interceptor> interceptors = BbEnv.getIns().getInterceptors();
      for(int i=0; interceptors!=null && i<interceptors.size(); i++){
        builder.addInterceptor(interceptors.get(i));
      }

      List<Interceptor> networkInterceptors = BbEnv.getIns().getNetworkInterceptors();
      for(int i=0; networkInterceptors!=null && i<networkInterceptors.size(); i++){
        builder.addNetworkInterceptor(networkInterceptors.get(i));
      }
      // Called last, so caller settings such as timeouts or DNS override the defaults set above.
      autoBuild.call(builder);
      OkHttpClient okHttpClient = builder.build();
      // Every client stays referenced here until recycleClients.
      synchronized (this) {
        this.clients.add(okHttpClient);
        L.tsd(TAG, this.clients.size(), "✨OkHttpClient: ", okHttpClient, 
            okHttpClient.connectTimeoutMillis(), okHttpClient.cookieJar());
      }
      return okHttpClient;
    }
    
    public CompositeDisposable newCompositeDisposable() {
      CompositeDisposable compositeDisposable = new CompositeDisposable();
      synchronized (this.lock) {
        WeakReference<CompositeDisposable> weakRef = new WeakReference(compositeDisposable, this.refQueue);
        this.disposableRefs.add(weakRef);
        L.tsd(TAG, this.disposableRefs.size(), "✨CompositeDisposable: ", weakRef, compositeDisposable);
      } 
      return compositeDisposable;
    }
    
    /**
     * Every Retrofit built here stays in retrofits until recycleClients clears the list.
     */
    public Retrofit newRetrofit(BI.ICallback<Retrofit.Builder> autoBuild) {
      Retrofit.Builder builder = new Retrofit.Builder();
      autoBuild.call(builder);
      Retrofit retrofit = builder.build();
      synchronized (this) {
        this.retrofits.add(retrofit);
        L.tsd(TAG, this.retrofits.size(), "✨Retrofit: ", retrofit, retrofit.callFactory(), retrofit.baseUrl());
      }
      return retrofit;
    }
    
    /**
     * Synchronized on the same reentrant monitor that newClient uses, so a miss builds and stores
     * the client as one step and two threads asking for the same timeout get one instance.
     */
    public synchronized OkHttpClient getTimeoutClient(long timeoutSeconds) {
      OkHttpClient instance = (OkHttpClient) this.timeoutClients.get(Long.valueOf(timeoutSeconds));
      if (instance != null)
        return instance; 
      instance = newClient(builder -> {
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
          });
      this.timeoutClients.put(Long.valueOf(timeoutSeconds), instance);
      return instance;
    }
    
    /**
     * Takes this monitor and then lock, through clearAllDisposables. cancelAll stops queued and
     * running calls, and because derived clients share the base dispatcher unless it was replaced,
     * this reaches the calls of all of them.
     */
    public synchronized void recycleClients() {
      clearAllDisposables();
      for (OkHttpClient client : (List<OkHttpClient>) this.clients)
        client.dispatcher().cancelAll(); 
      this.clients.clear();
      this.timeoutClients.clear();
      this.retrofits.clear();
    }
    
    /**
     * Only clears; the weak reference stays in disposableRefs until its disposable is collected.
     */
    public void recycleCompositeDisposable(CompositeDisposable compositeDisposable) {
      synchronized (this.lock) {
        if (compositeDisposable != null)
          compositeDisposable.clear(); 
      } 
    }
  }
}
