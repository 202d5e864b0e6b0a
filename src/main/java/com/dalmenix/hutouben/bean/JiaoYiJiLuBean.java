/*
 * Holds a count string and a list of record entries whose amounts, types, times and ids are ints,
 * with only reason as text; all members are plain accessors.
 */
package com.dalmenix.hutouben.bean;

import java.util.List;

public class JiaoYiJiLuBean{

	private String count;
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

	public class ListEntity{

		/**
		 * Because these are ints, every incoming value must be a whole number within int range,
		 * and a missing key leaves 0 rather than null, so an absent amount cannot be told from
		 * zero.
		 */
		private int after_money;
		private String reason;
		private int before_money;
		private int dtree_type;
		private int create_time;
		private int id;
		private int wallet_type;
		private int uid;
		/**
		 * Nothing here checks that after_money equals before_money plus plus minus minus; the
		 * values are stored as received.
		 */
		private int minus;
		private int plus;

		public void setUid(int uid){
			this.uid = uid;
		}

		public void setMinus(int minus){
			this.minus = minus;
		}

		public void setReason(String reason){
			this.reason = reason;
		}

		public void setCreate_time(int create_time){
			this.create_time = create_time;
		}

		public void setBefore_money(int before_money){
			this.before_money = before_money;
		}

		public void setAfter_money(int after_money){
			this.after_money = after_money;
		}

		public void setWallet_type(int wallet_type){
			this.wallet_type = wallet_type;
		}

		public void setId(int id){
			this.id = id;
		}

		public void setPlus(int plus){
			this.plus = plus;
		}

		public void setDtree_type(int dtree_type){
			this.dtree_type = dtree_type;
		}

		public int getUid(){
			return uid;
		}

		public int getMinus(){
			return minus;
		}

		public String getReason(){
			return reason;
		}

		public int getCreate_time(){
			return create_time;
		}

		public int getBefore_money(){
			return before_money;
		}

		public int getAfter_money(){
			return after_money;
		}

		public int getWallet_type(){
			return wallet_type;
		}

		public int getId(){
			return id;
		}

		public int getPlus(){
			return plus;
		}

		public int getDtree_type(){
			return dtree_type;
		}
	}
}
