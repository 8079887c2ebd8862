package com.gartelin.netmodule;

import com.cyberia.gartelin.http.exception.HttpTimeException;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import io.reactivex.functions.Function;

/**
 * Unwraps a pictorial reply: the body when the header's resCode and the body's status are both 0,
 * else HttpTimeException with the failing code (4098 when there is none).
 */
public class BodyMapper<T extends BaseResultBody> implements Function<BaseBean<T>, T> {

    @Override
    public T apply(BaseBean<T> bean) throws Exception {
        BaseBean.ResultHeader header = bean.getHeader();
        T body = bean.getBody();
        if (header != null && body != null && header.getResCode() == 0 && body.getStatus() == 0) {
            return body;
        }
        // The failing code travels on (callers check e.g. 900009, a lost token).
        if (header != null && header.getResCode() != 0) {
            throw new HttpTimeException(header.getResCode(), header.getResMsg());
        }
        if (body != null && body.getStatus() != 0) {
            throw new HttpTimeException(body.getStatus(), body.getErr());
        }
        throw new HttpTimeException(HttpTimeException.UNKNOWN_STATUS);
    }
}
