/*
 * Result subclass holding a login reply and the account it describes: result and message strings,
 * user id, profile fields, icon paths and uuid; unlike its package siblings it does not itself
 * implement Serializable.
 */
package com.travel.maintab.bean.dataUtil;

import com.travel.maintab.bean.Result;

public class LoginResult extends Result {
    public String result;
    public String message;
    public int id;
    public String localPath;//登录图标本地路径
    public String iconPath;//登录图标相对路径
    public String password;//密码
    public String email;
    public String phone;
    public String nickname;
    public String signature;
    public int sex;//性别
    public String account;//登录名(手机号，邮箱，或者昵称)
    public String uuid;
    public LoginResult(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public LoginResult() {
    }
}
