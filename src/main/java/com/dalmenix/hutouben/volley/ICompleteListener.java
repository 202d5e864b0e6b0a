package com.dalmenix.hutouben.volley;

/**
 * BaseErrorListener reports each error through failure with a ResultEntity holding code, message
 * and exception.
 */
public interface ICompleteListener {
	/**
	 * 业务正确回调
	 * 
	 * @param entity
	 * 
	 */
	void success(ResultEntity entity);

	/**
	 * 业务错误回调
	 * 
	 * @param errorEntity
	 */
	void failure(ResultEntity errorEntity);

}
