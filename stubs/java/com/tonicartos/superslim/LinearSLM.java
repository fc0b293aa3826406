// Stand-in for com.tonicartos.superslim (SuperSLiM): the real library is not served here; only the
// members the app calls.
package com.tonicartos.superslim;

/**
 * Section layout that stacks a section's rows one under the other.
 */
public class LinearSLM {
    public static int ID = 1;
}
