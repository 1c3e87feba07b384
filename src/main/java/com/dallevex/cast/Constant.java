/*
 * Shared UPnP constants for casting: the service and device type URNs, plus the SOAP action names
 * that Action.createAction switches on to choose an Action subclass. The standard AVTransport,
 * RenderingControl and ConnectionManager action names sit beside custom ones.
 */
package com.dallevex.cast;

/**
 * 常量定义
 */
public class Constant {
    /************************设备服务类型**********************/
    public static final String SERVICE_TYPE_AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    public static final String SERVICE_TYPE_RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    public static final String SERVICE_TYPE_CONNECTION_MANAGER = "urn:schemas-upnp-org:service:ConnectionManager:1";
    /**
     * Groups the three service types above in this order for code that needs all of them at once.
     */
    public static final String[] ALL_SERVICE_TYPES = {
            SERVICE_TYPE_AV_TRANSPORT,
            SERVICE_TYPE_RENDERING_CONTROL,
            SERVICE_TYPE_CONNECTION_MANAGER
    };
    /**
     * Device type URN for a media renderer.
     */
    public static final String DEVICE_TYPE_MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    /**********************AV 服务命令**********************/
    public static final String ACTION_SET_AV_TRANSPORT_URI = "SetAVTransportURI";
    public static final String ACTION_PLAY = "Play";
    public static final String ACTION_PAUSE = "Pause";
    public static final String ACTION_STOP = "Stop";
    public static final String ACTION_SEEK = "Seek";
    public static final String ACTION_GET_TRANSPORT_INFO = "GetTransportInfo";
    public static final String ACTION_GET_POSITION_INFO = "GetPositionInfo";
    /**********************Volume 服务命令**********************/
    public static final String ACTION_SET_VOLUME = "SetVolume";
    public static final String ACTION_GET_VOLUME = "GetVolume";
    public static final String ACTION_SET_MUTE = "SetMute";
    public static final String ACTION_GET_MUTE = "GetMute";
    /**********************ConnectionManager 服务命令**********************/
    public static final String ACTION_GET_PROTOCOL_INFO = "GetProtocolInfo";
    /**********************自定义的 SOAP**********************/
    public static final String ACTION_SUBSCRIBE = "SubscribeAction";
    /**
     * Custom actions; createAction recognises these two only under the ConnectionManager service
     * type.
     */
    public static final String ACTION_DEVICE_INTERACTIVE = "DeviceInteractive";
    public static final String ACTION_UPLOAD_LOG = "UploadLog";

    /**
     * Integer sub-action codes grouped for the DeviceInteractive custom action.
     */
    public interface IDeviceInteractiveAction {
        int ACTION_SWITCH_BARRAGE = 1;
        int ACTION_SWITCH_BITRATE = 2;
    }
}
