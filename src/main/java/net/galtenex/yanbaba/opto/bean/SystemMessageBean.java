/*
 * Holds a system message's title and time as plain strings; the time is neither parsed nor
 * formatted here.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 系统消息的实体类
 */
public class SystemMessageBean {

    private String title;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
