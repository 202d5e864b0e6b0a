/*
 * Holds a paged order query result: a count string and a list of order entries, each with its own
 * list of item entries. No field has an annotation, so a reflective mapper such as Gson, used
 * elsewhere in this package, binds each JSON key to the field of the same name, and renaming a
 * field changes which key it reads. Getters return the stored references and setters replace them,
 * with no copying or checks.
 */
package com.dalmenix.hutouben.bean;

import java.util.List;

public class DingDanQuery{

	/**
	 * Kept as a string, so numeric use needs parsing that copes with null or non-numeric text;
	 * nothing here ties it to the size of list.
	 */
	private String count;
	/**
	 * Null when the key is absent, so iterate only after a null check.
	 */
	private List<ListEntity> list;

	public void setCount(String count){
		this.count = count;
	}

	public void setList(List<ListEntity> list){
		this.list = list;
	}

	public String getCount(){
		return count;
	}

	public List<ListEntity> getList(){
		return list;
	}

	/**
	 * A non-static inner class: building one by hand needs an enclosing DingDanQuery, as in
	 * query.new ListEntity().
	 */
	public class ListEntity{

		/**
		 * Amounts such as discount_money, goods_amount, post_price, price and pay_balance are all
		 * strings; any sum or comparison must parse them first, since string order puts "10"
		 * before "9".
		 */
		private String discount_money;
		private String note;
		/**
		 * createtime and updatetime are strings in whatever form the server sends; nothing parses
		 * them here.
		 */
		private String createtime;
		private String publisher_name;
		private String goods_amount;
		private String pay_code;
		/**
		 * The several status fields are opaque strings whose codes are not defined in this class.
		 */
		private String query_status;
		private String post_price;
		private String storeid;
		private String comment_status;
		/**
		 * A field of the same name exists on ItemsEntity, so an item carries the order_code of the
		 * order it was listed under.
		 */
		private String order_code;
		private String uid;
		private String order_status;
		private String pay_status;
		private String price;
		private String pay_balance;
		private String cs_status;
		/**
		 * A field named from is legal Java, so the JSON key from binds to it directly.
		 */
		private String from;
		private String pay_type;
		private String id;
		private String updatetime;
		/**
		 * Nested item list for this order; null when the key is absent.
		 */
		private List<ItemsEntity> items;
		private String status;

		public void setDiscount_money(String discount_money){
			this.discount_money = discount_money;
		}

		public void setNote(String note){
			this.note = note;
		}

		public void setCreatetime(String createtime){
			this.createtime = createtime;
		}

		public void setPublisher_name(String publisher_name){
			this.publisher_name = publisher_name;
		}

		public void setGoods_amount(String goods_amount){
			this.goods_amount = goods_amount;
		}

		public void setPay_code(String pay_code){
			this.pay_code = pay_code;
		}

		public void setQuery_status(String query_status){
			this.query_status = query_status;
		}

		public void setPost_price(String post_price){
			this.post_price = post_price;
		}

		public void setStoreid(String storeid){
			this.storeid = storeid;
		}

		public void setComment_status(String comment_status){
			this.comment_status = comment_status;
		}

		public void setOrder_code(String order_code){
			this.order_code = order_code;
		}

		public void setUid(String uid){
			this.uid = uid;
		}

		public void setOrder_status(String order_status){
			this.order_status = order_status;
		}

		public void setPay_status(String pay_status){
			this.pay_status = pay_status;
		}

		public void setPrice(String price){
			this.price = price;
		}

		public void setPay_balance(String pay_balance){
			this.pay_balance = pay_balance;
		}

		public void setCs_status(String cs_status){
			this.cs_status = cs_status;
		}

		public void setFrom(String from){
			this.from = from;
		}

		public void setPay_type(String pay_type){
			this.pay_type = pay_type;
		}

		public void setId(String id){
			this.id = id;
		}

		public void setUpdatetime(String updatetime){
			this.updatetime = updatetime;
		}

		public void setItems(List<ItemsEntity> items){
			this.items = items;
		}

		public void setStatus(String status){
			this.status = status;
		}

