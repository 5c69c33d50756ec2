/*
 * Data holder for one answer in a consultation detail list. It holds the answerer's and the
 * inquirer's names and avatars as Strings, plus a static page count that all instances share.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 咨询详情中一条回答（评论）的实体类
 */
public class ConsultDetailBean {

    /**
     * 总页数，由列表接口返回，所有实例共用
     */
    public static String page_num;

    /**
     * page_num is static, so reading or writing it through the class or any instance touches the
     * same value. Loading a second list overwrites the page count left by the first.
     */
    public static String getPage_num() {
        return page_num;
    }

    public static void setPage_num(String page_num) {
        ConsultDetailBean.page_num = page_num;
    }

    private String id;
    private String user_reviews;
    private String comment;
    private String nickname;
    private String update_at;
    private String avatar;
    /**
     * The inquiry_ fields are stored separately from the answer's own nickname and avatar.
     */
    private String inquiry_nickname;
    private String inquiry_avatar;
    private String inquiry_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_reviews() {
        return user_reviews;
    }

    public void setUser_reviews(String user_reviews) {
        this.user_reviews = user_reviews;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInquiry_nickname() {
        return inquiry_nickname;
    }

    public void setInquiry_nickname(String inquiry_nickname) {
        this.inquiry_nickname = inquiry_nickname;
    }

    public String getInquiry_avatar() {
        return inquiry_avatar;
    }

    public void setInquiry_avatar(String inquiry_avatar) {
        this.inquiry_avatar = inquiry_avatar;
    }

    public String getInquiry_id() {
        return inquiry_id;
    }

    public void setInquiry_id(String inquiry_id) {
        this.inquiry_id = inquiry_id;
    }
}
