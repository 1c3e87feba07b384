/*
 * Shows the full list of games that matched a search keyword in a six-column grid, with a title
 * built from the keyword and a back control. newInstance packs the keyword and the entries into
 * the fragment's arguments, and onCreateView unpacks them into a fresh list that it hands to a
 * GameListAdapter. Leaving the screen, by the back key while the fragment is shown or by tapping
 * the back view, posts a GoSearchFragment event on the default EventBus; the fragment pops nothing
 * itself.
 */
package com.dallevex.android.pad.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.BaseFragment;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.category.GameEntry;
import com.dallevex.android.pad.category.GameListAdapter;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class SearchGamesFragment extends BaseFragment
{
    private static final String KEY_KEYWORD = "Keyword";
    private static final String KEY_DATA = "Data";

    @BindView(R.id.recycler_view)
    RecyclerView    mRecyclerView;
    @BindView(R.id.title)
    TextView        mTitle;

    private String  mKeyword;
    private LinkedList<GameEntry> mGameEntries;

    public static SearchGamesFragment newInstance(String keyword, LinkedList<GameEntry> data)
    {
        Bundle args = new Bundle();
        args.putString(KEY_KEYWORD, keyword);
        // The entries go in as a GameEntry array because a Bundle holds parcelables as arrays, not
        // as a LinkedList; the array is sized to the list, so toArray fills it in place.
        args.putParcelableArray(KEY_DATA, data.toArray(new GameEntry[data.size()]));
        SearchGamesFragment fragment = new SearchGamesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View contentView = super.onCreateView(inflater, container, R.layout.fragment_search_games);

        Bundle args = getArguments();
        if(args != null)
        {
            mKeyword = args.getString(KEY_KEYWORD);

            // A new list is built on each view creation, so a second onCreateView does not append
            // to earlier entries; with no arguments at all, mGameEntries keeps whatever value it
            // had and the adapter receives that.
            mGameEntries = new LinkedList<>();
            Parcelable[] games = args.getParcelableArray(KEY_DATA);
            if(games != null)
            {
                for(Parcelable game : games)
                {
                    // The cast holds because newInstance stored only GameEntry objects under
                    // KEY_DATA.
                    mGameEntries.add((GameEntry)game);
                }
            }
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            private int mOffset = getResources().getDimensionPixelSize(R.dimen.h14);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // Only items below the first row of six get a top gap: positions 0 to 5 sit flush,
                // and position 6 onward is pushed down by the h14 dimension.
                if(parent.getChildAdapterPosition(view) >= 6)
                {
                    outRect.top += mOffset;
                }
            }
        });

        GameListAdapter adapter = new GameListAdapter(LayoutInflater.from(getContext()), BusEvent.GoLiveFragment.From.From_Search_Category_List);
        adapter.setData(mGameEntries);
        mRecyclerView.setAdapter(adapter);

        mTitle.setText(String.format(getString(R.string.games_about_keyword), mKeyword));

        return contentView;
    }

    @Override
    public boolean onBackPressed()
    {
        // While hidden, returning false passes the back press on to the next handler; when shown
        // it is consumed and turned into the same event as the back view.
        if(isHidden())
        {
            return false;
        }
        else
        {
            onBackClick();
            return true;
        }
    }

    @OnClick(R.id.back)
    public void onBackClick()
    {
        EventBus.getDefault().post(new BusEvent.GoSearchFragment());
    }
}