		public String getDiscount_money(){
			return discount_money;
		}

		public String getNote(){
			return note;
		}

		public String getCreatetime(){
			return createtime;
		}

		public String getPublisher_name(){
			return publisher_name;
		}

		public String getGoods_amount(){
			return goods_amount;
		}

		public String getPay_code(){
			return pay_code;
		}

		public String getQuery_status(){
			return query_status;
		}

		public String getPost_price(){
			return post_price;
		}

		public String getStoreid(){
			return storeid;
		}

		public String getComment_status(){
			return comment_status;
		}

		public String getOrder_code(){
			return order_code;
		}

		public String getUid(){
			return uid;
		}

		public String getOrder_status(){
			return order_status;
		}

		public String getPay_status(){
			return pay_status;
		}

		public String getPrice(){
			return price;
		}

		public String getPay_balance(){
			return pay_balance;
		}

		public String getCs_status(){
			return cs_status;
		}

		public String getFrom(){
			return from;
		}

		public String getPay_type(){
			return pay_type;
		}

		public String getId(){
			return id;
		}

		public String getUpdatetime(){
			return updatetime;
		}

		public List<ItemsEntity> getItems(){
			return items;
		}

		public String getStatus(){
			return status;
		}

		/**
		 * Nested two levels deep as non-static inner classes, so a hand-made instance needs a
		 * ListEntity, as in entry.new ItemsEntity().
		 */
		public class ItemsEntity{

			private String sku_desc;
			private String img;
			private String createtime;
			/**
			 * Quantity is a string here, unlike the int count of GouWuCheBean, so it must be
			 * parsed before arithmetic.
			 */
			private String count;
			private String weight;
			private String sku_id;
			/**
			 * ori_price and price are both strings, so any difference between them needs both
			 * parsed.
			 */
			private String ori_price;
			private String order_code;
			private String price;
			private String name;
			private String dt_goods_unit;
			private String id;
			/**
			 * psku_id and p_id are ids kept as strings; compare them with equals, not ==.
			 */
			private String psku_id;
			private String dt_origin_country;
			private String p_id;

			public void setSku_desc(String sku_desc){
				this.sku_desc = sku_desc;
			}

			public void setImg(String img){
				this.img = img;
			}

			public void setCreatetime(String createtime){
				this.createtime = createtime;
			}

			public void setCount(String count){
				this.count = count;
			}

			public void setWeight(String weight){
				this.weight = weight;
			}

			public void setSku_id(String sku_id){
				this.sku_id = sku_id;
			}

			public void setOri_price(String ori_price){
				this.ori_price = ori_price;
			}

			public void setOrder_code(String order_code){
				this.order_code = order_code;
			}

			public void setPrice(String price){
				this.price = price;
			}

			public void setName(String name){
				this.name = name;
			}

			public void setDt_goods_unit(String dt_goods_unit){
				this.dt_goods_unit = dt_goods_unit;
			}

			public void setId(String id){
				this.id = id;
			}

			public void setPsku_id(String psku_id){
				this.psku_id = psku_id;
			}

			public void setDt_origin_country(String dt_origin_country){
				this.dt_origin_country = dt_origin_country;
			}

			public void setP_id(String p_id){
				this.p_id = p_id;
			}

			public String getSku_desc(){
				return sku_desc;
			}

			public String getImg(){
				return img;
			}

			public String getCreatetime(){
				return createtime;
			}

			public String getCount(){
				return count;
			}

			public String getWeight(){
				return weight;
			}

			public String getSku_id(){
				return sku_id;
			}

			public String getOri_price(){
				return ori_price;
			}

			public String getOrder_code(){
				return order_code;
			}

			public String getPrice(){
				return price;
			}

			public String getName(){
				return name;
			}

			public String getDt_goods_unit(){
				return dt_goods_unit;
			}

			public String getId(){
				return id;
			}

			public String getPsku_id(){
				return psku_id;
			}

			public String getDt_origin_country(){
				return dt_origin_country;
			}

			public String getP_id(){
				return p_id;
			}
		}
	}
}
