/*
 * Callbacks through which LoginValid reports a failed or successful login check.
 */
package com.torvaren.fscx.login;

public interface LoginValidLister {

	/**
	 * 登录验证失败回调函数
	 */
	public void loginValidFailure();
	
	/**
	 * 登录验证成功回调函数
	 */
	public void loginValidSuccess(TUser user);
	
}
