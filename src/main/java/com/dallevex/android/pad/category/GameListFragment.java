/*
 * Shows a list of GameEntry items in a six-column grid, with pull-to-refresh that asks WupService
 * for all category games. Entries arrive through setData before the view is built. After the
 * fragment is recreated, they come instead from the Parcelable array that onSaveInstanceState
 * wrote under KEY_DATA. onCreateView then hands the list to a GameListAdapter. The refresh
 * listener only starts the request and applies nothing to the list itself.
 */
package com.dallevex.android.pad.category;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.BaseFragment;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;

import java.util.LinkedList;

public class GameListFragment extends BaseFragment {
	@BindView(R.id.swipe_layout)
	SwipeToLoadLayout mSwipeLayout;

	@BindView(R.id.swipe_target)
	RecyclerView mRecyclerView;

	public static final String KEY_DATA = "Data";
	/**
	 * The adapter gets this same list. It is set by setData or rebuilt from saved state, and it
	 * stays null when neither happened, in which case nothing is saved.
	 */
	private LinkedList<GameEntry> mGameEntries;

	public GameListFragment() {
	}

	public void setData(LinkedList<GameEntry> gameEntries) {
		mGameEntries = gameEntries;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, R.layout.fragment_game_list);
		// When a saved state exists, the restored list replaces anything setData gave. If the
		// saved array is missing, the list ends up empty rather than null.
		if (savedInstanceState != null) {
			mGameEntries = new LinkedList<>();
			Parcelable[] parcelables = savedInstanceState.getParcelableArray(KEY_DATA);
			if (parcelables != null) {
				for (Parcelable parcelable : parcelables) {
					mGameEntries.add((GameEntry) parcelable);
				}
			}
		}

		// The span count of 6 must match the 6 in the decoration below, which treats the first six
		// adapter positions as the top row.
		final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			private int mOffset = getResources().getDimensionPixelSize(R.dimen.h14);

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);

				int position = parent.getChildAdapterPosition(view);
				// Positions 0 to 5 form the top row and get no top gap, while position 6 onward
				// gets the h14 dimension in pixels above it. Rows are spaced apart, but the grid
				// starts flush. A view with no adapter position (-1) also gets no gap.
				if (position >= 6) {
					outRect.top += mOffset;
				}
			}
		});
		GameListAdapter adapter = new GameListAdapter(getActivity().getLayoutInflater(),
				BusEvent.GoLiveFragment.From.From_Category);
		adapter.setData(mGameEntries);
		mRecyclerView.setAdapter(adapter);

		mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				WupService.getInstance().getAllCategoryGame();
			}
		});

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mGameEntries != null) {
			// The entries are stored as a GameEntry array so that each element read back by
			// getParcelableArray in onCreateView can be cast to GameEntry.
			outState.putParcelableArray(KEY_DATA, mGameEntries.toArray(new GameEntry[mGameEntries.size()]));
		}
	}
}
