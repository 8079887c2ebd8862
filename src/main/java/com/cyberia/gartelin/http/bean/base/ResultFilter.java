/*
 * RxJava mapping step that unwraps a BaseBean into its body. Every non-success reply becomes an
 * HttpTimeException, so downstream code sees either a good body or an error.
 */
package com.cyberia.gartelin.http.bean.base;

import com.cyberia.gartelin.http.exception.HttpTimeException;

import io.reactivex.functions.Function;

/**
 * 过滤服务器返回结果，只取出body字段
 */
public class ResultFilter<T extends BaseResultBody> implements Function<BaseBean<T>, T> {

    /**
     * Header must be non-null. Status -1 throws with err; any other nonzero status, or a null body,
     * throws code 4098.
     */
    @Override
    public T apply(BaseBean<T> httpResult) throws Exception {
        BaseBean.ResultHeader header = httpResult.getHeader();
        T body = httpResult.getBody();

        // Only header code 0 with a non-null body reaches the status check. A status other than 0
        // or -1 falls through to the code below, where resCode is 0, so it ends as UNKNOWN_STATUS.
        if (header.getResCode() == 0 && body != null) {
            if (body.getStatus() != 0) {
                if (body.getStatus() == -1) {
                    throw new HttpTimeException(body.getStatus(), body.getErr());
                }
            } else {
                return httpResult.getBody();
            }
        }

        // For example, header code 500 throws 500 with resMsg. Header code 0 with a null body
        // throws UNKNOWN_STATUS.
        int resCode = header.getResCode();
        if (resCode != 0) {
            throw new HttpTimeException(header.getResCode(), header.getResMsg());
        } else {
            throw new HttpTimeException(HttpTimeException.UNKNOWN_STATUS);
        }
    }
}
