package com.dallevex.android.pad.live;

public class LiveHelper {
	/**
	 * Builds the FLV address from the channel pair plus a code derived from bitrate, configType
	 * and gameId.
	 */
	public static String getOldYYFlvUrl(int bitrate, long gameId, long channelId, long subChannelId, int configType) {
		long prefix = 10057;
		// The three high bitrates each pick their own prefix and reset bitrate to 0, so nothing is
		// appended after the prefix.
		if (bitrate == 4500) {
			prefix = 22006;
			bitrate = 0;
		} else if (bitrate == 6500) {
			prefix = 22007;
			bitrate = 0;
		} else if (bitrate == 8500) {
			prefix = 22008;
			bitrate = 0;
		} else if (configType == 2) {
			prefix = 10507;
		} else if (gameId == 2165) {
			prefix = 10057;
		}
		// The string is prefix, then a "0" pad for bitrates 1 to 999, then the bitrate unless it is
		// 0. For example, 500 gives "10057" + "0" + "500" = "100570500", while 4500 was zeroed
		// above and gives just "22006".
		String thirdPart = prefix + (bitrate < 1000 && bitrate > 0 ? "0" : "") + (bitrate == 0 ? "" : String.valueOf(bitrate));
		// The same thirdPart value fills both the file name and the appid parameter.
		return String.format("http://hls.yy.com/%d_%d_%s.flv?uuid=0&appid=%s", channelId, subChannelId, thirdPart, thirdPart);
	}

	public static String getCDNFlvUrl(String flvUrl, String streamName, String antiCode, long uid) {
		return String.format("%s/%s.flv?%s&uuid=%d", flvUrl, streamName, antiCode, uid);
	}
}
