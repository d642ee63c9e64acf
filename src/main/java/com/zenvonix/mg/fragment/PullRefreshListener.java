package com.zenvonix.mg.fragment;

import android.widget.ListView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.pullrefresh.PullToRefreshBase;
import com.zenvonix.mg.view.NetworkUtils;
import com.zenvonix.mg.view.ToastUtils;

/**
 * onPullDownToRefresh starts a load with refreshFromTop true and onPullUpToRefresh with it false.
 * Both need a network, and otherwise hide loading, toast, then call onRefreshComplete() and
 * onLoadComplete().
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final BBSFragment fragment;

    PullRefreshListener(BBSFragment bbsFragment) {
        this.fragment = bbsFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.getHostContext())) {
            this.fragment.hideLoading();
            ToastUtils.show(this.fragment.getHostContext(), this.fragment.getHostContext().getString(R.string.common_network_error));
            this.fragment.refreshView.onRefreshComplete();
            this.fragment.refreshView.onLoadComplete();
            return;
        }
        // The flag is set before starting the task. A new RefreshTask is created each time
        // because an AsyncTask instance can execute only once.
        this.fragment.refreshFromTop = true;
        this.fragment.hasMore = true;
        this.fragment.new RefreshTask().execute(new Void[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (NetworkUtils.isNetworkAvailable(this.fragment.getHostContext())) {
            this.fragment.refreshFromTop = false;
            this.fragment.new RefreshTask().execute(new Void[0]);
            return;
        }
        this.fragment.hideLoading();
        ToastUtils.show(this.fragment.getHostContext(), this.fragment.getHostContext().getString(R.string.common_network_error));
        this.fragment.refreshView.onRefreshComplete();
        this.fragment.refreshView.onLoadComplete();
    }
}
