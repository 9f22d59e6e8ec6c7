/*
 * Collects small functional interfaces for callbacks, mappers, predicates and comparators. It also
 * holds three helpers that run a caller only when a condition holds or a target is non-null, and
 * keep what that caller returned. Each helper does its work in the constructor, so the caller's
 * result is fixed once the object exists.
 */
package com.evtedex.commonlib.interfaces;

import java.math.BigDecimal;

public interface BI {

    public interface ICallback<T> {
        void call(T t);
    }

    public interface ICallback2<T1, T2> {
        void call(T1 t1, T2 t2);
    }

    public interface ICallback2Result<T1, T2, R> {
        R call(T1 t1, T2 t2);
    }

    public interface ICallback3<T1, T2, T3> {
        void call(T1 t1, T2 t2, T3 t3);
    }

    public interface IMultiCallback<T> {
        void call(T t, boolean isComplete);
    }

    public interface IResult<R> {
        R call();
    }

    public interface IResultCallback<T, R> {
        R call(T t);
    }

    public interface IResultCallback2<T1, T2, R> {
        R call(T1 t1, T2 t2);
    }

    public interface BigDecimalToStringFunc {
        String run(BigDecimal data);
    }

    public interface TransformFunc<T, R> {
        R run(T target);
    }

    public interface IAction<T> {
        void run(T target);
    }

    public interface Consumer<T> {
        void acceptOr(T t, Throwable error);
    }

    public interface Checker<T> {
        boolean check(T item);
    }

    /**
     * This two-argument equals overloads Object.equals rather than overriding it, so it must be
     * called with two arguments; implementations still inherit the one-argument equals unchanged.
     */
    public interface IComparator<T> {
        boolean equals(T targetA, T targetB);
    }

    public interface ResultCaller<T> {
        Object invoke(T object);
    }

    public interface VoidResultCaller {
        Object invoke();
    }

    public static class ConditionCall {
        private Object result = null;

        public ConditionCall(boolean condition, VoidResultCaller caller) {
            if (condition) {
                result = caller.invoke();
            }
        }

        public Object getResult() {
            return result;
        }
    }

    public static class NonNullCall<T> {
        private Object result;

        public NonNullCall(T target, ResultCaller<T> caller) {
            this.result = null;
            if (target != null) {
                result = caller.invoke(target);
            }
        }

        /**
         * Returns the first default only when no result is stored and at least one default was
         * passed. With no defaults, a missing result comes back as null. The cast is unchecked, so
         * a wrong type fails with ClassCastException where the caller uses the value.
         */
        @SafeVarargs
        public final <R> R caseResult(R... defaultValue) throws ClassCastException {
            if (result == null && defaultValue.length > 0) {
                return defaultValue[0];
            }

            return (R) result;
        }

        public Object getResult() {
            return result;
        }

    }

    public static class NonNullResultCall<T, R> {
        private Object defaultResult;
        private Object result;

        public NonNullResultCall(T target, Caller<T, R> caller) {
            this.defaultResult = null;
            this.result = null;
            if (target != null) {
                this.result = caller.invoke(target);
            }
        }

        /**
         * The default replaces a null result whether the target was null or the caller itself
         * returned null, and setDefaultResult can be chained after construction.
         */
        public R getResult() {
            return result == null
                    ? (R) defaultResult
                    : (R) result;
        }

        public NonNullResultCall<T, R> setDefaultResult(R defaultResult) {
            this.defaultResult = defaultResult;
            return this;
        }

        public interface Caller<T, R> {
            R invoke(T object);
        }
    }

}
