package com.dallevex.nftv.player.live.impl.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.player.ILivePlayerUI;

/**
 * Shows the video of live player 0 in a container of any screen, as a fragment of its own.
 */
public class LivePlayerUI implements ILivePlayerUI {
    private static final String TAG = "LivePlayerFragment";
    private static final String KEY_DEFAULT_BITRATE = "defaultBitrate";

    /**
     * defaultBitrate is the bitrate the room is to start at, as the server would give it.
     */
    @Override
    public void addPlayerFragment(FragmentManager fragmentManager, int container, int defaultBitrate) {
        Fragment old = fragmentManager.findFragmentByTag(TAG);
        if (old != null) {
            fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        LivePlayerFragment fragment = new LivePlayerFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_DEFAULT_BITRATE, defaultBitrate);
        fragment.setArguments(args);
        fragmentManager.beginTransaction().add(container, fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void removePlayerFragment(FragmentManager childFragmentManager, int container) {
        Fragment fragment = childFragmentManager.findFragmentById(container);
        if (fragment instanceof LivePlayerFragment) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The player's video, filling the fragment.
     */
    public static class LivePlayerFragment extends Fragment {
        private PlayerHolderView mHolder;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                StreamConfigHelper.setServerLiveDefaultBitrate(getArguments().getInt(KEY_DEFAULT_BITRATE), 0);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            mHolder = new PlayerHolderView(inflater.getContext(), root);
            mHolder.play();
            return root;
        }

        @Override
        public void onDestroyView() {
            mHolder.stop();
            super.onDestroyView();
        }
    }
}
