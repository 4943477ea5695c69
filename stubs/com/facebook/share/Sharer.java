// Stand-in for the Facebook SDK's Sharer (see com.facebook.FacebookSdk).
package com.facebook.share;

public interface Sharer {

    class Result {
        private Result() {
        }
    }
}
