/*
 * Holds a Category list from the data text; with no initial list, data stays null when the reply
 * lacks it.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;

import net.lorvorix.app.mainPage.bean.Category;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * The hot search keywords.
 */
public class TypeCategoryListExResponse extends JavaCommonResponse {

	private ArrayList<Category> data;

	public ArrayList<Category> getData() {
		return data;
	}
}
