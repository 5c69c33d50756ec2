/*
 * Plain data holder for one answer entry. Every field is a String reached through a getter and
 * setter pair, with no validation or conversion, and each field stays null until its setter runs.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 我的回答列表的实体类：评论内容、评论人，以及所回答的问题（提问人的昵称、头像、时间）
 */
public class AllRevertBean {

    /**
     * id and revertId are separate fields, and neither is derived from the other.
     */
    private String id;
    private String user_reviews;
    private String comment;
    private String nickname;
    /**
     * The update time is kept as text, so callers must parse it before sorting or formatting.
     */
    private String update_at;
    private String avatar;
    private String name;
    /**
     * nickname2, avatar2 and update_at2 form a second set beside nickname, avatar and update_at.
     * Each set is stored on its own, and nothing here copies one into the other.
     */
    private String nickname2;
    private String avatar2;
    private String update_at2;
    private String problem;
    private String user_id;
    private String revertId;
    /**
     * with_maps is stored as raw text and is not parsed into another form here.
     */
    private String with_maps;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname2() {
        return nickname2;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getUpdate_at2() {
        return update_at2;
    }

    public void setUpdate_at2(String update_at2) {
        this.update_at2 = update_at2;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRevertId() {
        return revertId;
    }

    public void setRevertId(String revertId) {
        this.revertId = revertId;
    }

    public String getWith_maps() {
        return with_maps;
    }

    public void setWith_maps(String with_maps) {
        this.with_maps = with_maps;
    }
}
