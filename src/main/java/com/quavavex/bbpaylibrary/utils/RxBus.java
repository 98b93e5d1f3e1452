/*
 * Provides one process-wide event bus. post pushes objects into a single shared subject, and
 * subscribers pick events by class with ofType. A post with a code wraps the event in CodeMessage,
 * so toObservable(Class) subscribers never see it; toObservable(code, type) unwraps only messages
 * with that code and event type. Being a PublishSubject, it gives each subscriber only events
 * posted after it subscribed.
 */
package com.quavavex.bbpaylibrary.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 1 的事件总线，可在任意线程 post。
 * 带 code 的事件包装在 CodeMessage 中，只能由 toObservable(code, type) 收到。
 */
public class RxBus {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile RxBus sInstance;
    /**
     * SerializedSubject serialises onNext calls arriving from different threads, which a bare
     * PublishSubject does not do.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public void post(int code, Object event) {
        mBus.onNext(new CodeMessage(code, event));
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    /**
     * Example: post(2, "x") reaches toObservable(2, String.class) but not toObservable(3,
     * String.class) or toObservable(2, Integer.class).
     */
    public <T> Observable<T> toObservable(final int code, final Class<T> eventType) {
        return mBus.ofType(CodeMessage.class)
                .filter(m -> m.code == code && eventType.isInstance(m.event))
                .map(m -> eventType.cast(m.event));
    }

    private static class CodeMessage {
        final int code;
        final Object event;

        CodeMessage(int code, Object event) {
            this.code = code;
            this.event = event;
        }
    }
}
