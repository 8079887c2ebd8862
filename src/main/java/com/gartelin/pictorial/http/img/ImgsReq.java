/*
 * Builds a paged image-list request: createBody sets the page index, the page size and the user
 * id, then createHeader signs the Gson JSON of that body. Calling createHeader first throws
 * ApiException with code -1.
 */
package com.gartelin.pictorial.http.img;

import com.google.gson.Gson;
import com.gartelin.pictorial.http.common.HeaderReq;

import com.cyberia.gartelin.http.exception.ApiException;

public class ImgsReq {
    private HeaderReq header;
    private ImgsReqBody body;

    public ImgsReq createBody(int pageIndex, int pageSize, String userId) {
        body = new ImgsReqBody();
        body.pageIndex = pageIndex;
        body.pageSize = pageSize;
        body.userId = userId;
        return this;
    }

    public ImgsReq createHeader() throws Exception {
        if (body == null) {
            throw new ApiException(-1, "ImgsReq body is null, please create body first!");
        }
        header = new HeaderReq();
        Gson gson = new Gson();
        // If the body changes after this point, the header's signature no longer matches it.
        String bodyStr = gson.toJson(body);
        header.create(bodyStr);
        return this;
    }


    public static class ImgsReqBody {
        int pageIndex;
        int pageSize;
        String userId;
    }

}
