/*
 * Package-private contract for the grid password view: set, clear and read the password, switch
 * its visibility, pick a PasswordType, and register a change listener nested in GridPasswordView.
 */
package net.galtenex.yanbaba.opto.gridpasswordview;

interface PasswordView {
    void setPassword(String password);

    void clearPassword();

    void togglePasswordVisibility();

    void setPasswordVisibility(boolean visible);

    String getPassWord();

    void setPasswordType(PasswordType passwordType);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);
}
