/*
 * Supplies temporary storage credentials to the OSS client that OssManager.init builds. It calls
 * the STS endpoint synchronously on the calling thread, sending the current account's uid and
 * token. The response must pass three checks in order: HTTP success, header resCode 0 and body
 * status 0. The first check that fails supplies the message of a ClientException. On success, four
 * fields of the body become an OSSFederationToken. STS_Model sends the same request with the same
 * checks but returns the raw body instead of throwing.
 */
package com.gartelin.haokanugc.alioss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_OssSts;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OssSts;

import retrofit2.Response;

public class OSSHkCredentialsProvider extends OSSFederationCredentialProvider {
    private AuthDecoder mDecoder;

    public interface AuthDecoder {
        String decode(String text);
    }

    public void setDecoder(AuthDecoder decoder) {
        mDecoder = decoder;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            RequestEntity<RequestBody_OssSts> entity = new RequestEntity<>();
            RequestBody_OssSts requestBody = new RequestBody_OssSts();
            requestBody.userId = HkAccount.getInstance().mUID;
            requestBody.token = HkAccount.getInstance().mToken;
            // The same request body object builds the header and is also sent as the body.
            entity.setHeader(new RequestHeader<>(requestBody));
            entity.setBody(requestBody);

            Response<ResponseEntity<ResponseBody_OssSts>> response =
                    HttpRetrofitManager.getInstance().getRetrofitService().getOssToken("https://social.api.example/social/authFileToken", entity).execute();

            boolean isSuccess = false;
            String msg = "";

            // Each failing level records its own message: the HTTP status message, the header
            // resMsg, or the body err.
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

            LogHelper.d("devlog", "OssHk getFederationToken success = " + isSuccess + ", Thread = " + Thread.currentThread());
            if (!isSuccess) {
                LogHelper.d("devlog", "OssHk getFederationToken failed = " + msg);
                throw new ClientException("ErrorMsg : " + msg);
            }

            String tempAk = response.body().getBody().AccessKeyId;
            String tempSk = response.body().getBody().AccessKeySecret;
            String token = response.body().getBody().SecurityToken;
            String expriTime = response.body().getBody().Expiration;
            return new OSSFederationToken(tempAk, tempSk, token, expriTime);
        } catch (Exception e) {
            // Every exception is wrapped here, including the ClientException thrown above and any
            // error from reading a missing body, so callers see a ClientException for each
            // failure.
            throw new ClientException(e);
        }
    }

}
