/*
 * Picks the line and bitrate to start playback with and passes them to
 * MultiLineAdapter.realSwitchLineTo. Two strategies are kept in a SparseArray keyed by int: 0
 * prefers the line index saved in MultiRateDataCache, and 1 uses the data's default select line.
 * Unknown keys and mobile live rooms fall back to key 1. Both strategies share ABSSwitchStrategy:
 * getAutoSwitchLine chooses a line, findSuitableRates chooses a bitrate from its list, and
 * switchLine forwards the result. All line data is read from the MultiLineData passed in by the
 * adapter.
 */
package com.dallevex.nftv.player.live.impl.multiline.module.lineinfo;

import android.util.SparseArray;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.line.ABSLine;
import com.dallevex.nftv.player.live.api.line.MultiBitrateInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.multiline.MultiLineConstant;
import com.dallevex.nftv.player.live.api.multiline.MultiRateDataCache;
import com.dallevex.nftv.player.live.impl.multiline.data.MultiLineData;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.List;

/**
 * 多线策略选择器
 */
class AutoSwitcher {
    private static final String TAG = "[KWMultiLineModule]SWITCHER";
    private final MultiLineData mMultiLineData;
    private final MultiLineAdapter mMultiLineAdapter;
    /**
     * Holds keys 0 (Schedule) and 1 (ForceStrategy); every lookup passes mForce as the default, so
     * a key such as 5 still resolves to ForceStrategy.
     */
    private final SparseArray<IAutoSwitchStrategy> mStrategys = new SparseArray<>();
    private final IAutoSwitchStrategy mForce;

    public AutoSwitcher(MultiLineData multiLineData, MultiLineAdapter multiLineAdapter) {
        mMultiLineData = multiLineData;
        mMultiLineAdapter = multiLineAdapter;
        mForce = new ForceStrategy();
        mStrategys.put(1, mForce);
        mStrategys.put(0, new Schedule());
    }

    /**
     * In a mobile live room the strategy argument is overridden to 1, so a request for 0 still
     * runs ForceStrategy.
     */
    public void autoSwitchByStrategy(int strategy, boolean isRetry) {
        // 手机开播，只使用强制策略
        if (ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().isMobileLiveRoom()) {
            strategy = 1;
        }
        mStrategys.get(strategy, mForce).autoSwitchByStrategy(isRetry);
    }

    public int findBitrateByHevc(boolean supportHEVC, MultiBitrateInfo bit) {
        // Always goes through ForceStrategy, which inherits the base version that returns
        // bit.getBitrate() whatever supportHEVC is.
        return mStrategys.get(1, mForce).findBitrateByHevc(supportHEVC, bit);
    }

    /**
     * 定时任务策略
     * Strategy = 0:设定时器启动线路选择策略
     */
    class Schedule extends ABSSwitchStrategy {
        @Override
        public void autoSwitchByStrategy(boolean isRetry) {
            KLog.info(TAG, "Use Schedule strategy");
            //  优先匹配保存项
            Line dataSaved = null;
            // INVALIDLINE is passed as the fallback argument, and the result is compared against
            // it to detect that no line was saved.
            final int save = MultiRateDataCache.getInstance().getSaveLineIndex(MultiLineConstant.INVALIDLINE);
            if (save != MultiLineConstant.INVALIDLINE) {
                final List<ABSLine> lines = mMultiLineData.getLines();
                for (final ABSLine line : lines) {
                    if (line.getLineIndex() == save) {
                        // A saved line without bitrate entries falls back to the auto line. The first
                        // entry is kept if no better rate is found.
                        MultiBitrateInfo first = ListEx.get(line.getLineData().getBitrateInfoList(), 0, null);
                        if (first == null) {
                            break;
                        }
                        // The first entry's bitrate is the starting rate, and it is replaced only
                        // when findSuitableRates returns a valid bitrate.
                        dataSaved = new Line(save, first.getBitrate());
                        int bit = findSuitableRates(dataSaved.id);
                        KLog.info(TAG, "forceAutoSwitch find suitable rate = %d", bit);
                        if (bit != MultiLineConstant.INVALIDBITRATE) {
                            dataSaved.rate = bit;
                        }
                        // Only the first line whose index matches the saved index is considered.
                        break;
                    }
                }
            }
            // If no saved index exists, no line matches it, or the matching line has no bitrates,
            // this falls back to the same choice ForceStrategy makes.
            switchLine(dataSaved == null ? getAutoSwitchLine() : dataSaved, isRetry);
        }
    }

