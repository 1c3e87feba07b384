/*
 * Defines the key names and event classes used for reporting: each event keeps its data in one
 * String-keyed map using these keys, and subclasses fill it in their constructors while mirroring
 * the arguments in public fields. getContents returns that map itself, not a copy.
 */
package com.dallevex.nftv.report.api;

import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.Map;

public interface ReportInterface {

    // 引用的页面地址
    String REF = "ref";
    // 内容的地址
    String CREF = "cref";
    // 错误信息
    String EMSG = "emsg";
    // 参数
    String PARM = "parm";
    String EXTRA = "extra";
    // 事件ID
    String ID = "eid";
    // 事件标签
    String LABEL = "label";
    // 数值
    String VALUE = "evalue";
    String GAMEID = "gameid";
    String VID = "vid";
    String PROP = "prop";
    String AYYUID = "ayyuid";

    String TRACE_ID = "traceid";

    String SHARE_PLATFORM = "share_platform";


    class NormalReportEvent {

        /**
         * Created by the constructor, which puts the id under the eid key before any other entry.
         */
        protected Map<String, Object> mContents;

        public NormalReportEvent(String id) {
            mContents = new HashMap<>();
            MapEx.put(mContents, ID, id);
        }

        public void putExtra(String key, Object value) {
            MapEx.put(mContents, key, value);
        }

        public void setRef(String ref) {
            MapEx.put(mContents, REF, ref);
        }

        public void setCref(String cref) {
            MapEx.put(mContents, CREF, cref);
        }

        /**
         * Returns an empty string rather than null when no ref has been set, converting any stored
         * object with toString.
         */
        public String getRef() {
            Object o = MapEx.get(mContents, REF, null);
            return o == null ? "" : o.toString();
        }

        public void setExtra(String extra) {
            MapEx.put(mContents, EXTRA, extra);
        }

        public void setLabel(String label) {
            MapEx.put(mContents, LABEL, label);
        }

        /**
         * Numbers are stored as their decimal text, so setValue(42) puts "42" under evalue;
         * setGameId does the same under gameid.
         */
        public void setValue(int value) {
            MapEx.put(mContents, VALUE, String.valueOf(value));
        }

        public void setGameId(int gameId) {
            MapEx.put(mContents, GAMEID, String.valueOf(gameId));
        }

        public Map<String, Object> getContents() {
            return mContents;
        }

        @Override
        public String toString() {
            return "NormalReportEvent{" +
                    "mContents=" + mContents +
                    '}';
        }
    }


    /**
     * 上报错误
     */
    class ErrorReport extends NormalReportEvent {

        /**
         * These public fields copy the constructor arguments only; later setLabel, putExtra and
         * similar calls change the map but not these fields.
         */
        public String id;
        public String parm;
        public String message;

        public ErrorReport(String id, String parm, String message) {
            super(id);
            MapEx.put(mContents, EMSG, message);
            MapEx.put(mContents, PARM, parm);
            this.id = id;
            this.parm = parm;
            this.message = message;
        }
    }

    /**
     * value上报
     */
    class ValueReport extends NormalReportEvent {

        public String id;
        public String label;
        public int value;

        /**
         * Delegates with a null label, so new ValueReport("x", 5) ends with eid "x", evalue "5"
         * and whatever MapEx.put does with a null label.
         */
        public ValueReport(String id, int value) {
            this(id, null, value);
        }

        public ValueReport(String id, String label, int value) {
            super(id);
            MapEx.put(mContents, LABEL, label);
            MapEx.put(mContents, VALUE, String.valueOf(value));

            this.id = id;
            this.label = label;
            this.value = value;
        }
    }

    /**
     * 事件上报
     */
    class ReportEvent extends NormalReportEvent {

        public String id;
        public String label;
        public ReportEvent(String id) {
            this(id, null);
        }

        /**
         * Stores the label through setLabel, so ReportEvent(id) hands a null label to MapEx.put
         * just as ValueReport does.
         */
        public ReportEvent(String id, String label) {
            super(id);
            this.id = id;
            this.label = label;
            setLabel(label);
        }
    }
}
