package com.dalmenix.hutouben.volley;

/**
 * Implementations may rewrite code and msg before passing them on, as BaseErrorListener does.
 */
public interface XErrorListener {
	/**
	 * 网络访问错误监听
	 * @param e 应用层异常
	 * @param code 业务错误代码
	 * @param msg 业务错误消息
	 */
	void onErrorResponse(Exception e,String code,String msg);
}