    /**
     * 强制策略
     * Strategy = 1:常规启动线路选择策略
     */
    class ForceStrategy extends ABSSwitchStrategy {
        @Override
        public void autoSwitchByStrategy(boolean isRetry) {
            KLog.info(TAG, "Use Force strategy");
            Line line = getAutoSwitchLine();
            switchLine(line, isRetry);
        }

    }

    abstract class ABSSwitchStrategy implements IAutoSwitchStrategy {
        /**
         * 根据线路 查询码率
         *
         * @param lineIndex 线路下标
         * @return 码率， 无候选码率无法找到时 返回MultiLineConstant.INVALIDBITRATE
         */
        public int findSuitableRates(int lineIndex) {
            // Only the first line with this index and a non-empty bitrate list is searched; if
            // none exists, INVALIDBITRATE is returned.
            List<ABSLine> linesData = mMultiLineData.getLines();
            int bit = MultiLineConstant.INVALIDBITRATE;
            int defaultBitrate = StreamConfigHelper.getServerLiveDefaultBitrate();
            int originalBitrate = MultiLineConfig.getInstance().getOriginalBitrate();

            for (ABSLine data : linesData) {

                if (data.getLineIndex() == lineIndex && !FP.empty(data.getLineData().getBitrateInfoList())) {
                    // A negative server default is clamped to 0, which the first pass treats as no
                    // limit.
                    int basicBitrate = findBasicBitrate(defaultBitrate);
                    bit = findFromListByBasicBitrate(data, basicBitrate, originalBitrate);
                    break;
                }
            }
            KLog.info(TAG, "findSuitableLineAndRate lineIndex=%d, bitrate=%d, defaultBitrate=%d, originalBitrate=%s", lineIndex, bit, defaultBitrate, originalBitrate);
            return bit;
        }

        /**
         * Scans in up to three passes. Example list [8000, 4000, 2000] with original 8000: basic 0
         * or 8000 gives 8000, basic 4000 matches exactly, basic 3000 takes the first nonzero rate
         * at or below it (2000), and basic 1000 matches nothing, so it falls through to the last
         * entry (2000).
         */
        private int findFromListByBasicBitrate(ABSLine data, int basicBitrate, int originalBitrate) {
            List<MultiBitrateInfo> list = data.getLineData().getBitrateInfoList();
            int ret = 0;
            int current = 0;
            //例如第一次进入直播间默认码率为 5000 原画
            while (current < list.size()) {
                MultiBitrateInfo pair = ListEx.get(list, current, null);
                if (pair != null) {
                    //1， 不限制码率，即直接选择第1个，一般为原画
                    //2,  符合用户基础最大码率，如5000
                    //3,  基础码率即原画码率，直接选择第1个
                    if (basicBitrate == 0 || (basicBitrate == pair.getBitrate()) || (basicBitrate == originalBitrate)) {
                        ret = pair.getBitrate();
                        break;
                    }
                }

                ++current;
            }

            // current only reaches list.size() when the first pass found no match; a match breaks
            // out early and skips both later passes.
            if (current >= list.size()) {
                // 查找默认码率
                current = 0;
                while (current < list.size()) {
                    MultiBitrateInfo pair = ListEx.get(list, current, null);
                    if (pair != null) {
                        if (pair.getBitrate() != 0 && pair.getBitrate() <= basicBitrate) {
                            ret = pair.getBitrate();
                            break;
                        }
                    }
                    ++current;
                }
            }

            if (current >= list.size()) {
                // 使用最后一个码率
                MultiBitrateInfo pair = ListEx.get(list, list.size() - 1, null);
                if (pair != null) {
                    // Goes through findBitrateByHevc, which returns the entry's bitrate unchanged
                    // because neither strategy overrides it.
                    return findBitrateByHevc(data.getLineData().isSupportHEVC(), pair);
                }
            }

            // Stays 0 only if no pass matched and the last entry is null.
            return ret;
        }

