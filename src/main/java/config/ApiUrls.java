/*
 * Holds the SDK's server endpoint URLs as constants, each built by appending a path to one base
 * address. The base is chosen once, when the class is first loaded, from
 * ParamsBuilder.isTestServe(): the test host when it returns true, the production host otherwise.
 */
package config;

import com.garneria.bgsdk.plugin.ParamsBuilder;

public class ApiUrls {

    /**
     * Static fields initialize in textual order, so baseUrl is set before every URL below it. A
     * later change in the test-server flag does not reach these already-built strings.
     */
    public static final String baseUrl = ParamsBuilder.isTestServe()? "http://test-sdkapi.example" : "https://sdkapi.example";
    //激活
    public static final String activateUrl = baseUrl + "/api/app/activate";
    //初始化接口
    public static final String initAnUrl = baseUrl + "/api/app/init-an";

    // 账号登录接口
    public static final String loginUrl = baseUrl + "/api/user/login";
    // 账号注册接口
    public static final String registerUrl = baseUrl + "/api/user/register";

    // 邮箱注册接口
    public static final String emailRegisterUrl = baseUrl + "/api/user/email-register";

    //修改密码
    public static final String changePasswordUrl = baseUrl + "/api/user/change-password";

    //角色信息同步
    public static final String syncRoleUrl = baseUrl + "/api/user/sync-role";

    static {
        // 返回值未使用
        ParamsBuilder.isTestServe();
    }

    // 第三方登录接口
    public static final String thirdLoginUrl = baseUrl + "/api/user/third-login";
    // 绑定第三方账号接口
    public static final String bindThirdAccountUrl = baseUrl + "/api/user/bind-third-account";
    // 服务器下定单地址
    public static final String payOrderUrl = baseUrl + "/api/pay/order";
    // 校验Google返回的支付结果
    public static final String checkGoogleReceiptUrl = baseUrl + "/api/pay/check-google-receipt";
    //查询绑定第三方的账号
    public static final String getThirdAccountsUrl = baseUrl + "/api/user/get-third-accounts";
    // 发送邮箱验证码接口
    public static final String sendEmailCodeUrl = baseUrl + "/api/user/send-email-code";
    // 绑定邮箱接口
    public static final String bindEmailUrl = baseUrl + "/api/user/bind-email";
    // 通过邮箱找回密码接口
    public static final String emailLookPasswordUrl = baseUrl + "/api/user/email-look-password";
}
