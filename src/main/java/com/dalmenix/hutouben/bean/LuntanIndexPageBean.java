/*
 * Serializable page model holding a banner list, a top-post list and an all-post list, plus count
 * strings for the two post lists. Every nested class is static and implements Serializable, so
 * entries can be built and serialized without an outer instance. All members are plain field
 * accessors. Counts and lists are set independently, so nothing keeps posts_top_count equal to
 * posts_top.size().
 */
package com.dalmenix.hutouben.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared here or in the nested classes, Java derives one from each
 * class's shape, so adding or removing fields makes previously serialized instances fail to load.
 */
public class LuntanIndexPageBean implements Serializable{

	private String posts_top_count;
	private String posts_all_count;
	/**
	 * Serializing the page succeeds only if the list objects assigned here are serializable
	 * implementations, such as ArrayList.
	 */
	private List<BannersEntity> banners;
	private List<PostsTopEntity> posts_top;
	private List<PostsAllEntity> posts_all;

	public void setPosts_top_count(String posts_top_count){
		this.posts_top_count = posts_top_count;
	}

	public void setPosts_all_count(String posts_all_count){
		this.posts_all_count = posts_all_count;
	}

	public void setBanners(List<BannersEntity> banners){
		this.banners = banners;
	}

	public void setPosts_top(List<PostsTopEntity> posts_top){
		this.posts_top = posts_top;
	}

	public void setPosts_all(List<PostsAllEntity> posts_all){
		this.posts_all = posts_all;
	}

	public String getPosts_top_count(){
		return posts_top_count;
	}

	public String getPosts_all_count(){
		return posts_all_count;
	}

	public List<BannersEntity> getBanners(){
		return banners;
	}

	public List<PostsTopEntity> getPosts_top(){
		return posts_top;
	}

	public List<PostsAllEntity> getPosts_all(){
		return posts_all;
	}

	/**
	 * Static and Serializable, unlike the inner classes of the other beans, so new BannersEntity()
	 * works without an enclosing page.
	 */
	public static class BannersEntity implements Serializable{

		private String url;
		/**
		 * url_type is a string whose values this class does not interpret.
		 */
		private String url_type;
		private String notes;
		private String img;
		private String title;

		public void setUrl(String url){
			this.url = url;
		}

		public void setUrl_type(String url_type){
			this.url_type = url_type;
		}

		public void setNotes(String notes){
			this.notes = notes;
		}

		public void setImg(String img){
			this.img = img;
		}

		public void setTitle(String title){
			this.title = title;
		}

		public String getUrl(){
			return url;
		}

		public String getUrl_type(){
			return url_type;
		}

		public String getNotes(){
			return notes;
		}

		public String getImg(){
			return img;
		}

		public String getTitle(){
			return title;
		}
	}

	/**
	 * A lighter post summary than PostsAllEntity: id, author, title, times, views and reply
	 * counts, without content, likes or images.
	 */
	public static class PostsTopEntity implements Serializable{

		private int id;
		private int uid;
		private String title;
		/**
		 * Times are ints and must fit int range; update_time_desc is a separate string, and
		 * nothing here derives it from update_time.
		 */
		private int create_time;
		private int update_time;
		private int views;
		private String uname;
		/**
		 * replys_count and replys_direct_count are separate values, and neither is computed from
		 * the other here.
		 */
		private int replys_count;
		private int replys_direct_count;
		private String update_time_desc;

		public void setId(int id){
			this.id = id;
		}

		public void setUid(int uid){
			this.uid = uid;
		}

		public void setTitle(String title){
			this.title = title;
		}

		public void setCreate_time(int create_time){
			this.create_time = create_time;
		}

		public void setUpdate_time(int update_time){
			this.update_time = update_time;
		}

		public void setViews(int views){
			this.views = views;
		}

		public void setUname(String uname){
			this.uname = uname;
		}

		public void setReplys_count(int replys_count){
			this.replys_count = replys_count;
		}

		public void setReplys_direct_count(int replys_direct_count){
			this.replys_direct_count = replys_direct_count;
		}

		public void setUpdate_time_desc(String update_time_desc){
			this.update_time_desc = update_time_desc;
		}

		public int getId(){
			return id;
		}

		public int getUid(){
			return uid;
		}

		public String getTitle(){
			return title;
		}

		public int getCreate_time(){
			return create_time;
		}

