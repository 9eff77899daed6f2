package com.firebase.jobdispatcher;

/**
 * Stand-in for JobDispatcher's retry strategies.
 */
public final class RetryStrategy {

    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();

    private RetryStrategy() {
    }
}
