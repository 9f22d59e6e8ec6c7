/*
 * Builds and caches two Retrofit clients in a singleton, both on the client returned by
 * getNoMonitorClient. One targets the configured monitoring API host and the other the main host.
 * monitor trims and URL-encodes a text payload and sends it asynchronously inside an Observable on
 * the io scheduler. When the monitoring host is empty, monitor emits IGNORED at once and makes no
 * request. saveAdjustInfo posts an adid and app token through the main-host client and reports to
 * an optional callback. clearData drops both clients so the next use rebuilds them from the
 * current URL config.
 */
package com.evtedex.monitor.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.http.NetWorkService;
import com.evtedex.commonlib.log.BLog;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;
import com.evtedex.commonlib.utils.ObjectUtil;
import com.evtedex.commonlib.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitorNetManager {

    /**
     * Created once by getIns under the class lock; later calls return the same object.
     */
    private static MonitorNetManager instance;
    private MonitorNetApi netApi;
    private MonitorNetApi hostNetApi;

    public static MonitorNetManager getIns() {
        if (instance == null) {
            synchronized (MonitorNetManager.class) {
                if (instance == null) {
                    instance = new MonitorNetManager();
                }
            }
        }
        return instance;
    }

    private MonitorNetManager() {
    }

    /**
     * After a host change this forces getNetApi and getHostNetApi to rebuild from the current
     * configuration instead of reusing the old base URLs.
     */
    public void clearData() {
        netApi = null;
        hostNetApi = null;
    }

    /**
     * Returns null only when mApiHost is null; an empty host is still handed to NetWorkService
     * here, although isApiDisabled treats it as disabled.
     */
    @Nullable
    public MonitorNetApi getNetApi() {
        if (netApi == null) {
            String url = BbEnv.urlConfig().mApiHost();
            if (url == null) {
                return null;
            }
            netApi = NetWorkService.getNetAPIService(MonitorNetApi.class,
                    ApiWrapper.getInstance().getNoMonitorClient(), url,
                    NetWorkService.getGsonConverterFactory(),
                    NetWorkService.getRxCallAdaptorFactory());
        }
        return netApi;
    }

    /**
     * Unlike getNetApi, an empty host also yields null, so saveAdjustInfo reports the API as
     * unavailable.
     */
    private MonitorNetApi getHostNetApi() {
        if (hostNetApi == null) {
            String url = BbEnv.urlConfig().host();
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            hostNetApi = NetWorkService.getNetAPIService(MonitorNetApi.class,
                    ApiWrapper.getInstance().getNoMonitorClient(), url,
                    NetWorkService.getGsonConverterFactory(),
                    NetWorkService.getRxCallAdaptorFactory());
        }
        return hostNetApi;
    }

    public boolean isApiDisabled() {
        String url = BbEnv.urlConfig().mApiHost();
        return TextUtils.isEmpty(url);
    }

    /**
     * Nothing is sent until subscription; the returned stream emits one Retrofit response and
     * completes, or errors.
     */
    public Observable<Object> monitor(final String content) {
        if (isApiDisabled()) {
            return Observable.just(ObjectUtil.IGNORED);
        }
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // Falls back to the trimmed raw text if UTF-8 encoding throws.
                String contentEncode = content.trim();
                try {
                    contentEncode = URLEncoder.encode(content.trim(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MonitorNetApi api = getNetApi();
                // Content that is blank after trimming, or a missing client, ends the stream with
                // an error instead of sending a request.
                if (api == null || !StringUtil.isNotEmpty(contentEncode)) {
                    emitter.onError(null);
                } else {
                    // enqueue runs the call on Retrofit's own executor, so the emitter is
                    // completed from the callback rather than from this thread.
                    api.monitor("2", contentEncode).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            emitter.onError(t);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Any HTTP response, including error status codes, counts as success
                            // here; only transport failures reach onError.
                            emitter.onNext(response);
                            emitter.onComplete();
                        }
                    });
                }
                // Renames the io thread that ran the subscription, whatever the outcome of the
                // request.
                BLog.changeThreadName("monitor");
            }
        }).subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().io());
    }

    /**
     * Fire-and-forget form; the result is ignored.
     */
    public void saveAdjustInfo(String adid, String appToken) {
        saveAdjustInfo(adid, appToken, null);
    }

    public void saveAdjustInfo(String adid, String appToken, Callback<ResponseBody> callback) {
        MonitorNetApi api = getHostNetApi();
        if (api == null) {
            if (callback != null) {
                // The Call argument is null because no request was created.
                callback.onFailure(null, new IllegalStateException("Adjust upload API is unavailable"));
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("adid", adid);
        params.put("appToken", appToken);
        // An empty callback is used when the caller gives none, so enqueue always gets a non-null
        // callback.
        api.saveAdjustInfo(params).enqueue(callback == null ? new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        } : callback);
    }
}
