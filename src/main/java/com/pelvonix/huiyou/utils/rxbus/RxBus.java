/*
 * Process-wide event bus: send wraps a code and payload in Events and pushes it into one
 * serialized PublishSubject, and the with(...) builders subscribe to a single code. A subscription
 * lasts until the fragment's chosen lifecycle event, destroy by default, or until the activity's
 * destroy, and each event reaches the callback through a post to the main looper. A PublishSubject
 * replays nothing, so only events sent after create() reach a subscriber.
 */
package com.pelvonix.huiyou.utils.rxbus;

import android.os.Handler;
import android.os.Looper;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：send 发给所有订阅者，with(...) 订阅某个 code 直到生命周期结束
 */
public class RxBus {
    private static final RxBus instance = new RxBus();

    /**
     * SerializedSubject lets send be called from several threads at once without overlapping
     * onNext calls.
     */
    private final Subject<Events<?>, Events<?>> bus = new SerializedSubject<>(PublishSubject.<Events<?>>create());

    public static RxBus getInstance() {
        return instance;
    }

    public void send(int code, Object content) {
        bus.onNext(new Events<>(code, content));
    }

    /**
     * Subscriptions made from a fragment end at endEvent, which setEndEvent can change.
     */
    public static SubscriberBuilder with(FragmentLifecycleProvider fragment) {
        return new SubscriberBuilder(fragment, null);
    }

    /** An activity's subscription ends when it is destroyed */
    public static SubscriberBuilder with(ActivityLifecycleProvider activity) {
        return new SubscriberBuilder(null, activity);
    }

    public static class SubscriberBuilder {
        private final FragmentLifecycleProvider fragment;
        private final ActivityLifecycleProvider activity;
        /**
         * Defaults to 0, so a builder without setEvent listens for code 0.
         */
        private int event;
        private FragmentEvent endEvent = FragmentEvent.DESTROY;
        private Action1<Events<?>> onNext;

        SubscriberBuilder(FragmentLifecycleProvider fragment, ActivityLifecycleProvider activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        public SubscriberBuilder setEvent(int event) {
            this.event = event;
            return this;
        }

        /**
         * Only read when the builder came from a fragment; an activity always ends at destroy.
         */
        public SubscriberBuilder setEndEvent(FragmentEvent endEvent) {
            this.endEvent = endEvent;
            return this;
        }

        public SubscriberBuilder onNext(Action1<Events<?>> onNext) {
            this.onNext = onNext;
            return this;
        }

        public Subscription create() {
            // The lambda reads the event field each time an event passes, so the filter follows
            // the builder's current value.
            Observable<Events<?>> o = instance.bus.filter(e -> e.getCode() == event);
            // Exactly one provider is non-null, as the two with methods set them.
            o = fragment != null ? o.compose(fragment.<Events<?>>bindUntilEvent(endEvent))
                    : o.compose(activity.<Events<?>>bindUntilEvent(ActivityEvent.DESTROY));
            final Handler main = new Handler(Looper.getMainLooper());
            return o.subscribe(new Subscriber<Events<?>>() {
                @Override
                public void onNext(final Events<?> events) {
                    // On Android's main thread (ticks come from the socket's thread), unless the
                    // lifecycle ended meanwhile.
                    main.post(() -> {
                        if (!isUnsubscribed()) {
                            onNext.call(events);
                        }
                    });
                }

                @Override
                public void onCompleted() {
                }

                // Errors are ignored; an onError still ends the subscription in RxJava, so no
                // later events arrive.
                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }
}
