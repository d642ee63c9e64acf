package com.zenvonix.mg.fragment;

import android.widget.ListView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.pullrefresh.PullToRefreshBase;
import com.zenvonix.mg.view.NetworkUtils;
import com.zenvonix.mg.view.ToastUtils;

/**
 * a starts a load with refreshFromTop true and b with it false. Both need a network, and otherwise
 * hide loading, toast, then call d() and e().
 */
class PullRefreshListener implements PullToRefreshBase.a_2<ListView> {
    final BBSFragment fragment;

    PullRefreshListener(BBSFragment bbsFragment) {
        this.fragment = bbsFragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.getHostContext())) {
            this.fragment.hideLoading();
            ToastUtils.show(this.fragment.getHostContext(), this.fragment.getHostContext().getString(R.string.common_network_error));
            this.fragment.refreshView.d();
            this.fragment.refreshView.e();
            return;
        }
        // The flag is set before starting the task. A new RefreshTask is created each time
        // because an AsyncTask instance can execute only once.
        this.fragment.refreshFromTop = true;
        this.fragment.hasMore = true;
        this.fragment.new RefreshTask().execute(new Void[0]);
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        if (NetworkUtils.isNetworkAvailable(this.fragment.getHostContext())) {
            this.fragment.refreshFromTop = false;
            this.fragment.new RefreshTask().execute(new Void[0]);
            return;
        }
        this.fragment.hideLoading();
        ToastUtils.show(this.fragment.getHostContext(), this.fragment.getHostContext().getString(R.string.common_network_error));
        this.fragment.refreshView.d();
        this.fragment.refreshView.e();
    }
}
