package lorvorix.dataprovider;

public final class R {
	public static final class drawable {
		public static final int ic_launcher 	= 0x7f020189;
		public static final int a = 0x7f020000;
		public static final int img_placeholder = 0x7f020000;
		public static final int default_shop = 0x7f0200b0;
		public static final int img_decode_failed 	= 0x7f0201a0;
		public static final int img_failed 	= 0x7f0201a1;
	}
	public static final class style {
		public static final int AppBaseTheme 	= 0x7f070000;
		public static final int AppTheme 		= 0x7f070008;
		public static final int text_gray 		= 0x7f07001b;
	}
	public static final class string {
		public static final int app_name 		= 0x7f060017;
	}
	
	
	 public static final class color {
        public static final int theme_gray                                 = 0x7f090075;
        public static final int dark_gray =0x7f09001e;
        public static final int gray_line =0x7f090027;

	 }
}
