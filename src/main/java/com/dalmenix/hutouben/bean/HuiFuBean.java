package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 帖子回复列表,JavaBean
 * One page of the replies to a post. Ids are numbers: ToPicDetailActivity compares a reply id
 * with the int it deletes.
 */
public class HuiFuBean {

    private List<TopicList> list;

    public List<TopicList> getList() {
        return list;
    }

    /**
     * One reply to the post, with the first replies made to it in replys_info.
     */
    public static class TopicList {

        private int id;
        private int pid;
        private int uid;
        private int to_uid;
        private String uname;
        private String content;
        private String create_time_desc;
        private int replys_count;
        private List<ReplysInfoEntity> replys_info;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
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

        public String getContent() {
            return content;
        }

        public String getCreate_time_desc() {
            return create_time_desc;
        }

        public int getReplys_count() {
            return replys_count;
        }

        public List<ReplysInfoEntity> getReplys_info() {
            return replys_info;
        }

        public static class ReplysInfoEntity {

            private String uname;
            private String content;

            public String getUname() {
                return uname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
