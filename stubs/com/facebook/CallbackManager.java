// Stand-in for the Facebook SDK's callback manager (not served). It keeps the
// callbacks registered through it, one per result type (LoginResult, Sharer.Result). Login and
// share complete locally here, with no activity result, so they hand their result to the manager
// that last registered a callback for that type (a rebuilt menu's new, unregistered LoginButton
// thus still reaches the login callback).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return new Callbacks();
        }
    }

    final class Callbacks implements CallbackManager {
        private static final Map<Class<?>, Callbacks> LAST = new HashMap<>();
        private final Map<Class<?>, FacebookCallback<?>> callbacks = new HashMap<>();

        public <T> void register(Class<T> type, FacebookCallback<T> callback) {
            synchronized (LAST) {
                callbacks.put(type, callback);
                LAST.put(type, this);
            }
        }

        @SuppressWarnings("unchecked")
        public static <T> FacebookCallback<T> last(Class<T> type) {
            synchronized (LAST) {
                Callbacks manager = LAST.get(type);
                return manager == null ? null : (FacebookCallback<T>) manager.callbacks.get(type);
            }
        }

        // Nothing is started for a result here, so there is nothing to handle.
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
