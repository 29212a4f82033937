// Stand-in for AppLovin MAX's MaxAd (not served); the app reads nothing from it.
package com.applovin.mediation;

public interface MaxAd {
}
