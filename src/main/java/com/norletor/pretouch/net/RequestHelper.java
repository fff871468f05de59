/*
 * Static entry point for the backend. Each public method builds one ApiService call through
 * ServerAPI.getAPI() and passes it, together with the caller's observer, to subscribe. subscribe
 * does the network work off the main thread and delivers the result on the Android main thread.
 * Nothing is returned, so results arrive only through the observer. Cancelling is only possible
 * through the Disposable handed to that observer's onSubscribe. bindPhone and sendVerification are
 * the two methods that choose between endpoints based on their input.
 */
package com.norletor.pretouch.net;

import account.net.ServerAPI;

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
import com.norletor.pretouch.utils.OtherUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.RequestBody;

public class RequestHelper {
    /**
     * 绑定第三方登录
     */
    public static void bindThirdAuth(String token, String openid, String
            accessToken, String authName, BaseObserver<BindAuthModel> observer) {
            // The arguments are forwarded in the same order the ApiService method declares them.
            subscribe( ServerAPI.getAPI().bindThirdAuth(token,openid, accessToken, authName),
                    observer);
    }

    /**
     * 查询支付状态
     */
    public static void queryPayStatus(String token, String tradeNo, String orderId,
                                      BaseObserver<PayStatusModel> observer) {
        // tradeNo is sent as the form field "orderNo" and orderId as "tradeSign". The names do not
        // match, so keep this positional order.
        subscribe(ServerAPI.getAPI().queryPayStatus(token, tradeNo, orderId), observer);

    }

    //绑定手机修改手机号
    public static void bindPhone(String token, String phone, String code,boolean isBindPhone, BaseObserver<BindPhoneModel> observer) {
        // When the flag is true, modifyMobile is called. When it is false, bindMobile is called.
        // Both take the same token, phone and code, and both report a BindPhoneModel.
        if (isBindPhone) {
            subscribe(ServerAPI.getAPI().modifyMobile(token, phone, code), observer);
        } else {
            subscribe(ServerAPI.getAPI().bindMobile(token, phone, code), observer);
        }
    }


    /**
     * 得到绑定的状态
     */
    public static void getBindStatus(String token,BaseObserver<BindStatusModel> observer){
        // This is a token-only call, and the result reaches the observer on the main thread.
        subscribe(ServerAPI.getAPI().getBindStatus(token),observer);
    }

    /**
     * 重置用户密码
     */
    public static void changePassword(String token, String mobile, String oldPwd, String newPwd, BaseObserver<BindPhoneModel> observer) {
        // The mobile number is passed along with the old and new passwords, in the order the
        // endpoint expects.
        subscribe(ServerAPI.getAPI().modifyPassword(token, mobile, oldPwd, newPwd), observer);
    }

    //第三方登录
    public static void thirdLoginExt(String openid,String accessToken ,String authName,
                                     String mobile,String code, BaseObserver<LoginModel> observer){
        // All five values are forwarded unchanged as form fields.
        subscribe(ServerAPI.getAPI().thirdLoginExt(openid,accessToken,authName,mobile,code),observer);
    }


    /**
     * 带上token得到支付记录
     */
    public static void getPayLog(String token,BaseObserver<PayLogModel> mineListObserver){
        // The observer receives the purchase records for the account that owns the token.
        subscribe(ServerAPI.getAPI().getPayLog(token),mineListObserver);
    }


    /**
     * 发送验证码，邮箱地址走邮件，否则走短信
     */
    public static void sendVerification(String mobile,String smsType, BaseObserver<BaseModel> observer) {
        // Any value OtherUtils.isEmail treats as an email goes to sendEmail, and smsType is dropped.
        // Everything else, including empty input, goes to sendSms.
        if (OtherUtils.isEmail(mobile)) {
            // The address is sent as the "email" query parameter.
            subscribe(ServerAPI.getAPI().sendEmail(mobile), observer);

        }else {
            // A null smsType is left out of the URL by Retrofit.
            subscribe(ServerAPI.getAPI().sendSms(mobile,smsType), observer);

        }

    }

