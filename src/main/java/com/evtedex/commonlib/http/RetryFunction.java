/*
 * Decides, for each error seen by retryWhen, whether a request wrapped by ResponseHandler is
 * retried after a repair, with a per-instance count capping the retries.
 */
package com.evtedex.commonlib.http;

import com.evtedex.commonlib.task.schedulers.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Locale;

class RetryFunction implements Function {
    int retryCount;
    final ResponseHandler handler;

    RetryFunction(ResponseHandler handler){
        this.handler = handler;
        retryCount = 0;
    }

    @Override
    public Object apply(Object o) {
        return createRetryFlow((Observable) o);
    }

    public ObservableSource createRetryFlow(Observable observable) {
        return observable.flatMap((Function<Throwable, ObservableSource>) throwable -> {
            if(null!=handler.eventHandler) {
                // With a limit of 3 the count is checked at 0, 1, 2 and then 3, so the source is
                // subscribed four times and the fourth flagged item becomes RetryLimitError.
                if (retryCount >= handler.eventHandler.getRetryCount() && throwable instanceof ResponseHandler.TargetError) {
                    handler.log2(String.format(Locale.US, "尝试%d次后直接返回", handler.eventHandler.getRetryCount()));
                    return Observable.error(new ResponseHandler.RetryLimitError((ResponseHandler.TargetError) throwable));
                }
                else if (throwable instanceof ResponseHandler.TargetError) {
                    retryCount++;
                    handler.log2("第" + retryCount + "次重试...");
                    // The subject's single value triggers resubscription on the io scheduler; a
                    // failed repair ends the stream with that error.
                    return  handler.obtainRepairSubject().observeOn(SchedulerProvider.getInstance().io());
                }
            }
            // Reached for errors other than TargetError or when eventHandler is null; returning
            // the error stops retrying.
            handler.log2("不关心的异常:  " + throwable);
            return Observable.error(throwable);
        });
    }
}
