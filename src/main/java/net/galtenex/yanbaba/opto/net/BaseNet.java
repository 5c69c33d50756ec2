/*
 * Holds the server endpoint URLs as public constants, one per user, service-type and demand-list
 * operation. Request classes extend it so they can use the names without qualification; Register,
 * for example, posts to register_url. GetNeedList and GetNeedListOfList do not read these
 * constants. They write their nearby-services address inline, so changing a constant here leaves
 * those two calls unchanged. Each constant is a plain String, so any class in the program can read
 * it.
 */
package net.galtenex.yanbaba.opto.net;

public class BaseNet {
    //	用户：注册
    public static final String register_url ="https://www.service.example/api/user/signupoptometrist";
    //	用户：登录
    public static final String login_url = "https://www.service.example/api/user/signin";
    //	用户：获取个人信息
    public static final String get_my_info_url ="https://www.service.example/api/user/profile";
    //	用户：修改个人信息
    public static final String updata_my_info_url = "https://www.service.example/api/user/changeprofile";
    //	用户：获取验证码
    public static final String get_captcha_url = "https://www.service.example/api/user/verifycode";
    //	用户：验证验证码
    public static final String check_captcha_url = "https://www.service.example/api/user/validcode";
    //	用户：修改密码
    public static final String update_password_url = "https://www.service.example/api/user/forgetpassword";
    //	服务类：获取服务项目列表
    public static final String get_service_item_list_url = "https://www.service.example/api/servicetype/list";
    //	服务类：添加服务
    public static final String add_service_url = "https://www.service.example/api/servicetype/createserve";
    //	服务类：获取我的服务项目列表
    public static final String get_my_service_url = "https://www.service.example/api/servicetype/servelist";
    //   根据gps获取需求列表
    public static final String get_need_list_url = "https://www.service.example/api/servicetype/demandlist";
    //  删除服务
    public static final String delete_service_url = "https://www.service.example/api/servicetype/deleteserve";
}
