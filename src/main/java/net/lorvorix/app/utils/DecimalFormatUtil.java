package net.lorvorix.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalFormatUtil {

	/**
	 * An amount without needless zeros: "30.0" gives "30", "12.50" gives "12.5". Text that is no
	 * number comes back as it is.
	 */
	public static String convertValidStr(String value) {
		try {
			return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * An amount with two decimals: "12.5" gives "12.50". Text that is no number comes back as it
	 * is.
	 */
	public static String formatNumber2Decimal(String value) {
		try {
			return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return value;
		}
	}
}
