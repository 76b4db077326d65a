/*
 * Serializable holder of public fields; id and userId default to 0, the strings to null, and
 * isCheck starts false.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

public class ContactListItem implements Serializable {
    public String name;
    public String phone;
    public String address;
    public int id;//序号
    public int userId;//用户ID
    public String addtime;
    public String sex;
    public String age;
    public boolean isCheck = false;

}
