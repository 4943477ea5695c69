/*
 * Base fragment that keeps a reference to its host when the host is a SpontactsActivity, and
 * forwards error handling and loading-dialog calls to it. Subclasses that call
 * setEventListener(true) are registered on the app event bus while resumed and unregistered in
 * onPause.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.frontend.SpontactsActivity;
import com.garsaria.spontacts.gcm.SpontactsPushNotification;

/**
 * Base fragment of the Spontacts App.
 *
 * Registered to the event bus if needed for push events.
 */
public class SpontactsFragment extends Fragment {

  protected SpontactsActivity mSpontactsActivity;
  /**
   * Read in both onResume and onPause, so it must hold the same value across one resume/pause pair
   * to keep registering and unregistering matched.
   */
  protected boolean eventListener = false;

  protected void setEventListener(boolean eventListener) {
    this.eventListener = eventListener;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Stays null for any other host, and the forwarding methods below call straight through it, so
    // they need a SpontactsActivity host.
    if(activity instanceof SpontactsActivity) mSpontactsActivity = (SpontactsActivity) activity;
  }

  @Override
  public void onResume() {
    super.onResume();
    if(eventListener) SpontactsApp.getEventBus().register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    if(eventListener) SpontactsApp.getEventBus().unregister(this);
  }

  public Session getSession() {
    return SpontactsApp.getSession();
  }

  public void handleError(Throwable error) {
    mSpontactsActivity.handleError(error);
  }

  public void showLoadingDialog(String message) {
    mSpontactsActivity.showLoadingDialog(message);
  }

  public void showLoadingDialog(int messageId) {
    mSpontactsActivity.showLoadingDialog(messageId);
  }

  public void dismissLoadingDialog() {
    mSpontactsActivity.dismissLoadingDialog();
  }

  /**
   * Fallback for push notifications.
   */
  public void onEvent(SpontactsPushNotification event) {

  }
}
