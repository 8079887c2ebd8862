/*
 * Fetches temporary storage credentials synchronously with the current account's uid and token. It
 * uses the same request and three-level success checks as OSSHkCredentialsProvider but returns the
 * response body instead of a token. A failed check leaves body null, and every exception is
 * printed and swallowed, so any failure returns null. A successful body whose Expiration has
 * already passed gets a new expiry before it is returned.
 */
package com.gartelin.haokanugc.alioss;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_OssSts;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OssSts;

import retrofit2.Response;

public class STS_Model {
    public static ResponseBody_OssSts getStsTokenCredentialProvider() {
        ResponseBody_OssSts body = null;
        try {
            RequestEntity<RequestBody_OssSts> entity = new RequestEntity<>();
            RequestBody_OssSts requestBody = new RequestBody_OssSts();
            requestBody.userId = HkAccount.getInstance().mUID;
            requestBody.token = HkAccount.getInstance().mToken;
            entity.setHeader(new RequestHeader<>(requestBody));
            entity.setBody(requestBody);

            Response<ResponseEntity<ResponseBody_OssSts>> response =
                    HttpRetrofitManager.getInstance().getRetrofitService().getOssToken("https://social.api.example/social/authFileToken", entity).execute();

            boolean isSuccess = false;
            String msg = "";

            if (response.isSuccessful()) {
                if (response.body().getHeader().resCode == 0) {
                    if(response.body().getBody().status == 0){
                        isSuccess = true;
                    }else{
                        msg = response.body().getBody().err;
                    }
                }else{
                    msg = response.body().getHeader().resMsg;
                }
            } else {
                msg = "response error : " + response.message();
            }

            if (isSuccess) {
                // Expiration is parsed as epoch milliseconds, and a value no later than now
                // becomes now plus 1,500,000 ms. A non-numeric value throws NumberFormatException,
                // which the catch turns into a null return.
                if(Long.valueOf(response.body().getBody().Expiration) <= System.currentTimeMillis()){
                    // 延迟25分钟之后过期
                    response.body().getBody().Expiration = String.valueOf(System.currentTimeMillis() + (3 * 500000));
                }
                body = response.body().getBody();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }
}