    //修改用户名
    public static void updateUsername(String token, String username, BaseObserver<ResetModel> observer) {
        // The only field sent is the username. To change other profile fields, use updateProfile.
        subscribe(ServerAPI.getAPI().updateUsername(token, username), observer);

    }

    /**
     * 忘记密码
     */
    public static void resetPassword(String mobile, String code,String newPwd,BaseObserver<RegisterModel> observer){
        // newPwd fills the endpoint's "password" field. The order mobile, code, password matches
        // resetPassword in ApiService.
        subscribe(ServerAPI.getAPI().resetPassword(mobile,code,newPwd),observer);
    }

    //得到个人信息
    public static void getUserInfo(String token,BaseObserver<UserInfoModel> baseObserver) {
        // This is a GET with the token, and the observer receives a UserInfoModel.
        subscribe(ServerAPI.getAPI().getUserInfo(token), baseObserver);
    }

    public static void getVipPackages(String token, BaseObserver<VipListModel> observer) {
        // This is a token-only call, and the result is a VipListModel.
        subscribe(ServerAPI.getAPI().getVipPackages(token), observer);
    }

    //Vip状态
    public static void getVipStatus(String token, BaseObserver<StatusModel> observer) {
        // This is a token-only GET, and the result is a StatusModel.
        subscribe(ServerAPI.getAPI().getVipStatus(token), observer);
    }

    //  编辑个人资料
    public static void updateProfile(String token, RequestBody body, BaseObserver<ResetModel> observer) {
        // The RequestBody is sent exactly as the caller built it, so its content type and encoding
        // are the caller's to set.
        subscribe(ServerAPI.getAPI().updateProfileBody(token, body), observer);
    }

    //用户登录
    public static void localLogin(String mobile, String password, BaseObserver<LoginModel> observer) {
        // The login uses only the mobile number and password, with no token.
        subscribe(ServerAPI.getAPI().localLogin(mobile, password), observer);

    }

    //注销
    public static void deregister(String auth, BaseObserver<BaseModel> observer) {
        // The token is passed as the Auth header, and there is no body.
        subscribe(ServerAPI.getAPI().deregister(auth), observer);
    }


    // 第三方登录
    public static void thirdLogin(String openId, String accessToken,
                                  String authName, BaseObserver<LoginModel> observer) {
        // openId, accessToken and authName are forwarded unchanged.
        subscribe(ServerAPI.getAPI().thirdLogin(openId, accessToken, authName), observer);
    }


//    创建支付订单
    public static void createVipOrder(String token, String payType, String pid, BaseObserver<PayOrderModel> orderModelBaseObserver) {
        // payType and pid are sent as form fields, and the observer receives a PayOrderModel.
        subscribe(ServerAPI.getAPI().createVipOrder(token,payType,pid), orderModelBaseObserver);

    }
//    快捷登录
    public static void quickLogin(String mobile, String code, BaseObserver<LoginModel> observer) {
        // The mobile number and code are forwarded as form fields.
        subscribe(ServerAPI.getAPI().quickLogin(mobile, code), observer);
    }


//    注册
    public static void register(String mobile, String password, String code,BaseObserver<RegisterModel> observer) {
        // The call order mobile, password, code is the same as ApiService.register.
        subscribe(ServerAPI.getAPI().register(mobile,password,code),observer);
    }


    /**
     * Subscription runs on Schedulers.io(), because the subscribeOn nearest the source decides
     * where subscription happens. observeOn then moves onNext, onError and onComplete to the main
     * thread, so observers can update views and show toasts.
     */
    private static <T> void subscribe(Observable<T> source, Observer<T> observer) {
        source.subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }



    public static void checkVersion(String channel, BaseObserver<UpdateAppModel> updateAppModelBaseObserver) {

        // The channel goes in the query string, and no token is needed.
        subscribe(ServerAPI.getAPI().checkVersion(channel), updateAppModelBaseObserver);
    }
}