		public int getUpdate_time(){
			return update_time;
		}

		public int getViews(){
			return views;
		}

		public String getUname(){
			return uname;
		}

		public int getReplys_count(){
			return replys_count;
		}

		public int getReplys_direct_count(){
			return replys_direct_count;
		}

		public String getUpdate_time_desc(){
			return update_time_desc;
		}
	}

	/**
	 * Full post entry, with content, flag-like ints, like counts, repeat data and an image list.
	 */
	public static class PostsAllEntity implements Serializable{

		private int id;
		private int uid;
		private String title;
		private int create_time;
		private int update_time;
		private String content;
		/**
		 * top, special, has_like and reply_limit are ints whose meaning is not defined here; a
		 * missing key leaves 0.
		 */
		private int top;
		private int special;
		private int reply_limit;
		private int views;
		/**
		 * repeat_id, repeat_info and repeat_count arrive as separate fields and are not
		 * cross-checked.
		 */
		private int repeat_id;
		private String uname;
		private int replys_count;
		private int replys_direct_count;
		private int has_like;
		private int likes;
		private String create_time_desc;
		/**
		 * Nested object; null when the key is missing.
		 */
		private RepeatInfoEntity repeat_info;
		private int repeat_count;
		/**
		 * Image list held as List<String>; null when absent, and it must be a serializable list
		 * for the post to serialize.
		 */
		private List<String> img;

		public void setId(int id){
			this.id = id;
		}

		public void setUid(int uid){
			this.uid = uid;
		}

		public void setTitle(String title){
			this.title = title;
		}

		public void setCreate_time(int create_time){
			this.create_time = create_time;
		}

		public void setUpdate_time(int update_time){
			this.update_time = update_time;
		}

		public void setContent(String content){
			this.content = content;
		}

		public void setTop(int top){
			this.top = top;
		}

		public void setSpecial(int special){
			this.special = special;
		}

		public void setReply_limit(int reply_limit){
			this.reply_limit = reply_limit;
		}

		public void setViews(int views){
			this.views = views;
		}

		public void setRepeat_id(int repeat_id){
			this.repeat_id = repeat_id;
		}

		public void setUname(String uname){
			this.uname = uname;
		}

		public void setReplys_count(int replys_count){
			this.replys_count = replys_count;
		}

		public void setReplys_direct_count(int replys_direct_count){
			this.replys_direct_count = replys_direct_count;
		}

		public void setHas_like(int has_like){
			this.has_like = has_like;
		}

		public void setLikes(int likes){
			this.likes = likes;
		}

		public void setCreate_time_desc(String create_time_desc){
			this.create_time_desc = create_time_desc;
		}

		public void setRepeat_info(RepeatInfoEntity repeat_info){
			this.repeat_info = repeat_info;
		}

		public void setRepeat_count(int repeat_count){
			this.repeat_count = repeat_count;
		}

		public void setImg(List<String> img){
			this.img = img;
		}

		public int getId(){
			return id;
		}

		public int getUid(){
			return uid;
		}

		public String getTitle(){
			return title;
		}

		public int getCreate_time(){
			return create_time;
		}

		public int getUpdate_time(){
			return update_time;
		}

		public String getContent(){
			return content;
		}

		public int getTop(){
			return top;
		}

		public int getSpecial(){
			return special;
		}

		public int getReply_limit(){
			return reply_limit;
		}

		public int getViews(){
			return views;
		}

		public int getRepeat_id(){
			return repeat_id;
		}

		public String getUname(){
			return uname;
		}

		public int getReplys_count(){
			return replys_count;
		}

		public int getReplys_direct_count(){
			return replys_direct_count;
		}

		public int getHas_like(){
			return has_like;
		}

		public int getLikes(){
			return likes;
		}

		public String getCreate_time_desc(){
			return create_time_desc;
		}

		public RepeatInfoEntity getRepeat_info(){
			return repeat_info;
		}

		public int getRepeat_count(){
			return repeat_count;
		}

		public List<String> getImg(){
			return img;
		}

		/**
		 * Static and nested inside PostsAllEntity, so it is created as new
		 * PostsAllEntity.RepeatInfoEntity(); it holds only the single temp string.
		 */
		public static class RepeatInfoEntity implements Serializable{

			private String temp;

			public void setTemp(String temp){
				this.temp = temp;
			}

			public String getTemp(){
				return temp;
			}
		}
	}
}
