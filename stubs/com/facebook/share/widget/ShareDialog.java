// Stand-in for the Facebook SDK's ShareDialog (see com.facebook.FacebookSdk): there is no
// Facebook app to share with, so showing it shares nothing and its callback is never called.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    public void show(ShareOpenGraphContent content) {
    }
}
