/*
 * Unwraps a response envelope into its body for an RxJava map step. The body passes only when the
 * header result code and the body status are both 0; otherwise an HttpTimeException with
 * UNKNOWN_STATUS ends the stream with an error.
 */
package com.cyberia.gartelin.http;

import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.HttpTimeException;

import io.reactivex.functions.Function;

public class ResultFilter<T extends BaseResultBody> implements Function<BaseBean<T>, T> {

    @Override
    public T apply(BaseBean<T> tBaseBean) throws Exception {

        BaseBean.ResultHeader resultHeader = tBaseBean.getHeader();
        /*服务器返回的这两个参数表示资源请求成功才会去后续处理*/
        T result = tBaseBean.getBody();
        // A null header or body is treated as a business error.
        if ((resultHeader != null && result != null
                && resultHeader.getResCode() == 0 && result.getStatus() == 0)) {
            return tBaseBean.getBody();
        }

        // 业务异常
        throw new HttpTimeException(HttpTimeException.UNKNOWN_STATUS);

    }
}
