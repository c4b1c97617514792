// Stand-in for the Facebook SDK's callback manager (no Facebook login or share callbacks here).
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
