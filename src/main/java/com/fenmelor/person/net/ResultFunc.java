/*
 * Unwraps an HttpResult into its data for a map step and turns every code but 200 into an
 * exception. Code 101 gives TokenInvalidException, which ProxyHandler's retryWhen answers by
 * refreshing the token; 100 gives a fixed parameter error; 169 also logs the user out; any other
 * code throws an APIException with the server's msg, or with built text when msg is empty.
 */
package com.fenmelor.person.net;

import android.text.TextUtils;

import com.fenmelor.person.model.net.HttpResult;
import com.fenmelor.person.ui.login.event.UserEvent;

import rx.functions.Func1;

/**
 * 操作返回的结果，将HttpResult转换成Data数据
 */
public class ResultFunc<T> implements Func1<HttpResult<T>, T> {
    // token出错
    static final int ERROR_TOKEN = 101;
    // 请求参数出错
    private static final int ERROR_PARAMS = 100;
    // token过期
    private static final int ERROR_LOGIN = 169;

    @Override
    public T call(HttpResult<T> httpResult) {
        // 1、处理token

        // 2、处理请求异常
        if(httpResult.getCode() == ERROR_TOKEN){
            // 刷新token，这次请求以TokenInvalidException结束
            TokenUtil.getToken();
            throw new TokenInvalidException();
        }else if(httpResult.getCode() == ERROR_PARAMS){
            // 这里按照服务器定的统一规则，404
            throw new APIException("参数错误:" + 404);
        }else if(httpResult.getCode() == 200){
            // 成功，直接返回数据
        }else{
            if(httpResult.getCode() == ERROR_LOGIN){
                // 退出登录
                UserEvent.logout();
            }
            if(!TextUtils.isEmpty(httpResult.getMsg())){
                // msg中的信息是由服务器定义的错误信息，显示给用户看
                throw new APIException(httpResult.getMsg());
            }else{
                throw new APIException("服务器出错:" + 8 + httpResult.getCode());
            }
        }

        // Only code 200 reaches this return.
        return httpResult.getData();
    }
}
