/*
 * Keeps the logged-in user's id, account name, icon path and local path in memory; setLoginResult
 * copies all four from a LoginResult, and the setters change them one at a time.
 */
package com.travel.maintab.util;

import com.travel.maintab.bean.dataUtil.LoginResult;

/**
 * This is a Singleton class for save user's information after successfully log in.
 */

public class LoginSingleton {
    private int userAccount;
    private String account;
    private String iconPath;
    private String localPath;

    private static LoginSingleton s = null;

    /**
     * Public, so new creates a separate object; only getInstance hands out the shared one.
     */
    public LoginSingleton () {}

    /**
     * Synchronized so two threads calling it first cannot each create an instance.
     */
    public static synchronized LoginSingleton getInstance() {
        if (s == null) {
            s = new LoginSingleton();
        }

        return s;
    }

    /**
     * A null result throws NullPointerException on the first field read.
     */
    public void setLoginResult(LoginResult result) {
        this.userAccount = result.id;
        this.account = result.account;
        this.iconPath = result.iconPath;
        this.localPath = result.localPath;
    }

    public String getAccount() {
        return account;
    }

    public void setAccountName(String accountName) {
        this.account = accountName;

    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(int userAccount) {
        this.userAccount = userAccount;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