        @Override
        public int findBitrateByHevc(boolean supportHEVC, MultiBitrateInfo bit) {
            return bit.getBitrate();
        }

        protected void switchLine(final Line line, boolean isRetry) {
            // When lines exist but no line was chosen, the current line is kept and only its index
            // and bitrate are logged.
            if (line == null && mMultiLineData.getSize() > 0) { //说明请求的线路是 默认线路，且默认线路失败
                KLog.info(TAG, "switchLine null line, current line = %d, current bitrate = %d", mMultiLineData.getCurIndex(), mMultiLineData.getCurBitrate());
                return;
            }

            // Reached only when no lines exist at all; nothing is switched.
            if (line == null) {
                KLog.info(TAG, "switchLine line is null or switchToUnReadyYYLine %s", line);
                return;
            }

            KLog.info(TAG, "autoSwitchLine lineIndex=%d, rate=%d", line.id, line.rate);

            // This is the only place the strategies start a switch; the retry flag passes through
            // unchanged.
            mMultiLineAdapter.realSwitchLineTo(line.id, line.rate, true, isRetry);
        }

        /**
         * Returns null when there are no lines, or when the default select line is invalid and no
         * normal-bitrate line with a first entry exists.
         */
        protected Line getAutoSwitchLine() {
            if (mMultiLineData.getSize() <= 0) {
                return null;
            }
            Line data = null;
            int defaultSelectLineIndex = mMultiLineData.getDefaultSelectLine();
            KLog.info(TAG, "defaultSelectLineIndex=%d", defaultSelectLineIndex);
            if (defaultSelectLineIndex == MultiLineConstant.INVALIDLINE) {
                // The fallback line starts at its first bitrate entry, which findSuitableRates
                // below may replace.
                ABSLine line = mMultiLineData.getNormalBitrates();  //如果默认选择线路无效，取普通码率线路的第1个码率
                if (line != null) {
                    MultiBitrateInfo pair = ListEx.get(line.getLineData().getBitrateInfoList(), 0, null);
                    if (pair != null) {
                        data = new Line(line.getLineIndex(), pair.getBitrate());
                    }
                }

            } else {
                // The server default bitrate is the starting rate, overwritten when a suitable
                // rate is found on this line.
                data = new Line(defaultSelectLineIndex, StreamConfigHelper.getServerLiveDefaultBitrate());
            }

            if (data != null) {
                KLog.info(TAG, "findSuitableLine lineIndex=%d", data.id);
                int bit = findSuitableRates(data.id);
                if (bit != MultiLineConstant.INVALIDBITRATE) {
                    data.rate = bit;
                }
            }

            return data;
        }

        private int findBasicBitrate(int bitrate) {
            if (bitrate < 0) {
                bitrate = 0;
            }
            return bitrate;
        }

        /**
         * A mutable pair of line index and rate; the rate is overwritten after construction once a
         * better bitrate is found.
         */
        class Line {
            protected int id;
            protected int rate;

            protected Line(int id, int rate) {
                this.id = id;
                this.rate = rate;
            }

        }
    }

    interface IAutoSwitchStrategy {
        void autoSwitchByStrategy(boolean isRetry);

        int findBitrateByHevc(boolean supportHEVC, MultiBitrateInfo bit);
    }
}
