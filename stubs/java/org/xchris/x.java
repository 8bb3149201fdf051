// Stand-in for xUtils' org.xchris.x: x.app() and the annotation view injector x.view().
package org.xchris;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xchris.view.annotation.ContentView;
import org.xchris.view.annotation.Event;
import org.xchris.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class x {
    private static Application app;
    private static final ViewInjector injector = new ViewInjector();

    public static Application app() {
        return app;
    }

    public static ViewInjector view() {
        return injector;
    }

    public static class Ext {
        /** Called once by the Application's onCreate. */
        public static void init(Application application) {
            app = application;
        }
    }

    public static class ViewInjector {
        /** Sets the @ContentView layout, then fills fields and wires events from the activity. */
        public void inject(Activity activity) {
            int layout = layoutOf(activity);
            if (layout != 0) activity.setContentView(layout);
            injectObject(activity, activity.getWindow().getDecorView());
        }

        /** Inflates a fragment's @ContentView layout, injects from it and returns it. */
        public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
            int layout = layoutOf(fragment);
            if (layout == 0) return null;
            View view = inflater.inflate(layout, container, false);
            injectObject(fragment, view);
            return view;
        }

        /** Fills a holder's fields (and events) from a view. */
        public void inject(Object holder, View view) {
            injectObject(holder, view);
        }

        private static int layoutOf(Object o) {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                ContentView cv = c.getAnnotation(ContentView.class);
                if (cv != null) return cv.value();
            }
            return 0;
        }

        private static void injectObject(final Object target, View root) {
            for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    ViewInject vi = f.getAnnotation(ViewInject.class);
                    if (vi == null) continue;
                    try {
                        f.setAccessible(true);
                        f.set(target, root.findViewById(vi.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
                for (final Method m : c.getDeclaredMethods()) {
                    Event ev = m.getAnnotation(Event.class);
                    if (ev == null) continue;
                    m.setAccessible(true);
                    for (int id : ev.value()) {
                        View v = root.findViewById(id);
                        if (v == null) continue;
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    m.invoke(target, view);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
