/*
 * Gson-mapped holder for app configuration: two sets of version, download-URL and update-log
 * strings, a customer phone object, a shop status and a shop icon object. Gson fills each field
 * from the JSON key in its @SerializedName annotation. The getters and setters only read and write
 * those fields, with no checks or defaults, so any key absent from the JSON leaves its field null.
 */
package com.dalmenix.hutouben.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigAppBean{

    	/**
    	 * Gson matches these keys character for character, so each annotation value must equal the
    	 * key the server sends; the Java field name plays no part in the match.
    	 */
    	@SerializedName("ANDROID_JG_VERSION")
        String jgVersion;
    	@SerializedName("APP_JG_DOWNLOAD")
        String jgDownLoadUrl;
    	@SerializedName("ANDOIRD_JG_UPDATE_HIS")
        String jgUpdateLog;
    @SerializedName("ANDROID_VERSION")
    String version;
    @SerializedName("APP_DOWNLOAD_URL")
    String downLoadUrl;
    @SerializedName("ANDROID_UPDATE_LOG")
    String updateLog;
    /**
     * Filled from a nested JSON object and stays null when the key is missing, so check it before
     * reading tel or name.
     */
    @SerializedName("CUSTOMER_PHONE")
    Phone customerPhone;
    
    @SerializedName("SHOP_STATUS")
    private String shopStatus;
    @SerializedName("SHOP_ICONS")
    ShopIcon shopIcons;
    
    
    
    public Phone getCustomerPhone (){
        return customerPhone;
    }

    public void setCustomerPhone (Phone customerPhone){
        this.customerPhone = customerPhone;
    }
    
    /**
     * A non-static inner class, so code that builds one by hand needs an enclosing instance, as in
     * config.new Phone(); its fields carry no annotations and bind to the keys tel and name.
     */
    public class Phone{
        
        String tel;
        String name;
        public java.lang.String getTel (){
            return tel;
        }
        
        public void setTel (java.lang.String tel){
            this.tel = tel;
        }
        
        public java.lang.String getName (){
            return name;
        }
        
        public void setName (java.lang.String name){
            this.name = name;
        }
    }

    public String getShopStatus() {
		return shopStatus;
	}

	public void setShopStatus(String shopStatus) {
		this.shopStatus = shopStatus;
	}

	
    public ShopIcon getShopIcons (){
        return shopIcons;
    }
    
    public void setShopIcons (ShopIcon shopIcons){
        this.shopIcons = shopIcons;
    }
    public class ShopIcon{
        /**
         * The JSON key is Chinese text and must match exactly.
         */
        @SerializedName("特惠商品图标")
        String jiaobiao;

        public String getJiaobiao (){
            return jiaobiao;
        }

        public void setJiaobiao (String jiaobiao){
            this.jiaobiao = jiaobiao;
        }
    }

    public String getJgUpdateLog() {
		return jgUpdateLog;
	}

	public void setJgUpdateLog(String jgUpdateLog) {
		this.jgUpdateLog = jgUpdateLog;
	}

	public String getJgVersion() {
		return jgVersion;
	}

	public void setJgVersion(String jgVersion) {
		this.jgVersion = jgVersion;
	}

	public String getJgDownLoadUrl() {
		return jgDownLoadUrl;
	}

	public void setJgDownLoadUrl(String jgDownLoadUrl) {
		this.jgDownLoadUrl = jgDownLoadUrl;
	}

	public String getVersion (){
        return version;
    }
    
    public void setVersion (java.lang.String version){
        this.version = version;
    }
    
    public String getDownLoadUrl (){
        return downLoadUrl;
    }
    
    public void setDownLoadUrl (java.lang.String downLoadUrl){
        this.downLoadUrl = downLoadUrl;
    }
    
    public String getUpdateLog (){
        return updateLog;
    }
    
    public void setUpdateLog (java.lang.String updateLog){
        this.updateLog = updateLog;
    }
}
