/*
 * Generic two-way callback whose success handler receives a value of type T and whose error
 * handler receives a value of type U.
 */
package com.torsarix.provisioningsdk.callback;

public interface SimpleCallback <T,U>{

    void onSuccess(T created);
    void onError(U response);

}
