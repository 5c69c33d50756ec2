/*
 * Data holder for one question entry: poster ids and name, text, avatar, six content icon slots
 * and a comment count, all as Strings. A static page count is shared by every instance.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 咨询中心问题的实体类：提问人、内容、最多6张图片、评论数
 */
public class QuestionBean {

    /**
     * 总页数，由列表接口返回，所有实例共用
     */
    public static String page_num;

    /**
     * page_num is static, so setting it through any instance or the class replaces the single
     * shared value used by every question.
     */
    public static String getPage_num() {
        return page_num;
    }

    public static void setPage_num(String page_num) {
        QuestionBean.page_num = page_num;
    }

    /**
     * uid and userId are separate fields, and neither is derived from the other.
     */
    private String uid;
    private String userId;
    private String content;
    /**
     * The six content icons use fixed slots indexed 0 to 5 rather than a list. Unused slots stay
     * null, and a seventh image has nowhere to go.
     */
    private String contentIcon0;
    private String contentIcon1;
    private String contentIcon2;
    private String contentIcon3;
    private String contentIcon4;
    private String contentIcon5;
    private String uIcon;
    private String userName;
    private String time;
    /**
     * The comment count is kept as text, so arithmetic on it needs parsing first.
     */
    private String comment_numebr;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentIcon0() {
        return contentIcon0;
    }

    public void setContentIcon0(String contentIcon0) {
        this.contentIcon0 = contentIcon0;
    }

    public String getContentIcon1() {
        return contentIcon1;
    }

    public void setContentIcon1(String contentIcon1) {
        this.contentIcon1 = contentIcon1;
    }

    public String getContentIcon2() {
        return contentIcon2;
    }

    public void setContentIcon2(String contentIcon2) {
        this.contentIcon2 = contentIcon2;
    }

    public String getContentIcon3() {
        return contentIcon3;
    }

    public void setContentIcon3(String contentIcon3) {
        this.contentIcon3 = contentIcon3;
    }

    public String getContentIcon4() {
        return contentIcon4;
    }

    public void setContentIcon4(String contentIcon4) {
        this.contentIcon4 = contentIcon4;
    }

    public String getContentIcon5() {
        return contentIcon5;
    }

    public void setContentIcon5(String contentIcon5) {
        this.contentIcon5 = contentIcon5;
    }

    public String getuIcon() {
        return uIcon;
    }

    public void setuIcon(String uIcon) {
        this.uIcon = uIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComment_numebr() {
        return comment_numebr;
    }

    public void setComment_numebr(String comment_numebr) {
        this.comment_numebr = comment_numebr;
    }
}
