package com.evtedex.commonlib.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.http.api.LoginService;
import com.evtedex.commonlib.http.api.NetWorkApi;
import com.evtedex.commonlib.http.api.NetWorkApi_String;
import com.evtedex.commonlib.model.ResponseError;
import com.evtedex.commonlib.model.SignAgreement;
import com.evtedex.commonlib.model.SpreadRatioReqModel;
import com.evtedex.commonlib.model.SpreadRatioRspModel;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.smart.SmartConfig;
import com.evtedex.commonlib.model.monitor.AppflyerInfo;
import com.evtedex.commonlib.model.share.InfoAndMarket;
import com.evtedex.commonlib.share.ShareImage;
import com.evtedex.commonlib.task.schedulers.SchedulerProvider;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Entry point for api requests. Services are built against BbEnv.urlConfig().host() and rebuilt
 * when the host changes. Observable methods unwrap ResponseModel: a successful response emits its
 * Data (or just completes when Data is null), any other outcome fails with ResponseError. They
 * refresh an expired token through TokenHandler, run on io and deliver on the ui scheduler.
 */
public class ApiWrapper {
    private static final long DEFAULT_TIMEOUT_SECONDS = 15L;

    private static volatile ApiWrapper instance;

    private String serviceHost;
    private NetWorkApi netWorkApi;
    private NetWorkApi_String netWorkApiString;
    private LoginService loginService;
    private OkHttpClient noMonitorClient;

    public static ApiWrapper getInstance() {
        if (instance == null) {
            synchronized (ApiWrapper.class) {
                if (instance == null) {
                    instance = new ApiWrapper();
                }
            }
        }
        return instance;
    }

    private ApiWrapper() {
    }

    private synchronized void ensureServices() {
        String host = BbEnv.urlConfig().host();
        if (netWorkApi != null && host.equals(serviceHost)) {
            return;
        }
        OkHttpClient client = getOkHttpClient(DEFAULT_TIMEOUT_SECONDS);
        netWorkApi = NetWorkService.getNetAPIService(NetWorkApi.class, client, host,
                NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
        loginService = NetWorkService.getNetAPIService(LoginService.class, client, host,
                NetWorkService.getGsonConverterFactory(), NetWorkService.getRxCallAdaptorFactory());
        netWorkApiString = NetWorkService.getNetAPIService(NetWorkApi_String.class, client, host,
                NetWorkService.getRxCallAdaptorFactory());
        serviceHost = host;
    }

    private NetWorkApi api() {
        ensureServices();
        return netWorkApi;
    }

    public LoginService getLoginService() {
        ensureServices();
        return loginService;
    }

    public NetWorkApi_String getNetWorkApi_String() {
        ensureServices();
        return netWorkApiString;
    }

    /**
     * The shared client for this timeout, see NetWorkService.obtainTimeoutClient.
     */
    public OkHttpClient getOkHttpClient(long timeoutSeconds) {
        return NetWorkService.obtainTimeoutClient(timeoutSeconds);
    }

    /**
     * A client without the app's interceptors, for the monitor's own reports, so sending a report
     * is not itself intercepted and reported.
     */
    public synchronized OkHttpClient getNoMonitorClient() {
        if (noMonitorClient == null) {
            noMonitorClient = NetWorkService.newClient(builder -> {
                builder.interceptors().clear();
                builder.networkInterceptors().clear();
            });
        }
        return noMonitorClient;
    }

    @SuppressWarnings("unchecked")
    private static <T> Observable<T> unwrap(Observable<ResponseModel<T>> source) {
        return TokenHandler.getInstance().retryTokenWrap((Observable<Object>) (Observable<?>) source)
                .flatMap(o -> {
                    ResponseModel<T> model = (ResponseModel<T>) o;
                    if (!model.isSuccess()) {
                        return Observable.<T>error(new ResponseError(model.Outcome, model.Message, model.Buttons));
                    }
                    return model.Data == null ? Observable.<T>empty() : Observable.just(model.Data);
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    public Observable<SmartConfig> getBizConfig(String key) {
        return unwrap(api().getBizConfig(key));
    }

    public Observable<UserInfo> info() {
        return unwrap(api().info());
    }

    public Observable<Object> checkCopyOrder(String key) {
        return unwrap(api().checkCopyOrder(key));
    }

    public Observable<SpreadRatioRspModel> getSpreadRatio(SpreadRatioReqModel model) {
        return unwrap(api().getSpreadRatio(model));
    }

    public Observable<SignAgreement> getProtocolDetail(String protocolName) {
        return unwrap(api().getProtocolDetail(protocolName));
    }

    public Observable<SignAgreement> getNeedReSign(String type) {
        return unwrap(api().getNeedReSign(type));
    }

    public Observable<Boolean> updateSignature(String signVersion, Integer decision) {
        return unwrap(api().updateSignature(signVersion, decision));
    }

    public Observable<Boolean> updateSignature(String signVersion, boolean agreed) {
        return unwrap(api().updateSignature(signVersion, agreed));
    }

    /**
     * Decodes the signature image; a body that is not an image fails with IOException.
     */
    public Observable<Bitmap> getSignature() {
        return api().getSignature()
                .map(body -> {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                        if (bitmap == null) {
                            throw new IOException("signature is not an image");
                        }
                        return bitmap;
                    } finally {
                        body.close();
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui());
    }

    public Observable<List<ShareImage>> getShareImage(List<ShareImage> types) {
        return unwrap(api().getShareImage(types));
    }

    public Observable<List<AppflyerInfo>> appflyerInfo() {
        return unwrap(api().appflyerInfo());
    }

    public Observable<InfoAndMarket> showInfoAndMarket() {
        return unwrap(api().showInfoAndMarket());
    }
}
