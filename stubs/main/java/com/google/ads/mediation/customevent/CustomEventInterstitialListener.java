// Stand-in for the Google ads SDK's legacy custom event listener, which no registry serves; the
// project passes none, so it has no members.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
}
