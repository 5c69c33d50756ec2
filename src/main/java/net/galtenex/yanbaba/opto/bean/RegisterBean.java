/*
 * Holds the outcome of one registration as plain mutable fields: the account id, password and
 * phone number, a success flag and an error description. Each getter returns the value last given
 * to its setter, and a new bean has null strings and a false flag.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 注册结果，注册完成后通过 EventBus 发出
 */
public class RegisterBean {

    private String id;
    private String password;
    private String phoneNumber;
    /**
     * Nothing here ties errorDesc to this flag; the two are set separately, so a reader has to
     * check the flag itself.
     */
    private boolean isSucceed;
    private String errorDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(boolean isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
