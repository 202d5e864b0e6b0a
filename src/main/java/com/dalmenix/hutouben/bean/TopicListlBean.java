package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 帖子列表,JavaBean
 * One page of posts (the forum list and the user's own posts). Ids and counters are numbers:
 * the screens pass the id on as an int extra and add to likes.
 */
public class TopicListlBean {

    private List<TopicList> list;

    public List<TopicList> getList() {
        return list;
    }

    public static class TopicList {

        private int id;
        private int uid;
        private String uname;
        private String title;
        private String content;
        /**
         * picture ids of the post
         */
        private List<String> img;
        private String create_time_desc;
        private int likes;
        private int has_like;
        private int replys_direct_count;
        /**
         * non-zero when the post reposts another one, which repeat_info then describes
         */
        private int repeat_count;
        private RepeatInfoEntity repeat_info;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImg() {
            return img;
        }

        public String getCreate_time_desc() {
            return create_time_desc;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getHas_like() {
            return has_like;
        }

        public void setHas_like(int has_like) {
            this.has_like = has_like;
        }

        public int getReplys_direct_count() {
            return replys_direct_count;
        }

        public int getRepeat_count() {
            return repeat_count;
        }

        public RepeatInfoEntity getRepeat_info() {
            return repeat_info;
        }

        /**
         * The reposted post.
         */
        public static class RepeatInfoEntity {

            private String uname;
            private String title;
            private String content;
            private List<String> img;

            public String getUname() {
                return uname;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public List<String> getImg() {
                return img;
            }
        }
    }
}
