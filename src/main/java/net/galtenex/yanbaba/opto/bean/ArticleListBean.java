/*
 * Data holder for one article list entry. It carries id, title, content, author names, update
 * time, a title image and an avatar, all as Strings through getters and setters, and each stays
 * null until set.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 文章列表的实体类
 */
public class ArticleListBean {

    private String id;
    private String title;
    private String content;
    private String name;
    private String nickname;
    /**
     * update_at is text, so any ordering or date formatting has to parse it first.
     */
    private String update_at;
    /**
     * img_title is held as a String and is handed as is to whatever loads the image.
     */
    private String img_title;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getImg_title() {
        return img_title;
    }

    public void setImg_title(String img_title) {
        this.img_title = img_title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
