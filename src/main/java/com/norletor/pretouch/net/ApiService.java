/*
 * Declares the Retrofit interface for the account, login and VIP backend, where each method maps
 * one HTTP call to an RxJava Observable of its response model. The @FormUrlEncoded methods send
 * their @Field arguments as a form body, and the GET methods put their @Query arguments in the
 * URL. Calls that need a session pass the token in an "Auth" header. getFundInfo is the one
 * exception and sends it under "token". With Retrofit's RxJava adapter, no request is sent until
 * the Observable is subscribed, which RequestHelper does.
 */
package com.norletor.pretouch.net;

import com.norletor.pretouch.m1.BaseModel;
import com.norletor.pretouch.m1.BindAuthModel;
import com.norletor.pretouch.m1.BindPhoneModel;
import com.norletor.pretouch.m1.BindStatusModel;
import com.norletor.pretouch.m1.LoginModel;
import com.norletor.pretouch.m1.PayLogModel;
import com.norletor.pretouch.m1.PayOrderModel;
import com.norletor.pretouch.m1.PayStatusModel;
import com.norletor.pretouch.m1.RegisterModel;
import com.norletor.pretouch.m1.ResetModel;
import com.norletor.pretouch.m1.StatusModel;
import com.norletor.pretouch.m1.UpdateAppModel;
import com.norletor.pretouch.m1.UserInfoModel;
import com.norletor.pretouch.m1.VipListModel;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    //Vip状态
    @GET("/user/vipStatus")
    Observable<StatusModel> getVipStatus(@Header("Auth") String token);

    //创建支付订单
    /**
     * @param token auth
     * @param payType 支付渠道
     * @param pid 套餐版本
     */
    @POST("/vip/order")
    @FormUrlEncoded
    Observable<PayOrderModel> createVipOrder(@Header("Auth") String token,
                                   @Field("payType") String payType,
                                   @Field("pid") String pid);



    /**
     * 查询支付结果
     */
    @POST("/vip/payQuery")
    @FormUrlEncoded
    Observable<PayStatusModel> queryPayStatus(@Header("Auth") String token,
                                             @Field("orderNo") String tradeNo,
                                             @Field("tradeSign") String orderId);

    //绑定三方帐号
    @FormUrlEncoded
    @POST("/passport/bindThirdAuth")
    Observable<BindAuthModel> bindThirdAuth(@Header("Auth") String token,
                                            @Field("openid") String openid,
                                            @Field("accessToken") String accessToken,
                                            @Field("authName") String authName);

    /**
     * Shares "/user/profile" with updateUsername and getUserInfo. Here the whole RequestBody is sent
     * as given, with no named fields.
     */
    @POST("/user/profile")
    Observable<ResetModel> updateProfileBody(@Header("Auth") String token, @Body RequestBody body);

    /**
     * There is no Auth header, so this call sends only the mobile number and the code as form
     * fields and needs no token.
     */
    @FormUrlEncoded
    @POST("/passport/quickLogin")
    Observable<LoginModel> quickLogin(@Field("mobile") String mobile,
                              @Field("code") String code);

    /**
     * The form fields are sent in the order mobile, password, code. resetPassword uses the order
     * mobile, code, password. Callers pass plain Strings, so a swapped argument would still
     * compile.
     */
    @FormUrlEncoded
    @POST("/passport/register")
    Observable<RegisterModel> register(@Field("mobile") String mobile,
                               @Field("password") String password,
                               @Field("code") String code);

    /**
     * This is the only call that sends the token in a header named "token" instead of "Auth". It
     * also adds a fixed "Accept: application/json" header, and the POST carries no body.
     */
    @Headers("Accept: application/json")
    @POST("/users/fundInfo")
    Observable<BaseModel> getFundInfo(@Header("token") String token);

    /**
     * The path is the same as getUserInfo (a GET) and updateProfileBody. This variant sends only
     * the username form field.
     */
    @FormUrlEncoded
    @POST("/user/profile")
    Observable<ResetModel> updateUsername(@Header("Auth") String token,
                                  @Field("username") String username);

    /**
     * This is a GET on the same path that the two profile POSTs write to.
     */
    @GET("/user/profile")
    Observable<UserInfoModel> getUserInfo(@Header("Auth") String token);

    /**
     * It takes the same arguments and returns the same model as bindMobile. The only difference is
     * the path, and RequestHelper.bindPhone chooses between the two.
     */
    @FormUrlEncoded
    @POST("/passport/modifyMobile")
    Observable<BindPhoneModel> modifyMobile(@Header("Auth") String token,
                                    @Field("mobile") String mobile,
                                    @Field("code") String code);

    /**
     * The address goes in the query string, and no token is sent.
     */
    @GET("/passport/sendEmail")
    Observable<BaseModel> sendEmail(@Query("email") String email);

    /**
     * The token is the only input, and the result comes back as a BindStatusModel.
     */
    @GET("/passport/authInfo")
    Observable<BindStatusModel> getBindStatus(@Header("Auth") String token);

    /**
     * The parameter order is mobile, code, password, which is not the same order register uses.
     */
    @FormUrlEncoded
    @POST("/passport/resetPwd")
    Observable<RegisterModel> resetPassword(@Field("mobile") String mobile,
                                    @Field("code") String code,
                                    @Field("password") String password);

    /**
     * This is a token-only GET, and the response is a PayLogModel.
     */
    @GET("/vip/records")
    Observable<PayLogModel> getPayLog(@Header("Auth") String token);

    /**
     * This call needs no token, and the channel goes in the query string.
     */
    @GET("/system/checkVersion")
    Observable<UpdateAppModel> checkVersion(@Query("channel") String channel);

    /**
     * The mobile number is sent together with the old and new passwords, as four form fields plus
     * the Auth header.
     */
    @FormUrlEncoded
    @POST("/passport/modifyPwd")
    Observable<BindPhoneModel> modifyPassword(@Header("Auth") String token,
                                      @Field("mobile") String mobile,
                                      @Field("oldPwd") String oldPwd,
                                      @Field("newPwd") String newPwd);

    /**
     * This is a token-only GET, and the response is a VipListModel.
     */
    @GET("/vip/packages")
    Observable<VipListModel> getVipPackages(@Header("Auth") String token);

    @POST("/passport/deregister")
    Observable<BaseModel> deregister(@Header("Auth") String token);

    /**
     * It sends the same three fields as thirdLogin, plus a mobile number and a verification code.
     */
    @FormUrlEncoded
    @POST("/passport/thirdLoginExt")
    Observable<LoginModel> thirdLoginExt(@Field("openid") String openid,
                                 @Field("accessToken") String accessToken,
                                 @Field("authName") String authName,
                                 @Field("mobile") String mobile,
                                 @Field("code") String code);

    /**
     * The mobile number and password are sent as form fields, with no token.
     */
    @FormUrlEncoded
    @POST("/passport/localLogin")
    Observable<LoginModel> localLogin(@Field("mobile") String mobile,
                              @Field("password") String password);

    /**
     * It has the same shape as modifyMobile, but the path is bindMobile.
     */
    @FormUrlEncoded
    @POST("/passport/bindMobile")
    Observable<BindPhoneModel> bindMobile(@Header("Auth") String token,
                                  @Field("mobile") String mobile,
                                  @Field("code") String code);

    /**
     * The login is identified only by the third-party openid, accessToken and authName, and no
     * token is sent.
     */
    @FormUrlEncoded
    @POST("/passport/thirdLogin")
    Observable<LoginModel> thirdLogin(@Field("openid") String openid,
                              @Field("accessToken") String accessToken,
                              @Field("authName") String authName);

    @GET("/passport/sendSms")
    Observable<BaseModel> sendSms(@Query("mobile") String mobile, @Query("smsType") String smsType);

}
