/*
 * Serializable result of a photo upload, filled by UpLoadFileRequest by parsing the raw reply
 * directly.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 上传小图实体类
 * 
 * */
public class UpLoadBean implements Serializable {

	public String url;//大图
	public String urlthumb;//小图
}
