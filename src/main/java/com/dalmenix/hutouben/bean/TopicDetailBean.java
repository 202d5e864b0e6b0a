/*
 * Holds one post's fields as mutable state: mostly strings, plus an img list of strings and a
 * nested RepeatInfoEntity. Every setter stores its argument unchanged and every getter returns the
 * stored reference, with no validation and no field computed from another. Fields that are never
 * set stay null.
 */
package com.dalmenix.hutouben.bean;


import java.util.List;

/**
 * 帖子详情,JavaBean
 */

public class TopicDetailBean {
    private String id;
    private String uid;
    private String title;
    /**
     * create_time and create_time_desc are set separately, as are update_time and
     * update_time_desc; neither is derived from the other, so a pair stays in step only if the
     * caller sets both.
     */
    private String create_time;
    private String update_time;
    /**
     * The post's text as the server sends it (a JSON string). getContent returns the same object
     * that was set.
     */
    private String content;
    /**
     * top, special, reply_limit and views are held as strings, so any numeric or flag meaning must
     * be parsed by the caller.
     */
    private String top;
    private String special;
    private String reply_limit;
    private String views;
    private String repeat_id;
    private String uname;
    /**
     * replys_count, replys_direct_count and likes are strings set independently of each other and
     * of any list here, so none is checked against another.
     */
    private String replys_count;
    private String replys_direct_count;
    /**
     * has_like and likes are separate fields: changing one does not adjust the other.
     */
    private String has_like;
    private String likes;
    private String create_time_desc;
    private String update_time_desc;
    /**
     * repeat_info stays null until setRepeat_info is called, so a call such as
     * getRepeat_info().getTemp() throws a NullPointerException unless the result is checked first.
     */
    private RepeatInfoEntity repeat_info;
    private String repeat_count;
    /**
     * img is kept by reference, so edits through the list given to setImg or returned by getImg
     * also change this bean's list.
     */
    private List<String> img;

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setReply_limit(String reply_limit) {
        this.reply_limit = reply_limit;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setRepeat_id(String repeat_id) {
        this.repeat_id = repeat_id;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setReplys_count(String replys_count) {
        this.replys_count = replys_count;
    }

    public void setReplys_direct_count(String replys_direct_count) {
        this.replys_direct_count = replys_direct_count;
    }

    public void setHas_like(String has_like) {
        this.has_like = has_like;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setCreate_time_desc(String create_time_desc) {
        this.create_time_desc = create_time_desc;
    }

    public void setUpdate_time_desc(String update_time_desc) {
        this.update_time_desc = update_time_desc;
    }

    public void setRepeat_info(RepeatInfoEntity repeat_info) {
        this.repeat_info = repeat_info;
    }

    public void setRepeat_count(String repeat_count) {
        this.repeat_count = repeat_count;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getContent() {
        return content;
    }

    public String getTop() {
        return top;
    }

    public String getSpecial() {
        return special;
    }

    public String getReply_limit() {
        return reply_limit;
    }

    public String getViews() {
        return views;
    }

    public String getRepeat_id() {
        return repeat_id;
    }

    public String getUname() {
        return uname;
    }

    public String getReplys_count() {
        return replys_count;
    }

    public String getReplys_direct_count() {
        return replys_direct_count;
    }

    public String getHas_like() {
        return has_like;
    }

    public String getLikes() {
        return likes;
    }

    public String getCreate_time_desc() {
        return create_time_desc;
    }

    public String getUpdate_time_desc() {
        return update_time_desc;
    }

    public RepeatInfoEntity getRepeat_info() {
        return repeat_info;
    }

    public String getRepeat_count() {
        return repeat_count;
    }

    public List<String> getImg() {
        return img;
    }

    /**
     * RepeatInfoEntity is a static nested class, so it can be created on its own without a
     * TopicDetailBean; it carries a single temp string.
     */
    public static class RepeatInfoEntity {
        private String temp;

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getTemp() {
            return temp;
        }
    }
}
