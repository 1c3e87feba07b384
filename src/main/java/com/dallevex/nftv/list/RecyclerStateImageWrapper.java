/*
 * A TvImageView decorator that postpones loading an image until the surrounding RecyclerView is
 * idle. display stores the URL and schedules the shared action, which reads mUrl only when it
 * runs, so only the latest URL is shown; changeSaturation goes straight to the wrapped view.
 */
package com.dallevex.nftv.list;

import com.dallevex.nftv.ui.widget.TvImageView;

public class RecyclerStateImageWrapper extends RecyclerStateActionWrapper<TvImageView> implements TvImageView {

    private String mUrl;

    private Action<TvImageView> mAction = new Action<TvImageView>() {
        @Override
        public void doAction(TvImageView tvImageView) {
            tvImageView.display(mUrl);
        }
    };

    public RecyclerStateImageWrapper(TvImageView tvImageView) {
        super(tvImageView);
    }



    @Override
    public void display(String url) {
        mUrl = url;
        takeAction(mAction);
    }

    @Override
    public void changeSaturation(boolean gray) {
        getHold().changeSaturation(gray);
    }
}
