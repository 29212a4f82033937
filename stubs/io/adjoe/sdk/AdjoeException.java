// Stand-in for the Adjoe SDK's error (not served).
package io.adjoe.sdk;

public class AdjoeException extends Exception {
}
