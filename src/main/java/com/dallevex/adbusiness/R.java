package com.dallevex.adbusiness;

public final class R {
	private R() {

	}

	public static final class drawable {

		public static final int download_progress_horizontal = 0x7f07007a;
		public static final int remoteviews_notification_icon = 0x7f070158;

		private drawable() { }
	}

	public static final class string {

		public static final int app_name = 0x7f0e003f;
		public static final int download_cancel = 0x7f0e0071;
		public static final int download_compeleted = 0x7f0e0072;
		public static final int download_failed = 0x7f0e0074;
		public static final int download_md5_failed = 0x7f0e0075;
		public static final int download_pause = 0x7f0e0076;
		public static final int download_waiting = 0x7f0e0077;

		private string() { }
	}

	public static final class id {

		public static final int download_progressbar = 0x7f090125;
		public static final int ibtn_download = 0x7f0901c9;
		public static final int iv_icon = 0x7f090212;
		public static final int tv_detail = 0x7f09042c;
		public static final int tv_name = 0x7f09043d;

		private id() { }
	}

	public static final class layout {

		public static final int remoteviews_download_notification = 0x7f0b011d;

		private layout() { }
	}

	public static final class style {
		public static final int NotificationText = 0x7f0f00bc;

		private style() { }
	}

}
