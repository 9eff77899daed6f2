package com.firebase.jobdispatcher;

/**
 * Stand-in for JobDispatcher's job constraints.
 */
public final class Constraint {

    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
