// Replacement for the jsbridge library's handler interface (cn.xianging.jsbridge.WVJBHandler).
package cn.xianging.jsbridge;

public interface WVJBHandler {
    void handle(String data, WVJBResponseCallback callback);
}
