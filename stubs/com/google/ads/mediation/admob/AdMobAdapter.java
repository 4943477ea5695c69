// Stand-in for the AdMob mediation adapter of play-services-ads (see
// com.google.android.gms.ads.AdListener): the class the app names its network extras for.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
