package com.duowan.ark.httpd;

import android.text.TextUtils;
import android.util.Log;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.R;
import com.duowan.ark.app.ArkSwitch;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.def.ArkEvent;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.dallevex.mtp.utils.Reflect;
import com.dallevex.mtp.utils.StringUtils;
import com.dallevex.mtp.utils.Utils;
import com.dallevex.mtp.utils.json.JsonUtils;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPDModule extends AbsXService implements IHTTPDModule {

    private NanoHTTPD mWebServer = null;
    private DebugServer mDebugServer = null;

    private static final String TAG = "HTTPDModule";
    private static final String KEY_HTTPD_DEBUG_PORT = "httpd_debug_port";
    private static final String KEY_HTTPD_FILE_PORT = "httpd_file_port";
    private static final int DEFAULT_DEBUG_PORT = 8083;
    private static final int DEFAULT_FILE_PORT = 8082;

    @Subscribe
    public void onAppLaunched(ArkEvent.AppLaunched appLaunched) {

        int httpdFilePort = 0;

        JSONObject config_value = ArkValue.gArkExtConfig.data();

        if (config_value != null && config_value.has(KEY_HTTPD_FILE_PORT)) {
            try {
                httpdFilePort = config_value.getInt(KEY_HTTPD_FILE_PORT);
            } catch (Exception e) {
                // ignore
                httpdFilePort = DEFAULT_FILE_PORT;
                KLog.error(TAG, "can not find " + KEY_HTTPD_FILE_PORT + " on ark.config");
            }
        } else {
            httpdFilePort = DEFAULT_FILE_PORT;
        }

        mWebServer = new SimpleWebServer(null, httpdFilePort, new File("/").getAbsoluteFile(), true);
        try {
            mWebServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int port = 0;
        if (config_value != null && config_value.has(KEY_HTTPD_DEBUG_PORT)) {
            try {
                port = config_value.getInt(KEY_HTTPD_DEBUG_PORT);
            } catch (Exception e) {
                // ignore
                port = DEFAULT_DEBUG_PORT;
                KLog.error(TAG, "can not find " + KEY_HTTPD_DEBUG_PORT + " on ark.config");
            }
        } else {
            port = DEFAULT_DEBUG_PORT;
        }

        mDebugServer = new DebugServer(port);
        mDebugServer.registerHandle("/", new DebugServer.IRequestHandle() {
            @Override
            public NanoHTTPD.Response handle(DebugServer.Request request) {
                return handleIndex(request);
            }
        });
        mDebugServer.registerHandle("/test", new DebugServer.IRequestHandle() {
            @Override
            public NanoHTTPD.Response handle(DebugServer.Request request) {
                return handleTest(request);
            }
        });
        mDebugServer.registerHandle("/admin", new DebugServer.IRequestHandle() {
            @Override
            public NanoHTTPD.Response handle(DebugServer.Request request) {
                return handleAdmin(request);
            }
        });
        mDebugServer.registerHandle("/sendMessage", new DebugServer.IRequestHandle() {
            @Override
            public NanoHTTPD.Response handle(DebugServer.Request request) {
                return handleSendMessage(request);
            }
        });
        mDebugServer.registerHandle("/suicide", new DebugServer.IRequestHandle() {
            @Override
            public NanoHTTPD.Response handle(DebugServer.Request request) {
                return handleSuicide(request);
            }
        });
        mDebugServer.registerHandle("/dump_stack", new DebugServer.IRequestHandle() {
            @Override
            public NanoHTTPD.Response handle(DebugServer.Request request) {
                return handleDumpStack(request);
            }
        });

        RestfulApiManger.instance().registerHandle(NanoHTTPD.Method.PUT, "/api/switch", new DebugServer.IRequestHandle() {
            @Override
            public NanoHTTPD.Response handle(DebugServer.Request request) {
                return handleApiSwitch(request);
            }
        });

        RestfulApiManger.instance().registerHandle(NanoHTTPD.Method.POST, "/api/method/gc",
                new DebugServer.IRequestHandle() {
                    @Override
                    public NanoHTTPD.Response handle(DebugServer.Request request) {
                        return handleApiGC(request);
                    }
                });

        RestfulApiManger.instance().registerHandle(NanoHTTPD.Method.POST, "/api/status/cpu/\\w+",
                new DebugServer.IRequestHandle() {
                    @Override
                    public NanoHTTPD.Response handle(DebugServer.Request request) {
                        return handleApiCPU(request);
                    }
                });

        RestfulApiManger.instance().registerHandle(NanoHTTPD.Method.GET, "/api/log",
                new DebugServer.IRequestHandle() {
                    @Override
                    public NanoHTTPD.Response handle(DebugServer.Request request) {
                        return handleApiLog(request);
                    }
                });

        mDebugServer.registerHandle("/api/.+", new DebugServer.IRequestHandle() {
            @Override
            public NanoHTTPD.Response handle(DebugServer.Request request) {
                return RestfulApiManger.instance().handleRequest(request);
            }
        });

        try {
            mDebugServer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArkSwitch.instance().setEnable("Pause PubText", false);
        ArkSwitch.instance().setEnable("Only Error Logs", false);
        ArkSwitch.instance().setEnable("Stop File Log", false);

    }

    @SuppressWarnings("unused")
    public void onAppTerminate(ArkEvent.AppTerminate appTerminate) {
        if (mWebServer != null) {
            mWebServer.stop();
            mWebServer = null;
        }
        if (mDebugServer != null) {
            mDebugServer.stop();
            mDebugServer = null;
        }
    }

    private NanoHTTPD.Response handleIndex(DebugServer.Request request) {
        String html = Utils.readRawRes(BaseApp.gContext, R.raw.index_tpl);
        return new NanoHTTPD.Response(html);
    }

    private NanoHTTPD.Response handleTest(DebugServer.Request request) {
        String uri = String.valueOf(request.uri).toString();
        String method = String.valueOf(request.method).toString();
        String header = String.valueOf(request.header).toString();
        String params = String.valueOf(request.params).toString();
        String files = String.valueOf(request.files).toString();

        String msg = "<html><head><title>Debug Server</title></head><body>";
        msg += "<h1>Response</h1>";
        msg += "<p><blockquote>";
        msg += "<b>URI -</b> " + uri + "<br />";
        msg += "<b>Method -</b> " + method;
        msg += "</blockquote></p>";
        msg += "<h3>Headers</h3><p><blockquote>" + header + "</blockquote></p>";
        msg += "<h3>Parms</h3><p><blockquote>" + params + "</blockquote></p>";
        msg += "<h3>Files</h3><p><blockquote>" + files + "</blockquote></p>";
        msg += "</body></html>";

        return new NanoHTTPD.Response(msg);
    }

    private NanoHTTPD.Response handleAdmin(DebugServer.Request request) {
        Utils.dwAssert(request.method == NanoHTTPD.Method.GET);

        String tpl = Utils.readRawRes(BaseApp.gContext, R.raw.admin_tpl);
        Mustache.Compiler compiler = Mustache.compiler();
        Template template = compiler.compile(tpl);

        final Object enums[] = new Object[ArkSwitch.instance().keySet().size()];
        int i = 0;
        for (final String tag : ArkSwitch.instance().keySet()) {
            final Boolean enabled = ArkSwitch.instance().isEnable(tag);
            // fields are read by the template through reflection
            enums[i++] = new Object() {
                String key = tag;
                Boolean state = enabled;
            };
        }

        String html = template.execute(new Object() {
            Object switchs = Arrays.asList(enums);
        });
        return new NanoHTTPD.Response(html);
    }

    private NanoHTTPD.Response handleSendMessage(DebugServer.Request request) {
        String class_name = request.params.get("class_name");
        String class_body = request.params.get("class_body");
        int loop_count = 0;
        try {
            loop_count = Integer.parseInt(request.params.get("loop_count"));
        } catch (Exception e) {
            // ignore
        }
        int delay = 0;
        try {
            delay = Integer.parseInt(request.params.get("delay"));
        } catch (Exception e) {
            // ignore
        }

        String msg = "<html>\n";
        msg += "<form action=\"\" method=\"POST\">\n";
        msg += "Message Class Full Name<br/>\n";
        msg += "<input type=\"text\" name=\"class_name\" style='width:100%' value='";
        msg += (class_name == null ? "" : TextUtils.htmlEncode(class_name));
        msg += "'/>\n";
        msg += "<br/>\n";
        msg += "Message Body<br/>\n";
        msg += "<textarea name=\"class_body\" style='width:100%' rows=\"6\">\n";
        msg += (class_body != null ? TextUtils.htmlEncode(class_body) : "");
        msg += "</textarea>\n";
        msg += "<br/>\n";
        msg += "Loop Count<br/>\n";
        msg += "<input type=\"number\" id=\"loop_count\" name=\"loop_count\" value=\"";
        msg += loop_count;
        msg += "\"/>\n";
        msg += "<br/>\n";
        msg += "Delay<br/>\n";
        msg += "<input type=\"number\" id=\"delay\" name=\"delay\" value=\"";
        msg += delay;
        msg += "\"/>ms\n";
        msg += "<br/>\n";
        msg += "\n";
        msg += "<br/>\n";
        msg += "<input type=\"submit\" id=\"submit\" value=\"Submit\">\n";
        msg += "</form>\n";
        msg += "<script type=\"text/javascript\">  \n";
        msg += "function remainTime(){\n";
        msg += "\tloopCount=document.getElementById('loop_count').value;\n";
        msg += "\tif(loopCount != 0) {\n";
        msg += "\t\tdelayTime=document.getElementById('delay').value;\n";
        msg += "\t\tsetTimeout(\"document.getElementById('loop_count').value=document.getElementById('loop_count').value-1;document.getElementById('submit').click()\",delayTime);   \n";
        msg += "\t}\n";
        msg += "}  \n";
        msg += "remainTime();  \n";
        msg += "</script>  ";

        String msgSent = null;
        if (!TextUtils.isEmpty(class_name)) {
            try {
                Class<?> beanType = Class.forName(class_name);
                if (TextUtils.isEmpty(class_body)) {
                    Object obj = Reflect.on(beanType).createAuto(true).get();
                    msgSent = "handleDoSendMessage, empty message template = " + JsonUtils.toJson(
                            obj);
                } else {
                    Object obj = JsonUtils.parseJsonWithThrowable(class_body, beanType);
                    ArkUtils.send(obj);
                    msgSent = "handleDoSendMessage, succeed, message = <br/>" + TextUtils.htmlEncode(class_body);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                msgSent = TextUtils.htmlEncode(Log.getStackTraceString(e));
            }
        }
        msg += String.format("<pre>%s</pre>", msgSent);
        msg += "<html>\n";

        return new NanoHTTPD.Response(msg);
    }

    private NanoHTTPD.Response handleSuicide(DebugServer.Request request) {
        BaseApp.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((String) null).length();
            }
        });
        return new NanoHTTPD.Response("");
    }

    private NanoHTTPD.Response handleDumpStack(DebugServer.Request request) {
        android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_QUIT);
        return new NanoHTTPD.Response("check /data/anr/traces.txt");
    }

    private NanoHTTPD.Response handleApiSwitch(DebugServer.Request request) {
        String name = request.params.get("name");
        String state = request.params.get("state");
        String result = "1";
        try {
            ArkSwitch.instance().setEnable(name, Boolean.parseBoolean(state));
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dwAssert(false);
            result = "0";
        }
        return new NanoHTTPD.Response(result);
    }

    private NanoHTTPD.Response handleApiGC(DebugServer.Request request) {
        System.gc();
        return new NanoHTTPD.Response("1");
    }

    private NanoHTTPD.Response handleApiCPU(DebugServer.Request request) {
        ProcessManager.CpuUsage usage = ProcessManager.instance().getCpuUsage();
        int target = 0;
        String uri = request.uri;
        if (uri.endsWith("current")) {
            target = (int) usage.current;
        } else if (uri.endsWith("system")) {
            target = (int) usage.system;
        } else {
            Utils.dwAssert(false);
        }
        return new NanoHTTPD.Response(((Integer) target).toString());
    }

    private NanoHTTPD.Response handleApiLog(DebugServer.Request request) {
        String level = request.params.get("level");
        if (StringUtils.isNullOrEmpty(level)) {
            String name = null;
            switch (KLogMgr.getLogLevel()) {
                case Log.ASSERT:
                    name = "assert";
                    break;
                case Log.DEBUG:
                    name = "debug";
                    break;
                case Log.ERROR:
                    name = "error";
                    break;
                case Log.INFO:
                    name = "info";
                    break;
                case Log.VERBOSE:
                    name = "verbose";
                    break;
                case Log.WARN:
                    name = "warn";
                    break;
                default:
                    name = "wtf?";
                    break;
            }
            return new NanoHTTPD.Response(name);
        }
        int levelInt = 0;
        String result = "success";
        if (level.equals("v")) {
            levelInt = Log.VERBOSE;
        } else if (level.equals("d")) {
            levelInt = Log.DEBUG;
        } else if (level.equals("i")) {
            levelInt = Log.INFO;
        } else if (level.equals("w")) {
            levelInt = Log.WARN;
        } else if (level.equals("e")) {
            levelInt = Log.ERROR;
        } else if (level.equals("a")) {
            levelInt = Log.ASSERT;
        } else {
            result = "invalid level";
        }
        if (levelInt != 0) {
            KLogMgr.setLogLevel(levelInt);
        }

        return new NanoHTTPD.Response(result);
    }

    public static boolean isNeedStart() {
        if (ArkValue.debuggable()) {
            return true;
        }
        if (ArkValue.isSnapshot()) {
            return true;
        }
        if (ArkValue.isLocalBuild()) {
            return true;
        }
        return isSwitchEnable();
    }

    private static boolean isSwitchEnable() {
        boolean isEnable = false;

        JSONObject config_value = ArkValue.gArkExtConfig.data();
        if (config_value == null) {
            return isEnable;
        }

        try {
            isEnable = config_value.getBoolean("httpd_enable");
        } catch (JSONException e) {
            // ignore
        }

        return isEnable;
    }
}
