/*
 * apply merges two results into one R; accept consumes an R.
 */
package com.cyberia.gartelin.foundation.http;

public interface HttpZip2Callback<T1, T2, R> {

    R apply(T1 entity1, T2 entity2);

    void accept(R r);
}
