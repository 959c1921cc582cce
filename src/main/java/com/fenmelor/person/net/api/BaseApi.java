package com.fenmelor.person.net.api;

import com.fenmelor.person.model.home.BannerItem;
import com.fenmelor.person.model.home.HomeCategory;
import com.fenmelor.person.model.home.Notice;
import com.fenmelor.person.model.home.NoticeInfo;
import com.fenmelor.person.model.net.HttpResult;
import com.fenmelor.person.model.net.Token;
import com.fenmelor.person.model.pay.BankInfo;
import com.fenmelor.person.model.pay.WxPayInfo;
import com.fenmelor.person.model.user.UserInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 主要的获取数据的接口。
 * 在RxJava+Retrofit中@POST，@GET等注解的参数将会变成请求的Url地址
 */
public interface BaseApi {

    /**
     * {登陆} <br/>
     *
     * @param mobile    手机号
     * @param password  密码
     * @return  登陆返回。主要是用户信息
     */
    @FormUrlEncoded
    @POST("api/login.do")
    Observable<HttpResult<UserInfo>> login(
            @Field("mobile") String mobile, @Field("password")String password);

    /**
     * {获取Token} <br/>
     *
     * @param clientId 申请的appid
     * @param clientSecret 请求密钥
     * @param type 认证类型 auth_code
     * @param time 同sign中time字段
     * @return Token
     */
    @FormUrlEncoded
    @POST("api/token.do")
    Observable<HttpResult<Token>> getToken(
            @Field("client_id") String clientId, @Field("client_secret") String clientSecret,
            @Field("type") String type, @Field("time") long time);

    /**
     * {首页Banner} <br/>
     *
     * @return 首页的Banner数据
     */
    @POST("api/service/banner.do")
    Observable<HttpResult<List<BannerItem>>> queryBanner();

    /**
     * {分类查询} <br/>
     *
     * @return 首页类目
     */
    @POST("api/service/category.do")
    Observable<HttpResult<List<HomeCategory>>> queryHomeCategory();

    /**
     * {公告列表}
     *
     * 非必要参数，首页可以传0，如果是轮播链接跳转则传对应id
     *
     * @param cid 公告ID
     *
     * @return 公告列表
     */
    @FormUrlEncoded
    @POST("api/notice/list.do")
    Observable<HttpResult<List<Notice>>> getNoticeList(@Field("cid") String cid);

    /**
     * {公告详情}
     *
     * 这个是公告详情，在获取了公告列表后选择了某项，这时获取点击后的公告内容
     *
     * @param noticeId 公告ID
     *
     * @return 公告详情
     */
    @FormUrlEncoded
    @POST("api/notice/info.do")
    Observable<HttpResult<NoticeInfo>> getNoticeInfo(@Field("noticeId") String noticeId);

    /**
     * {快速注册：获取验证码} <br/>
     *
     * @param mobile 手机号
     * @return  返回Result，code : 200
     */
    @FormUrlEncoded
    @POST("api/register/sms.do")
    Observable<HttpResult<Object>> getRegisterCode(@Field("mobile") String mobile);

    /**
     * {快速注册：注册} <br/>
     *
     * @param type 1、车险微保 2、车险信保 3、商险信保 4、机动车托运 9、司机账号
     * @param mobile 手机号
     * @param sms 验证码
     * @param password 密码
     * @param agree 是否同身份
     * @return  登陆返回。(包含用户id)
     */
    @FormUrlEncoded
    @POST("api/register.do")
    Observable<HttpResult<UserInfo>> register(
            @Field("type") int type, @Field("mobile") String mobile,
            @Field("sms") String sms, @Field("password") String password,
            @Field("agree") String agree);

    /**
     * {忘记密码：获取验证码} <br/>
     *
     * @param mobile 手机号
     * @return  返回Result，code : 200
     */
    @FormUrlEncoded
    @POST("api/forgot/sms.do")
    Observable<HttpResult<Object>> findPasswordCode(@Field("mobile") String mobile);

    /**
     * {忘记密码}<br/>
     *
     * @param mobile 手机号
     * @param password 密码
     * @param sms 验证码
     * @return Result return
     */
    @FormUrlEncoded
    @POST("api/forgot.do")
    Observable<HttpResult<UserInfo>> findPassword(@Field("mobile") String mobile,
                                                  @Field("password") String password,
                                                  @Field("sms") String sms);

    /**
     * {获取银行卡信息}
     */
    @POST("api/bank/info.do")
    Observable<HttpResult<BankInfo>> getBankInfo();

    /**
     * 上传银行卡图片
     */
    @Multipart
    @POST("api/insur/savebank.do")
    Observable<HttpResult<Object>> saveBankInfo(@Query("pid") String pid,
                                                @Part("file\";filename =\"bank.jpg") RequestBody file);

    /**
     * 上传用户头像
     */
    @Multipart
    @POST("api/user/saveheadpic.do")
    Observable<HttpResult<String>> saveUserHead(
            @Part("file\";filename =\"head.jpg") RequestBody file);

    /**
     * 获取微信支付订单号
     *
     *  POST /api/{INSUR}/weixin.do
     *
     * @param {String} INSUR 保险类型，1为微保，2为信保
     *
     * @param {String} id 对应保险的ID
     *
     * @response {int} code 返回码，200为成功，其他为错误
     *
     * @response {Object} data
     *
     *  {String} appid        应用ID
     *
     *  {String} noncestr     随机字符串
     *  {String} partnerid    商家唯一编号
     *  {String} prepayid     微信服务器返回订单号
     *  {String} package      定值 Sign=WXPay
     *  {String} timestamp    时间戳
     *  {String} sign         签名
     */
    @POST("api/{insur}/weixin.do")
    @FormUrlEncoded
    Observable<HttpResult<WxPayInfo>> getWxPay(@Path("insur") String insur,
                                               @Field("id") String id);

    /**
     * 获取支付宝支付订单号
     *
     * POST /api/{INSUR}/alipay.do
     *
     * @param {String} INSUR 保险类型，1为微保，2为信保
     * @param {String} id 对应保险的ID
     *
     * @response {int} code 返回码，200为成功，其他为错误
     *
     * @response {String} data 支付宝支付参数
     */
    @POST("api/{insur}/alipay.do")
    @FormUrlEncoded
    Observable<HttpResult<String>> getAliPay(@Path("insur") String insur,
                                             @Field("id") String id);
}
