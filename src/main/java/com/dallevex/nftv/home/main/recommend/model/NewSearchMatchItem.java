package com.dallevex.nftv.home.main.recommend.model;

import com.dallevex.nftv.protocol.SSMatchRoundInfo;
import com.duowan.HUYA.VideoTopic;

import java.util.List;

/**
 * The match found by the search keyword: its rounds and its video album.
 */
public class NewSearchMatchItem extends AbstractLineItem<NewSearchMatchItem.SearchMatchSource> {

    /**
     * Rank of the section among the sections of the result page (0 first).
     */
    public final int mSectionIndex;

    public NewSearchMatchItem(int sectionIndex, SearchMatchSource source) {
        super(131, source);
        mSectionIndex = sectionIndex;
    }

    public static class SearchMatchSource {
        public final List<SSMatchRoundInfo> ssMatchRoundInfos;
        public final VideoTopic videoAlbum;

        public SearchMatchSource(List<SSMatchRoundInfo> rounds, VideoTopic videoAlbum) {
            ssMatchRoundInfos = rounds;
            this.videoAlbum = videoAlbum;
        }
    }
}
