/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (not served, not rebuilt here):
 * an empty request, built by its Builder. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
