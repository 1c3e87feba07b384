/*
 * Builds a SetAVTransportURI request as a list of named in-arguments and reads those arguments
 * back as typed values. Each public constructor sets InstanceID to "0" and adds the play URL and a
 * DIDL-Lite metadata string made by getCurrentURIMetaData. It then adds extra fields, and which
 * ones depends on the overload used. The getters read arguments back through getInArgument and
 * parse them, returning a fixed default when a value is missing or fails to parse. getTitle
 * reverses the metadata step by pulling the title out of the XML with parseTitle.
 */
package com.dallevex.cast.action;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class SetAVTransportURIAction extends AVTransportAction {

    /**
     * Tag name that parseTitle compares against the name the pull parser reports for each start
     * tag.
     */
    private static final String TAG_TITLE = "title";

    /**
     * Passes only the action name to the superclass and adds no in-arguments; playURL and title
     * are not used here.
     */
    SetAVTransportURIAction(String playURL, String title) {
        super("SetAVTransportURI");
    }

    /**
     * The tag parameter is not read; only the three standard arguments are added.
     */
    public SetAVTransportURIAction(String playURL, String title, String tag) {
        super("SetAVTransportURI");

        addInArgument("InstanceID", "0");
        addInArgument("CurrentURI", playURL);
        addInArgument("CurrentURIMetaData", getCurrentURIMetaData(playURL, title));
    }

    /**
     * Overload whose extras are read back by getVideoId and getPositionTime; gameId is stored as
     * the given string rather than converted.
     */
    public SetAVTransportURIAction(String playURL, int bitrate, String title, long roomId, long anchorId, long uid,
            String gameId, long position) {
        super("SetAVTransportURI");

        addInArgument("InstanceID", "0");
        addInArgument("CurrentURI", playURL);
        addInArgument("CurrentURIMetaData", getCurrentURIMetaData(playURL, title));

        addInArgument("VideoId", String.valueOf(roomId));
        addInArgument("AnchorId", String.valueOf(anchorId));
        addInArgument("PositionTime", String.valueOf(position));
        addInArgument("Bitrate", String.valueOf(bitrate));
        addInArgument("UserUid", String.valueOf(uid));
        addInArgument("GameId", gameId);
    }

    /**
     * Overload that stores ChannelId and SubChannelId instead of VideoId and adds no PositionTime,
     * so getVideoId and getPositionTime find no value under their names for actions built this
     * way.
     */
    public SetAVTransportURIAction(String playURL, int bitrate, String title, long roomId, long sid, long anchorId,
            long uid, int gameId) {
        super("SetAVTransportURI");
        addInArgument("InstanceID", "0");
        addInArgument("CurrentURI", playURL);
        addInArgument("CurrentURIMetaData", getCurrentURIMetaData(playURL, title));

        addInArgument("ChannelId", String.valueOf(roomId));
        addInArgument("SubChannelId", String.valueOf(sid));
        addInArgument("AnchorId", String.valueOf(anchorId));
        addInArgument("GameId", String.valueOf(gameId));
        addInArgument("Bitrate", String.valueOf(bitrate));
        addInArgument("UserUid", String.valueOf(uid));
    }

    public String getPlayURL() {
        return getInArgument("CurrentURI");
    }

    /**
     * Parses Bitrate as an int and widens it to long; a missing value, or text such as "abc",
     * prints the stack trace and yields 0.
     */
    public long getBitrate() {
        String bitRate = getInArgument("Bitrate");
        if (bitRate != null) {
            try {
                return Integer.parseInt(bitRate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public long getUserUid() {
        String uid = getInArgument("UserUid");
        if (uid != null) {
            try {
                return Long.parseLong(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public long getPositionTime() {
        String positionTime = getInArgument("PositionTime");
        if (positionTime != null) {
            try {
                return Long.valueOf(positionTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The id getters from here on default to -1 rather than 0 when the argument is missing or
     * unparsable, so callers can tell a missing id from one stored as "0".
     */
    public long getVideoId() {
        String videoId = getInArgument("VideoId");
        if (videoId != null) {
            try {
                return Long.valueOf(videoId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public long getChannelId() {
        String channelId = getInArgument("ChannelId");
        if (channelId != null) {
            try {
                return Long.valueOf(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public long getSubChannelId() {
        String subChannelId = getInArgument("SubChannelId");
        if (subChannelId != null) {
            try {
                return Long.valueOf(subChannelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public long getAnchorId() {
        String anchorId = getInArgument("AnchorId");
        if (anchorId != null) {
            try {
                return Long.valueOf(anchorId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Maps a missing GameId to the empty string, so this getter never returns null.
     */
    public String getGameId() {
        String gameId = getInArgument("GameId");
        if (gameId == null) {
            gameId = "";
        }
        return gameId;
    }

    /**
     * Returns "" for empty metadata or the literal "0" without starting the XML parser; any other
     * text goes to parseTitle.
     */
    public String getTitle() {
        String currentURIMetaData = getInArgument("CurrentURIMetaData");
        if (TextUtils.isEmpty(currentURIMetaData) || "0".equals(currentURIMetaData))
            return "";

        return parseTitle(currentURIMetaData);
    }

    /**
     * 获取当前播放URI的元数据
     *
     * @return 获取元数据
     */
    private String getCurrentURIMetaData(String playURL, String title) {
        StringBuffer mtbf = new StringBuffer();

        mtbf.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" ")
                .append("xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ")
                .append("xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");

        mtbf.append("<item id=\"123\" parentID=\"-1\" restricted=\"1\">");
        mtbf.append("<upnp:storageMedium>UNKNOWN</upnp:storageMedium>");
        mtbf.append("<upnp:writeStatus>UNKNOWN</upnp:writeStatus>");
        // The title is HTML-escaped so characters such as & or < do not break the XML; for example
        // "A&B" becomes "A&amp;B". An empty or null title is replaced by a fixed placeholder.
        mtbf.append("<dc:title>" + TextUtils.htmlEncode(!TextUtils.isEmpty(title) ? title : "播放中...") + "</dc:title>");
        mtbf.append("<dc:creator>hy</dc:creator>");
        mtbf.append("<upnp:class>object.item.videoItem</upnp:class>");

        // res info
        if (!TextUtils.isEmpty(playURL)) {
            // The URL is escaped the same way, so an & between query parameters becomes &amp;; an
            // empty or null playURL writes the literal text null into the res element instead.
            mtbf.append("<res protocolInfo=\"http-get:*:video/*:*\">" + TextUtils.htmlEncode(playURL) + "</res>");
        } else {
            mtbf.append("<res protocolInfo=\"http-get:*:video/*:*\">null</res>");
        }

        mtbf.append("</item>");

        mtbf.append("</DIDL-Lite>");

        return mtbf.toString();
    }

    /**
     * Walks pull-parser events until END_DOCUMENT and returns the text of the first start tag
     * whose name equals TAG_TITLE; a document with no such tag, or any parse exception, gives "".
     */
    private String parseTitle(String currentURIMetaData) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(currentURIMetaData));

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String parseTagName = parser.getName();
                    if (TAG_TITLE.equals(parseTagName)) {
                        return parser.nextText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            return "";
        }

        return "";
    }
}
