// Stand-in for the Facebook SDK's Open Graph share model (see com.facebook.FacebookSdk): the
// story. Nothing is shared (see ShareDialog), so its values are not kept.
package com.facebook.share.model;

public final class ShareOpenGraphContent {

    private ShareOpenGraphContent() {
    }

    public static final class Builder {
        public Builder setPreviewPropertyName(String previewPropertyName) {
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent();
        }
    }
}
