package com.lib.bar.scan;

public final class R {
	public static final class string {
		public static final int app_name = 2131492919;
		public static final int msg_camera_framework_bug = 2131493215;
	}
	
	public static final class id {
		public static final int decode = 2131361793;
		public static final int decode_failed = 2131361794;
		public static final int decode_succeeded = 2131361795;
		public static final int launch_product_query = 2131361796;
		public static final int quit = 2131361800;
		public static final int restart_preview = 2131361801;
		public static final int return_scan_result = 2131361802;
	}
	
	public static final class drawable {
		public static final int flash_open = 2130837631;
		public static final int flash_default = 2130837630;
		public static final int qrcode_scan_line = 2130837882;
	}
	
	public static final class color {
		public static final int result_minor_text = 2131230821;
		public static final int transparent = 2131230834;
		public static final int encode_view = 2131230771;
		public static final int result_points = 2131230822;
		public static final int result_text = 2131230823;
		public static final int possible_result_points = 2131230819;
		public static final int viewfinder_laser = 2131230842;
		public static final int result_view = 2131230824;
		public static final int contents_text = 2131230760;
		public static final int status_text = 2131230830;
		public static final int viewfinder_mask = 2131230843;
	}	
}
