// Stand-in for the Adjoe SDK's error before init has finished (not served).
package io.adjoe.sdk;

public class AdjoeNotInitializedException extends AdjoeException {
}
