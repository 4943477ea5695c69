// Stand-in for the Facebook SDK's Open Graph share model (see com.facebook.FacebookSdk): the
// story's object. Nothing is shared (see ShareDialog), so its properties are not kept.
package com.facebook.share.model;

public final class ShareOpenGraphObject {

    private ShareOpenGraphObject() {
    }

    public static final class Builder {
        public Builder putString(String key, String value) {
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject();
        }
    }
}
