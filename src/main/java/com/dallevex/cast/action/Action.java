/*
 * Models one UPnP SOAP action: its service type, action name, ordered input and output argument
 * pairs, an error code and description, and a retry counter. createAction picks a subclass by
 * service type and action name, falling back to a plain Action. decodeRequest builds an action
 * from an incoming request body, and decodeResponse fills an existing one from a reply. The three
 * encode methods write a request, a success response or a UPnP fault envelope from the same
 * fields, so arguments appear in the order they were added. Parsing uses Android's XmlPullParser
 * and output uses its XmlSerializer.
 */
package com.dallevex.cast.action;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import com.dallevex.cast.Constant;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 定义DLNA的SOAP消息，Action是SOAP请求的封装
 */
public class Action {
    /**
     * Tag names shared by decodeResponse, which matches them case-insensitively, and
     * encodeToErrorResponse.
     */
    private static final String TAG_ERROR_CODE = "errorCode";
    private static final String TAG_ERROR_DESC = "errorDescription";
    /**
     * Both argument lists are created lazily and stay null until the first non-empty pair is
     * added, so their getters can return null.
     */
    protected List<Pair<String, String>> mInArguments;//存放参数名称和参数值
    protected List<Pair<String, String>> mOutArguments;
    /**
     * Only ever grows; the caller supplies the limit through hasReachMaxErrorRetry.
     */
    private int mErrorRetryCount = 0;//错误重试的次数
    private String mServiceType;
    private String mActionName;
    /**
     * Stays 0 until set, and becomes -1 when a string code cannot be parsed.
     */
    private int mErrorCode;
    private String mErrorDesc;

    public Action(String serviceType, String actionName) {
        mServiceType = serviceType;
        mActionName = actionName;
    }

    /*
     * 错误重试的次数+1
     */
    public void increaseErrorRetryCount() {
        mErrorRetryCount++;
    }

    public boolean hasReachMaxErrorRetry(int maxRetryCount) {
        // Example: after three increases, a limit of 3 returns true.
        return mErrorRetryCount >= maxRetryCount;
    }

