/*
 * Serializable cart line that holds product, price, stock and shipping fields from the server plus
 * three client-side flags: selected, xiugai and deng. Most members are plain accessors. The
 * exception is getCount, which on its first call copies count into counts and clears deng, so
 * counts keeps the quantity seen at the first read while count stays free to change. Code that
 * compares count with counts gets that first-read value only if getCount ran before the first
 * setCount.
 */
package com.dalmenix.hutouben.bean;

import java.io.Serializable;

public class GouWuCheBean implements Serializable{

    /**
     * Client-side flag with no counterpart among the data fields; false by default.
     */
    boolean selected;

    public int getCounts(){
        return counts;
    }

    public void setCounts(int counts){
        this.counts = counts;
    }

    /**
     * Snapshot of count taken by the first getCount; setCounts overwrites it directly.
     */
    private int counts;

    public boolean isSelected(){
        return selected;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    private String sku_desc;
    private String item_status_desc;
    private String express;
    private String package_id;
    private String sku_pid;

    public String getSku_pid (){
        return sku_pid;
    }

    public void setSku_pid (String sku_pid){
        this.sku_pid = sku_pid;
    }

    public boolean isXiugai (){
        return xiugai;
    }

    public void setXiugai (boolean xiugai){
        this.xiugai = xiugai;
    }

    /**
     * Plain boolean flag, false by default, reached in this class only through isXiugai and
     * setXiugai.
     */
    boolean xiugai;

    public boolean isDeng (){
        return deng;
    }

    public void setDeng (boolean deng){
        this.deng = deng;
    }

    /**
     * Arms the snapshot in getCount: it starts true on construction, the first getCount clears it,
     * and setDeng(true) re-arms it so the next read copies count again. Java deserialization
     * restores the saved value instead of running this initializer, so a bean serialized after its
     * first read arrives with deng false.
     */
    boolean deng = true;

    public void setSku_desc(String sku_desc) {
         this.sku_desc = sku_desc;
     }
     public String getSku_desc() {
         return sku_desc;
     }

    public void setItem_status_desc(String item_status_desc) {
         this.item_status_desc = item_status_desc;
     }
     public String getItem_status_desc() {
         return item_status_desc;
     }

    public void setExpress(String express) {
         this.express = express;
     }
     public String getExpress() {
         return express;
     }

    public void setPackage_id(String package_id) {
         this.package_id = package_id;
     }
     public String getPackage_id() {
         return package_id;
     }

    public void setProduct_code(String product_code) {
         this.product_code = product_code;
     }
     public String getProduct_code() {
         return product_code;
     }

    public void setTax_rate(String tax_rate) {
         this.tax_rate = tax_rate;
     }
     public String getTax_rate() {
         return tax_rate;
     }

    public void setUid(String uid) {
         this.uid = uid;
     }
     public String getUid() {
         return uid;
     }

    public void setUpdate_time(String update_time) {
         this.update_time = update_time;
     }
     public String getUpdate_time() {
         return update_time;
     }

    public void setPrice(String price) {
         this.price = price;
     }
     public String getPrice() {
         return price;
     }

    public void setId(String id) {
         this.id = id;
     }
     public String getId() {
         return id;
     }

    public void setStore_id(String store_id) {
         this.store_id = store_id;
     }
     public String getStore_id() {
         return store_id;
     }

    public void setIcon_url(String icon_url) {
         this.icon_url = icon_url;
     }
     public String getIcon_url() {
         return icon_url;
     }

    public void setContact_name(String contact_name) {
         this.contact_name = contact_name;
     }
     public String getContact_name() {
         return contact_name;
     }

    /**
     * quantity is a string kept apart from the int count; nothing here keeps the two in step.
     */
    public void setQuantity(String quantity) {
         this.quantity = quantity;
     }
     public String getQuantity() {
         return quantity;
     }

    public void setPublisher_name(String publisher_name) {
         this.publisher_name = publisher_name;
     }
     public String getPublisher_name() {
         return publisher_name;
     }

    public void setCreate_time(String create_time) {
         this.create_time = create_time;
     }
     public String getCreate_time() {
         return create_time;
     }

    public void setOnshelf(String onshelf) {
         this.onshelf = onshelf;
     }
     public String getOnshelf() {
         return onshelf;
     }

    /**
     * Changes count only and leaves counts alone; a setCount made before any getCount becomes the
     * value that the first read snapshots.
     */
    public void setCount(int count) {
         this.count = count;
     }
     public int getCount() {
    	 // the first read remembers the original count in counts
    	 if(deng){
    		 // Example: with count 3, the first getCount sets counts to 3, sets deng to false and
    		 // returns 3; after setCount(5), getCount returns 5 while counts stays 3. Whichever
    		 // caller reads count first decides the snapshot.
    		 counts=count;
    		 deng=false;
    	 }
         return count;
     }

    public void setExpire_time(String expire_time) {
         this.expire_time = expire_time;
     }
     public String getExpire_time() {
         return expire_time;
     }

    public void setWeight(String weight) {
         this.weight = weight;
     }
     public String getWeight() {
         return weight;
     }

    public void setSku_id(String sku_id) {
         this.sku_id = sku_id;
     }
     public String getSku_id() {
         return sku_id;
     }

    public void setOri_price(String ori_price) {
         this.ori_price = ori_price;
     }
     public String getOri_price() {
         return ori_price;
     }

    public void setItem_status(String item_status) {
         this.item_status = item_status;
     }
     public String getItem_status() {
         return item_status;
     }

    public void setGroup_id(String group_id) {
         this.group_id = group_id;
     }
     public String getGroup_id() {
         return group_id;
     }

    public void setPlace_origin(String place_origin) {
         this.place_origin = place_origin;
     }
     public String getPlace_origin() {
         return place_origin;
     }

    public void setName(String name) {
         this.name = name;
     }
     public String getName() {
         return name;
     }

    public void setTemplate_id(String template_id) {
         this.template_id = template_id;
     }
     public String getTemplate_id() {
         return template_id;
     }

    public void setPsku_id(String psku_id) {
         this.psku_id = psku_id;
     }
     public String getPsku_id() {
         return psku_id;
     }

    public void setUnit_desc(String unit_desc) {
         this.unit_desc = unit_desc;
     }
     public String getUnit_desc() {
         return unit_desc;
     }

    public void setP_id(String p_id) {
         this.p_id = p_id;
     }
     public String getP_id() {
         return p_id;
     }

    /**
     * Prices, ids, times and flags such as onshelf are stored as strings exactly as received;
     * parse them before arithmetic.
     */
    private String product_code;
    private String tax_rate;
    private String uid;
    private String update_time;
    private String price;
    private String id;
    private String store_id;
    private String icon_url;
    private String contact_name;
    private String quantity;
    private String publisher_name;
    private String create_time;
    private String onshelf;
    /**
     * The only numeric data field; getCount returns it and snapshots it.
     */
    private int count;
    private String expire_time;
    private String weight;
    private String sku_id;
    private String ori_price;
    private String item_status;
    private String group_id;
    private String place_origin;
    private String name;
    private String template_id;
    private String psku_id;
    private String unit_desc;
    private String p_id;

}
