/*
 * Serializable holder of three public strings, each null until assigned.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

public class Brandsbean implements Serializable {
    public String brandIco;//品牌图标
    public String brandId;//品牌id
    public String brandName;//品牌名称
}
