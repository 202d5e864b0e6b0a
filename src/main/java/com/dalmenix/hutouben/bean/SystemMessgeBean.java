/*
 * Holds a count string and a list of ListEntity records, each a set of string fields such as
 * title, sender and receiver ids, statuses and texts. Every accessor stores or returns its value
 * as given. Nothing relates count to the list, so a caller that needs the number of entries must
 * read it from getList().
 */
package com.dalmenix.hutouben.bean;


import java.util.List;

/**
 * 系统消息中心参数,javaBean
 */

public class SystemMessgeBean {
    /**
     * count is set independently of list and is a String, so it may differ from list.size() and
     * must be parsed before any arithmetic.
     */
    private String count;
    /**
     * The list is kept by reference, so changes made to the list passed to setList or returned by
     * getList show up in this bean; it is null until set.
     */
    private List<ListEntity> list;

    public void setCount(String count) {
        this.count = count;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getCount() {
        return count;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * ListEntity is an inner (non-static) class, so each instance holds a reference to a
     * SystemMessgeBean and can only be created through one, as in bean.new ListEntity().
     */
    public class ListEntity {
        /**
         * create_time and send_time are separate strings: setting one does not change the other,
         * and no format is checked.
         */
        private String create_time;
        private String send_time;
        private String from_name;
        private String status;
        private String title;
        /**
         * msg_id and id are distinct fields with independent setters, and nothing here keeps them
         * equal.
         */
        private String msg_id;
        private String from_id;
        private String to_id;
        /**
         * status and msg_status are likewise separate strings, each read and written only through
         * its own pair of accessors.
         */
        private String msg_status;
        private String id;
        private String dtree_type;
        private String summary;
        /**
         * The reply's text as the server sends it (a JSON string).
         */
        private String content;
        private String extra;
        /**
         * The text that was answered, as the server sends it.
         */
        private String post_content;

        public String getPost_content() {
            return post_content;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
        }

        public String getFrom_name() {
            return from_name;
        }

        public void setFrom_name(String from_name) {
            this.from_name = from_name;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setFrom_id(String from_id) {
            this.from_id = from_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setTo_id(String to_id) {
            this.to_id = to_id;
        }

        public void setMsg_status(String msg_status) {
            this.msg_status = msg_status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDtree_type(String dtree_type) {
            this.dtree_type = dtree_type;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSummary() {
            return summary;
        }

        public String getFrom_id() {
            return from_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTo_id() {
            return to_id;
        }

        public String getMsg_status() {
            return msg_status;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDtree_type() {
            return dtree_type;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getExtra() {
            return extra;
        }

        public String getId() {
            return id;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public String getStatus() {
            return status;
        }
    }
}
