/*
 * Holds one date string and three values typed as Object, with plain getters and setters.
 */
package net.galtenex.yanbaba.opto.bean;

public class SubscribeForm {

    /**
     * Because these are Object, whatever is stored is kept as is, and readers must check or cast
     * the runtime type themselves.
     */
    private Object Am;
    private String Date;
    private Object Em;
    private Object Pm;

    public Object getAm() {
        return Am;
    }

    public void setAm(Object Am) {
        this.Am = Am;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public Object getEm() {
        return Em;
    }

    public void setEm(Object Em) {
        this.Em = Em;
    }

    public Object getPm() {
        return Pm;
    }

    public void setPm(Object Pm) {
        this.Pm = Pm;
    }
}
