// Stand-in for AppLovin MAX's MaxReward (not served); the app reads nothing from it.
package com.applovin.mediation;

public interface MaxReward {
}
