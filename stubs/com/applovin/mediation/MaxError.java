// Stand-in for AppLovin MAX's MaxError (not served); the app reads nothing from it.
package com.applovin.mediation;

public interface MaxError {
}
