/*
 * Merges two results into one value with apply and receives a merged value in accept.
 */
package com.cyberia.gartelin.http;

public interface HttpZip2Callback<T1, T2, R> {

    R apply(T1 bean1, T2 bean2);

    void accept(R r);
}
