// Replacement for the jsbridge library's response callback (cn.xianging.jsbridge.WVJBResponseCallback).
package cn.xianging.jsbridge;

public interface WVJBResponseCallback {
    void callback(String data);
}
