package net.lorvorix.app.mainPage.bean;

import java.io.Serializable;
import java.util.List;

import net.lorvorix.data.client.domain.GalleryItem;

/**
 * A goods' details: pictures, name, category, prices, specification, gift and HTML description.
 */
public class GoodBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<GalleryItem> image;
	private String name;
	private String cat;
	private String price;
	private String share_money;
	private String marketPrice;
	private String intro1;
	private Spec spec;
	private Bonus bonus;

	public List<GalleryItem> getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getCat() {
		return cat;
	}

	public String getPrice() {
		return price;
	}

	public String getShare_money() {
		return share_money;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getIntro1() {
		return intro1;
	}

	public Spec getSpec() {
		return spec;
	}

	public Bonus getBonus() {
		return bonus;
	}

	/**
	 * The specification lines, with a result flag ("error" when there is none).
	 */
	public static class Spec implements Serializable {

		private static final long serialVersionUID = 1L;

		private String result;
		private List<Mess> mess;

		public String getResult() {
			return result;
		}

		public List<Mess> getMess() {
			return mess;
		}
	}

	/**
	 * The gift that comes with the goods: result flag and its text.
	 */
	public static class Bonus implements Serializable {

		private static final long serialVersionUID = 1L;

		private String result;
		private String message;

		public String getResult() {
			return result;
		}

		public String getMessage() {
			return message;
		}
	}
}