    /**
     * A start tag whose name contains actionName and whose prefix is "u" opens the body, and each
     * start tag after it becomes an input argument until an end tag containing actionName closes
     * the body. Example: u:Play wrapping InstanceID 0 and Speed 1 yields those two pairs, in that
     * order. Throws when no such tag is found.
     */
    public static Action decodeRequest(String serviceType, String actionName, String requestBody)
            throws Exception {
        boolean isInBody = false;
        boolean serviceTypeMatch = false;
        // Created before parsing, so the subclass for this service and action collects the
        // arguments.
        Action action = createAction(serviceType, actionName);
        XmlPullParser xmlPullParser = Xml.newPullParser();
        Reader sr = new StringReader(requestBody);
        xmlPullParser.setInput(sr);
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Only read in the tag cases, where the parser always returns a name.
            String tag = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (tag.contains(actionName) &&
                            "u".equals(xmlPullParser.getPrefix())) {
                        serviceTypeMatch = true;
                        isInBody = true;
                    } else if (isInBody) {
                        // nextText consumes the text and the closing tag; an argument holding
                        // child elements makes it throw, which ends the decode. Empty values are
                        // dropped by addInArgument.
                        action.addInArgument(tag, xmlPullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (tag.contains(actionName)) {
                        isInBody = false;
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }//end while
        if (!serviceTypeMatch) {
            throw new XmlPullParserException("requestBody中没有找到actionName=" + actionName);
        }
        return action;
    }

    /**
     * Unknown combinations get a plain Action. DeviceInteractiveAction uses its no-argument
     * constructor, so the type and name passed in are not handed to it. A null serviceType or
     * actionName throws NullPointerException, as Java string switches do.
     */
    public static Action createAction(String serviceType, String actionName){
        Action action = null;
        switch (serviceType){
            case Constant.SERVICE_TYPE_AV_TRANSPORT:
                switch (actionName){
                    case Constant.ACTION_SET_AV_TRANSPORT_URI:
                        action = new SetAVTransportURIAction(serviceType, actionName);
                        break;
                    case Constant.ACTION_PLAY:
                        action = new PlayAction(serviceType, actionName);
                        break;
                    case Constant.ACTION_STOP:
                        action = new StopAction(serviceType, actionName);
                        break;
                    case Constant.ACTION_SEEK:
                        action = new SeekAction(serviceType, actionName);
                        break;
                    case Constant.ACTION_PAUSE:
                        action = new PauseAction(serviceType, actionName);
                        break;
                    case Constant.ACTION_GET_TRANSPORT_INFO:
                        action = new GetTransportInfoAction(serviceType, actionName);
                        break;
                    case Constant.ACTION_GET_POSITION_INFO:
                        action = new GetPositionInfoAction(serviceType, actionName);
                        break;
                }
                break;
            case Constant.SERVICE_TYPE_RENDERING_CONTROL:
                switch (actionName){
                    case Constant.ACTION_SET_VOLUME:
                        action = new SetVolumeAction(serviceType, actionName);
                        break;
                    case Constant.ACTION_GET_VOLUME:
                        action = new GetVolumeAction(serviceType, actionName);
                        break;
                    case Constant.ACTION_SET_MUTE:
                        action = new SetMuteAction(serviceType, actionName);
                        break;
                    case Constant.ACTION_GET_MUTE:
                        action = new GetMuteAction(serviceType, actionName);
                        break;
                }
                break;
            case Constant.SERVICE_TYPE_CONNECTION_MANAGER:
                switch (actionName){
                    case Constant.ACTION_GET_PROTOCOL_INFO:
                        action = new GetProtocolInfoAction(serviceType, actionName);
                        break;

                    case Constant.ACTION_DEVICE_INTERACTIVE:
                        action = new DeviceInteractiveAction();
                        break;
                    case Constant.ACTION_UPLOAD_LOG:
                        action = new UploadLogAction(serviceType, actionName);
                        break;
                }
                break;
        }
        if (action == null){
            action = new Action(serviceType, actionName);
        }
        return action;
    }



    /**
     * Expects a tag containing actionName plus "Response", e.g. GetVolumeResponse, and stores each
     * child tag as an output argument. Unlike decodeRequest it never throws when that tag is
     * missing; callers see it as empty outputs or a set error code. The reader is not closed here.
     */
    public static void decodeResponse(Action action, Reader reader) throws Exception {
        String expectedActionResponse = action.getActionName() + "Response";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(reader);
        int eventType = xmlPullParser.getEventType();
        boolean isInBody = false;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // The body test comes first, so an errorCode tag inside the response element
                    // is stored as an output argument rather than as the error.
                    if (tag.contains(expectedActionResponse)) {
                        isInBody = true;
                    } else if (isInBody) {
                        action.addOutArgument(tag, xmlPullParser.nextText());
                    } else if (tag.equalsIgnoreCase(TAG_ERROR_CODE)) {
                        action.setErrorCode(xmlPullParser.nextText());
                    } else if (tag.equalsIgnoreCase(TAG_ERROR_DESC)) {
                        action.setErrorDesc(xmlPullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (tag.contains(expectedActionResponse)) {
                        isInBody = false;
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }//end while
    }

    /**
     * A pair with an empty name or value is ignored; duplicate names are kept in insertion order.
     */
    public void addInArgument(String name, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        if (mInArguments == null) {
            mInArguments = new LinkedList<>();
        }
        mInArguments.add(Pair.create(name, value));
    }

    public void addOutArgument(String name, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        if (mOutArguments == null) {
            mOutArguments = new LinkedList<>();
        }
        mOutArguments.add(Pair.create(name, value));
    }

    /**
     * Linear scan where the first pair with this name wins; returns null when nothing matches.
     */
    public String getInArgument(String name) {
        if (mInArguments == null) {
            return null;
        }
        String value = null;
        for (Pair<String, String> argu : mInArguments) {
            if (argu.first.equals(name)) {
                value = argu.second;
                break;
            }
        }
        return value;
    }

    public List<Pair<String, String>> getInArguments() {
        return mInArguments;
    }

    public String getOutArgument(String name) {
        if (mOutArguments == null) {
            return null;
        }
        String value = null;
        for (Pair<String, String> argu : mOutArguments) {
            if (argu.first.equals(name)) {
                value = argu.second;
                break;
            }
        }
        return value;
    }

    public List<Pair<String, String>> getOutArguments() {
        return mOutArguments;
    }

    public String getActionName() {
        return mActionName;
    }

    /**
     * The base class returns false.
     */
    public boolean isNeedResponse(){
        return false;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    /**
     * Writes s:Envelope with the SOAP encodingStyle attribute, then s:Body, then u:ActionName.
     * Each setPrefix call binds the namespace for the next element, so "u" maps to the service
     * type. Input arguments become unprefixed child elements in list order.
     */
    public String encodeToRequestBody() throws Exception {
        StringWriter writer = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument("UTF-8", null);
        xmlSerializer.setPrefix("s", "http://schemas.xmlsoap.org/soap/envelope/");
        xmlSerializer.startTag(null, "s:Envelope");
        xmlSerializer.attribute(null, "s:encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
        xmlSerializer.startTag(null, "s:Body");
        xmlSerializer.setPrefix("u", mServiceType);
        xmlSerializer.startTag(null, "u:" + mActionName);
        if (mInArguments != null) {
            for (Pair<String, String> argument : mInArguments) {
                xmlSerializer.startTag(null, argument.first);
                xmlSerializer.text(argument.second);
                xmlSerializer.endTag(null, argument.first);
            }
        }
        xmlSerializer.endTag(null, "u:" + mActionName);
        xmlSerializer.endTag(null, "s:Body");
        xmlSerializer.endTag(null, "s:Envelope");
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * Same envelope as the request, but the element is named actionName plus "Response" and holds
     * the output arguments instead.
     */
    public String encodeToSuccessResponseBody() throws Exception {
        StringWriter writer = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument("UTF-8", null);
        xmlSerializer.setPrefix("s", "http://schemas.xmlsoap.org/soap/envelope/");
        xmlSerializer.startTag(null, "s:Envelope");
        xmlSerializer.attribute(null, "s:encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
        xmlSerializer.startTag(null, "s:Body");
        xmlSerializer.setPrefix("u", mServiceType);
        xmlSerializer.startTag(null, "u:" + mActionName + "Response");
        if (mOutArguments != null) {
            for (Pair<String, String> argument : mOutArguments) {
                xmlSerializer.startTag(null, argument.first);
                xmlSerializer.text(argument.second);
                xmlSerializer.endTag(null, argument.first);
            }
        }
        xmlSerializer.endTag(null, "u:" + mActionName + "Response");
        xmlSerializer.endTag(null, "s:Body");
        xmlSerializer.endTag(null, "s:Envelope");
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * Builds a SOAP Fault with faultcode s:Client and faultstring UPnPError, and a detail
     * UPnPError element in the UPnP control namespace. Only the error code and description are
     * written; the arguments are ignored.
     */
    public String encodeToErrorResponse() throws Exception {
        StringWriter writer = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument("UTF-8", null);
        xmlSerializer.setPrefix("s", "http://schemas.xmlsoap.org/soap/envelope/");
        xmlSerializer.startTag(null, "s:Envelope");
        xmlSerializer.attribute(null, "s:encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
        xmlSerializer.startTag(null, "s:Body");
        xmlSerializer.startTag(null, "s:Fault");
        xmlSerializer.startTag(null, "faultcode");
        xmlSerializer.text("s:Client");
        xmlSerializer.endTag(null, "faultcode");
        xmlSerializer.startTag(null, "faultstring");
        xmlSerializer.text("UPnPError");
        xmlSerializer.endTag(null, "faultstring");
        xmlSerializer.startTag(null, "detail");
        xmlSerializer.startTag(null, "UPnPError");
        xmlSerializer.attribute(null, "xmlns", "urn:schemas-upnp-org:control-1-0");
        xmlSerializer.startTag(null, TAG_ERROR_CODE);
        xmlSerializer.text(String.valueOf(mErrorCode));
        xmlSerializer.endTag(null, TAG_ERROR_CODE);
        xmlSerializer.startTag(null, TAG_ERROR_DESC);
        // A null description is written as an empty element, since the serializer's text must be
        // given a string.
        xmlSerializer.text(mErrorDesc == null ? "" : mErrorDesc);
        xmlSerializer.endTag(null, TAG_ERROR_DESC);
        xmlSerializer.endTag(null, "UPnPError");
        xmlSerializer.endTag(null, "detail");
        xmlSerializer.endTag(null, "s:Fault");
        xmlSerializer.endTag(null, "s:Body");
        xmlSerializer.endTag(null, "s:Envelope");
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * Any parse failure, such as "abc", " 401" with its space, or null, stores -1 and prints the
     * stack trace.
     */
    public void setErrorCode(String errorCode) {
        try {
            mErrorCode = Integer.valueOf(errorCode);
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = -1;
        }
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        mErrorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return String.format("[actionName=%s serviceType=%s]", mActionName, mServiceType);
    }
}
