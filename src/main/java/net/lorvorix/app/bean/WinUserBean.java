/*
 * Serializable holder whose toString joins addtime, uname and name with four spaces and adds a
 * fixed suffix, using 0 in place of name when name is null or empty.
 */
package net.lorvorix.app.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class WinUserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String addtime;
	/**
	 * 显示名。用户名
	 */
	public String uname;
	public String name;
	
	
	@Override
	public String toString() {
		if (!TextUtils.isEmpty(name)){
			return addtime+"    "+uname+"    "+name+"\u6613\u5e01";
		}else {
			return addtime+"    "+uname+"    "+"0\u6613\u5e01";
		}
	}
}
