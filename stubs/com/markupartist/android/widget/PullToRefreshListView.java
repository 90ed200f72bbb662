// Replacement for the outside PullToRefreshListView widget: a ListView with a header row that shows the refresh state and
// the last update, and starts a refresh when tapped.
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.markupartist.android.widget.pulltorefresh.R;

/**
 * Unlike the library's widget, which also refreshes on a pull gesture, this ListView starts a
 * refresh only on a header tap or a direct onRefresh() call.
 */
public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;
	private final TextView mText;
	private final TextView mUpdatedAt;
	private final View mProgress;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		mUpdatedAt = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		mProgress = header.findViewById(R.id.pull_to_refresh_progress);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void onRefresh() {
		mText.setText(R.string.pull_to_refresh_refreshing_label);
		mProgress.setVisibility(View.VISIBLE);
		if (mOnRefreshListener != null)
			mOnRefreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		mText.setText(R.string.pull_to_refresh_tap_label);
		mProgress.setVisibility(View.GONE);
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		mUpdatedAt.setText(lastUpdated);
		mUpdatedAt.setVisibility(View.VISIBLE);
	}
}
