/*
 * Maps a card number to a bank name by its first six digits. getNameOfBank folds six chars,
 * starting at the given offset, into a long. binarySearch then finds that value's position in the
 * ascending bankBin table. The same position indexes bankName, so the two arrays are parallel and
 * must stay aligned and sorted together. A bin that isn't in the table yields the string "-1".
 */
package net.lorvorix.app.utils;

import android.util.Log;

public class BankCardUtil {
    /* 银行卡的bin码，按照从小到大顺序排列(严格说是数字串的字典序)，以便进行二分法查找 */
	private static final long[] bankBin = {
		601382L, 601428L, 621700L, 622166L, 622168L, 622200L, 622202L, 622203L, 622208L, 622210L,
		622211L, 622212L, 622213L, 622214L, 622215L, 622220L, 622225L, 622230L, 622235L, 622240L,
		622245L, 622258L, 622259L, 622260L, 622261L, 622280L, 622384L, 622500L, 622516L, 622517L,
		622518L, 622519L, 622520L, 622521L, 622521L, 622522L, 622522L, 622523L, 622523L, 622524L, 
		622525L, 622526L, 622538L, 622575L, 622576L, 622577L, 622578L, 622579L, 622580L, 622581L, 
		622582L, 622588L, 622598L, 622600L, 622601L, 622602L, 622603L, 622615L, 622617L, 622619L, 
		622622L, 622630L, 622631L, 622632L, 622633L, 622650L, 622655L, 622658L, 622660L, 622678L, 
		622679L, 622680L, 622684L, 622688L, 622689L, 622690L, 622691L, 622692L, 622696L, 622698L, 
		622700L, 622725L, 622725L, 622728L, 622728L, 622750L, 622751L, 622752L, 622753L, 622755L, 
		622756L, 622757L, 622758L, 622759L, 622760L, 622761L, 622762L, 622763L, 622770L, 622780L, 
		622821L, 622822L, 622823L, 622824L, 622825L, 622826L, 622827L, 622836L, 622837L, 622840L, 
		622841L, 622842L, 622843L, 622844L, 622845L, 622846L, 622847L, 622848L, 622849L, 622884L, 
		622901L, 622908L, 622909L, 685800L, 685800L, 685800L, 690755L, 843010L, 843360L, 843420L,
		843610L, 843730L, 843800L, 843850L, 843900L, 870000L, 870100L, 870300L, 870400L, 870500L
	   };

    /* 银行卡对应的银行名字 */
	private static final String[] bankName = {
		"中国银行", "交通银行", "中国建设银行", "中国建设银行", "中国建设银行", "中国工商银行", "中国工商银行", "中国工商银行", 
		"中国工商银行", "中国工商银行", "中国工商银行", "中国工商银行", "中国工商银行", "中国工商银行", "中国工商银行", "中国工商银行",
		"中国工商银行", "中国工商银行", "中国工商银行", "中国工商银行", "中国工商银行", "交通银行", "交通银行", "交通银行",
		"交通银行", "中国建设银行", "恒丰银行", "上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", 
		"交通银行太平洋信用卡", "交通银行太平洋信用卡", "上海浦东发展银行", "交通银行太平洋信用卡", "上海浦东发展银行", "交通银行太平洋信用卡", "上海浦东发展银行", "交通银行", 
		"深圳发展银行", "深圳发展银行", "深圳发展银行", "招商银行信用卡", "招商银行信用卡", "招商银行信用卡", "招商银行信用卡", "招商银行信用卡", 
		"招商银行", "招商银行信用卡", "招商银行", "招商银行", "招商银行", "中国民生银行", "中国民生银行", "中国民生银行", 
		"中国民生银行", "中国民生银行", "中国民生银行", "中国民生银行", "中国民生银行", "华夏银行", "华夏银行", "华夏银行", 
		"华夏银行", "中国光大银行", "中国光大银行", "中国光大银行", "中国光大银行", "中信银行信用卡", "中信银行信用卡", "中信银行信用卡", 
		"渤海银行", "中信银行信用卡", "中信银行信用卡", "中信银行", "中信银行", "中信银行", "中信银行", "中信银行", 
		"中国建设银行", "中国建设银行", "中国建设银行", "中国建设银行", "中国建设银行", "中国银行", "中国银行", "中国银行", 
		"中国银行", "中国银行", "中国银行", "中国银行", "中国银行", "中国银行", "中国银行", "中国银行", 
		"中国银行", "中国银行", "中国银行", "中国建设银行", "中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", 
		"中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", 
		"中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", "中国农业银行", "渤海银行", 
		"兴业银行", "兴业银行", "兴业银行", "广发银行", "广发银行", "广发银行", "招商银行信用卡", "上海浦东发展银行", 
		"上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", 
		"上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行", "上海浦东发展银行"
	};
    
	/**
	 * @param charBin 银行卡卡号
	 * @param offset bin码(bank identification number银行识别码)偏移量，一般为字符串前6位，所以偏移量设为0
	 * @desc 查找银行卡所属银行，采用二分法(根据bin码一一对应关系存放的数组必须按bin码从小到大排列)
	 * @return 银行名字
	 */
	public static String getNameOfBank(char[] charBin, int offset){
		// The bin is a fixed six digits, and each char must be '0' to '9', since its value is
		// taken as c - '0'.
		int length = 6;
		long longBin = 0;
		for(int i = 0; i < length; i ++){
			// Decimal accumulation: for the chars "622588", longBin goes 6, 62, 622, 6225, 62258,
			// 622588. charBin must hold at least offset + 6 chars.
			longBin = longBin * 10 + (charBin[i + offset] - '0');
		}
		Log.e("sangfei.code", "bankBin: " + longBin);
		int index = binarySearch(bankBin, longBin);
		// Minus one from binarySearch means no match, and callers then get the text "-1", not
		// null.
		if(index == -1){
			return "-1";
		}
		else{
			// Parallel lookup: the index found in bankBin picks the name at that same position.
			return bankName[index];
		}
	}
    
	/**
	 * Binary search over an ascending array, returning the index of a matching entry or -1. If des
	 * is above every entry, low moves past the end and the loop stops. If it is below every entry,
	 * high drops to -1.
	 */
	public static int binarySearch(long srcArray[], long des){
		int low = 0;
		int high = srcArray.length - 1;
		while (low <= high) {
			// low and high stay within the array bounds, so their sum can't overflow an int at
			// this table's size.
			int middle = (low + high) / 2;
			if (des == srcArray[middle]) {
				return middle;
			} 
			else if (des < srcArray[middle])
				high = middle - 1;
			else
				low = middle + 1;
		}
		return -1;
	}
}
