/*
 * Turns selected successful responses into a retry that first waits for a shared repair step
 * supplied by OnHandleEvent. retryTokenWrap marks a flagged item as TargetError, and RetryFunction
 * decides for each error whether to retry. obtainRepairSubject makes concurrent failing requests
 * wait on one AsyncSubject, so handle() runs once for all of them. When the repair finishes,
 * doFinally resets the shared state so a later failure starts a new repair. FlowError errors end
 * as a normal emission of their payload, so a caller still receives the flagged response after the
 * retry limit.
 */
package com.evtedex.commonlib.http;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.AsyncSubject;

import java.util.concurrent.atomic.AtomicBoolean;

public class ResponseHandler {
    final OnHandleEvent eventHandler;
    private final Observable repairObservable;
    /**
     * Set from false to true by the one caller that starts the repair; reset only in doFinally.
     */
    private final AtomicBoolean repairing = new AtomicBoolean(false);
    private AsyncSubject repairSubject;
    private AsyncSubject retrySubject;

    public ResponseHandler(OnHandleEvent eventHandler){
        this.eventHandler = eventHandler;
        // Cold source: every subscription runs handle() again on the single scheduler and either
        // emits true and completes or fails with handle()'s error.
        repairObservable = Observable.create((ObservableEmitter<Object> emitter) -> {
                if(null==eventHandler) {
                    emitter.onError(new IllegalArgumentException("OnHandleEvent Null"));
                }
                else {
                    try {
                        log2("++++ repair start...");
                        eventHandler.handle();
                        log2("---- repair success!!!");
                        emitter.onNext(true);
                        emitter.onComplete();
                    } catch (Throwable e) {
                        log2("---- repair error!!!" + e);
                        emitter.onError(e);
                    }
                }
        }).doFinally(() -> {
            synchronized (ResponseHandler.this) {
                log2("**** repair clear...");
                repairing.set(false);
                repairSubject = null;
            }
        }).subscribeOn(Schedulers.single());
    }
    
    /**
     * AsyncSubject emits only its last value at completion and replays it to late subscribers, so
     * requests joining mid-repair all resume together and a repair error reaches every waiter.
     */
    final AsyncSubject obtainRepairSubject() {
        AsyncSubject asyncSubject;
        synchronized (this) {
            if (repairSubject == null) {
                repairSubject = AsyncSubject.create();
                log2("#### prepare repair subject. \n" + repairSubject);
            } 
            retrySubject = repairSubject;
            // Only the first caller since the last reset subscribes the repair; later callers just
            // share the subject.
            if (repairing.compareAndSet(false, true)) {
                log2("2#### prepare repair subject. \n" + repairSubject);
                repairObservable.subscribeOn(Schedulers.single()).subscribe(retrySubject);
            } 
            log2("@@@@ link subject. \n" + retrySubject);
            asyncSubject = retrySubject;
        } 
        return asyncSubject;
    }

    final void log2(String log) {
        if(null!=eventHandler) {
            Thread current = Thread.currentThread();
            eventHandler.log(current.getName() + "[" + current.getId() + "]\t" + log);
        }
    }


    public Observable<Object> retryTokenWrap(Observable<Object> source) {
        // defer builds a new RetryFunction for each subscription, so each subscriber gets its own
        // retry count.
        return Observable.defer(() -> source.flatMap(o -> {
                if(null!=eventHandler&&eventHandler.shouldHandle(o)){
                    return Observable.error(new ResponseHandler.TargetError(o));
                }
                else{
                    return Observable.just(o);
                }
        }).retryWhen(new RetryFunction(this))).onErrorResumeNext((Function<Throwable, ObservableSource<?>>) throwable -> {
                if(throwable instanceof FlowError){
                    return Observable.just(((FlowError) throwable).payload);
                }
                return Observable.error(throwable);
        }).doOnError(throwable -> log2("onError: " + throwable));
    }

    public interface OnHandleEvent{
        boolean shouldHandle(Object param);
        int getRetryCount();
        void handle() throws Throwable;
        void log(String log);
    }

    //定义错误层级, 支持自定义error数据传递
    abstract static class FlowError extends Throwable {
        public Object payload;

        public FlowError(Object payload, String message) {
            super(message);
            this.payload = payload;
        }
    }
    
    /**
     * Raised by RetryFunction once the count is used up; it keeps the TargetError's payload.
     */
    static class RetryLimitError extends FlowError {
        public RetryLimitError(ResponseHandler.TargetError targetError) {
            super(targetError.payload, "RETRY_TIME_LIMIT_ERROR");
        }
    }
    
    /**
     * Wraps a response that shouldHandle flagged.
     */
    static class TargetError extends FlowError {
        public TargetError(Object payload) {
            super(payload, "TARGET_ERROR");
        }
    }
}
