/*
 * Holds nine string values: Date, Id and UserId, plus Am, Pm and Em, each paired with a matching
 * Tall value. The class has plain getters and setters and does no parsing.
 */
package net.galtenex.yanbaba.opto.bean;

/**接收后台返回的值的实体类
 */

public class SubscribeSelected {


    /**
     * Am : string
     * AmTall : string
     * Date : string
     * Em : string
     * EmTall : string
     * Id : string
     * Pm : string
     * PmTall : string
     * UserId : string
     */

    private String Am;
    /**
     * Nothing here keeps each value consistent with its Tall partner, so setting Am leaves AmTall
     * unchanged, and the same holds for Pm and Em.
     */
    private String AmTall;
    private String Date;
    private String Em;
    private String EmTall;
    private String Id;
    private String Pm;
    private String PmTall;
    /**
     * No field has a default, so any value the caller never sets, such as UserId, stays null.
     */
    private String UserId;

    public String getAm() {
        return Am;
    }

    public void setAm(String Am) {
        this.Am = Am;
    }

    public String getAmTall() {
        return AmTall;
    }

    public void setAmTall(String AmTall) {
        this.AmTall = AmTall;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getEm() {
        return Em;
    }

    public void setEm(String Em) {
        this.Em = Em;
    }

    public String getEmTall() {
        return EmTall;
    }

    public void setEmTall(String EmTall) {
        this.EmTall = EmTall;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getPm() {
        return Pm;
    }

    public void setPm(String Pm) {
        this.Pm = Pm;
    }

    public String getPmTall() {
        return PmTall;
    }

    public void setPmTall(String PmTall) {
        this.PmTall = PmTall;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
