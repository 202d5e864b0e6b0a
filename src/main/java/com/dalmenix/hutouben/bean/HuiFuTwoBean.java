/*
 * Stores one reply (id, parent pid, author, text, reply count) and the list of replies made to it.
 * It has only getters and no setters or constructor, so each field keeps its Java default (0 or
 * null) unless something fills it by reflection.
 */
package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 回复的回复列表,JavaBean
 * A reply (its own fields at the top) and one page of the replies made to it (replys_info).
 */
public class HuiFuTwoBean {

    /**
     * The ids are int, so an id that is never filled reads as 0 rather than null.
     */
    private int id;
    private int pid;
    private int uid;
    private String uname;
    private String content;
    private String create_time_desc;
    private int replys_count;
    /**
     * This stays null, not an empty list, when nothing fills it, so callers need a null check
     * before looping over it.
     */
    private List<RepeatInfoEntity> replys_info;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time_desc() {
        return create_time_desc;
    }

    public int getReplys_count() {
        return replys_count;
    }

    public List<RepeatInfoEntity> getReplys_info() {
        return replys_info;
    }

    /**
     * One reply to the reply. to_uid/to_uname name the user it answers.
     */
    public static class RepeatInfoEntity {

        /**
         * Like the outer fields, these ids default to 0 when left unfilled; rid is kept separate
         * from pid and id.
         */
        private int id;
        private int pid;
        private int rid;
        private int uid;
        private int to_uid;
        private String uname;
        private String to_uname;
        private String content;
        private String create_time_desc;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public int getRid() {
            return rid;
        }

        public int getUid() {
            return uid;
        }

        public int getTo_uid() {
            return to_uid;
        }

        public String getUname() {
            return uname;
        }

        public String getTo_uname() {
            return to_uname;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time_desc() {
            return create_time_desc;
        }
    }
}
