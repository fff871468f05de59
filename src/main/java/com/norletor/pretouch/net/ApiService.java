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

import e.a.e1.c.i0;

import h.e0;

import k.b0.e_2;
import k.b0.f_2;
import k.b0.i_2;
import k.b0.k_2;
import k.b0.o;
import k.b0.t;

/**
 * Every call that needs a login passes the token in the "Auth" header, except getFundInfo.
 */
public interface ApiService {

    //Vip状态
    @f_2("/user/vipStatus")
    i0<StatusModel> getVipStatus(@i_2("Auth") String token);

    //创建支付订单
    /**
     * @param token auth
     * @param payType 支付渠道
     * @param pid 套餐版本
     */
    @o("/vip/order")
    @e_2
    i0<PayOrderModel> createVipOrder(@i_2("Auth") String token,
                                   @k.b0.c_2("payType") String payType,
                                   @k.b0.c_2("pid") String pid);



    /**
     * 查询支付结果
     */
    @o("/vip/payQuery")
    @e_2
    i0<PayStatusModel> queryPayStatus(@i_2("Auth") String token,
                                             @k.b0.c_2("orderNo") String tradeNo,
                                             @k.b0.c_2("tradeSign") String orderId);

    //绑定三方帐号
    @e_2
    @o("/passport/bindThirdAuth")
    i0<BindAuthModel> bindThirdAuth(@i_2("Auth") String token,
                                            @k.b0.c_2("openid") String openid,
                                            @k.b0.c_2("accessToken") String accessToken,
                                            @k.b0.c_2("authName") String authName);

    /**
     * Shares "/user/profile" with updateUsername and getUserInfo. Here the whole e0 body is sent
     * as given, with no named fields.
     */
    @o("/user/profile")
    i0<ResetModel> updateProfileBody(@i_2("Auth") String token, @k.b0.a e0 body);

    @e_2
    @o("/passport/quickLogin")
    i0<LoginModel> quickLogin(@k.b0.c_2("mobile") String mobile,
                              @k.b0.c_2("code") String code);

    @e_2
    @o("/passport/register")
    i0<RegisterModel> register(@k.b0.c_2("mobile") String mobile,
                               @k.b0.c_2("password") String password,
                               @k.b0.c_2("code") String code);

    /**
     * Sends its token under the "token" header and uses the "/users" path prefix. It is also the
     * only method with a fixed Accept header.
     */
    @k_2("Accept: application/json")
    @o("/users/fundInfo")
    i0<BaseModel> getFundInfo(@i_2("token") String token);

    /**
     * Same path as updateProfileBody, but sends only "username".
     */
    @e_2
    @o("/user/profile")
    i0<ResetModel> updateUsername(@i_2("Auth") String token,
                                  @k.b0.c_2("username") String username);

    @f_2("/user/profile")
    i0<UserInfoModel> getUserInfo(@i_2("Auth") String token);

    @e_2
    @o("/passport/modifyMobile")
    i0<BindPhoneModel> modifyMobile(@i_2("Auth") String token,
                                    @k.b0.c_2("mobile") String mobile,
                                    @k.b0.c_2("code") String code);

    /**
     * Takes an email address as a query value and no sms type. RequestHelper.sendVerification
     * picks between this and sendSms.
     */
    @f_2("/passport/sendEmail")
    i0<BaseModel> sendEmail(@t("email") String email);

    @f_2("/passport/authInfo")
    i0<BindStatusModel> getBindStatus(@i_2("Auth") String token);

    /**
     * Argument order is mobile, code, password, unlike register's mobile, password, code. Keep
     * each call site matched to its own order.
     */
    @e_2
    @o("/passport/resetPwd")
    i0<RegisterModel> resetPassword(@k.b0.c_2("mobile") String mobile,
                                    @k.b0.c_2("code") String code,
                                    @k.b0.c_2("password") String password);

    @f_2("/vip/records")
    i0<PayLogModel> getPayLog(@i_2("Auth") String token);

    @f_2("/system/checkVersion")
    i0<UpdateAppModel> checkVersion(@t("channel") String channel);

    @e_2
    @o("/passport/modifyPwd")
    i0<BindPhoneModel> modifyPassword(@i_2("Auth") String token,
                                      @k.b0.c_2("mobile") String mobile,
                                      @k.b0.c_2("oldPwd") String oldPwd,
                                      @k.b0.c_2("newPwd") String newPwd);

    @f_2("/vip/packages")
    i0<VipListModel> getVipPackages(@i_2("Auth") String token);

    /**
     * Sends only the Auth header and no fields.
     */
    @o("/passport/deregister")
    i0<BaseModel> deregister(@i_2("Auth") String token);

    /**
     * Same fields as thirdLogin, plus a mobile and a code.
     */
    @e_2
    @o("/passport/thirdLoginExt")
    i0<LoginModel> thirdLoginExt(@k.b0.c_2("openid") String openid,
                                 @k.b0.c_2("accessToken") String accessToken,
                                 @k.b0.c_2("authName") String authName,
                                 @k.b0.c_2("mobile") String mobile,
                                 @k.b0.c_2("code") String code);

    @e_2
    @o("/passport/localLogin")
    i0<LoginModel> localLogin(@k.b0.c_2("mobile") String mobile,
                              @k.b0.c_2("password") String password);

    @e_2
    @o("/passport/bindMobile")
    i0<BindPhoneModel> bindMobile(@i_2("Auth") String token,
                                  @k.b0.c_2("mobile") String mobile,
                                  @k.b0.c_2("code") String code);

    @e_2
    @o("/passport/thirdLogin")
    i0<LoginModel> thirdLogin(@k.b0.c_2("openid") String openid,
                              @k.b0.c_2("accessToken") String accessToken,
                              @k.b0.c_2("authName") String authName);

    /**
     * smsType is passed through unchanged. Its values are decided by the callers.
     */
    @f_2("/passport/sendSms")
    i0<BaseModel> sendSms(@t("mobile") String mobile, @t("smsType") String smsType);

}
