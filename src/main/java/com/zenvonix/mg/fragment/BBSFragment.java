/*
 * Shows community posts in a list that loads more when the user pulls up at the bottom.
 * onCreateView binds the views and listeners, shows the loading view and starts a refresh on the
 * pull-to-refresh view. A RefreshTask then sends CommunityDataManager either a fresh request or a
 * paged request, chosen by refreshFromTop and showAll. Results come back through the list and item
 * listeners registered in bindListeners, which onDestroyView unregisters. PostAdapter renders the
 * shared posts list, and loadMore pages on from the change timestamp of its last entry.
 */
package com.zenvonix.mg.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.cache.ImageLoader;
import com.zenvonix.mg.callback.PostListListener;
import com.zenvonix.mg.callback.PostListLoadListener;
import com.zenvonix.mg.callback.SimpleActionListener;
import com.zenvonix.mg.data.CommunityDataManager;
import com.zenvonix.mg.model.PostItem;
import com.zenvonix.mg.pullrefresh.PullToRefreshListView;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.slidemenu.BaseFragment;
import com.zenvonix.mg.view.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Needed because the SimpleDateFormat here is built without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public class BBSFragment extends BaseFragment
{
    private View leftButton;
    private View rightButton;
    private SegmentedGroup segmentedGroup;
    private View loadingView;
    PullToRefreshListView refreshView;
    ListView listView;
    PostAdapter adapter;
    /**
     * Rows of the list, read by PostAdapter. loadMore takes its paging cursor from the last entry,
     * so the list must not be empty when a load-more runs.
     */
    List<PostItem> posts = new ArrayList<PostItem>();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Read by RefreshTask: true reloads from the start, false pages on from the last post.
     */
    boolean refreshFromTop = true;
    /**
     * Passed to the pull-to-refresh view after each RefreshTask through setHasMoreData.
     */
    boolean hasMore = true;
    /**
     * Chooses between the notifications and search requests (true) and the current user's topics
     * and posts (false).
     */
    boolean showAll = true;

    /**
     * Created during field initialisation, so getHostContext() is called when the fragment object
     * is built, before any view exists.
     */
    ImageLoader imageLoader = new ImageLoader(getHostContext());

    private View.OnClickListener clickListener = new BBSClickListener(this);

    private RadioGroup.OnCheckedChangeListener checkedListener = new BBSCheckedChangeListener(this);

    SimpleActionListener dataCallback = new RefreshListener(this);


    /**
     * Each listener is given this fragment. These two must stay the same instances, because
     * onDestroyView removes exactly these objects from CommunityDataManager.
     */
    private PostListListener dataListener = new LastTopicCallback(this);
    private PostListLoadListener networkListener = new MoreTopicCallback(this);

    AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new TopicItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_bbs_main, null);
        com.mobclick.android.MobclickAgent.c(getHostContext());

        bindViews(contentView);

        bindListeners();

        // The loading view stays visible until hideLoading sets it to GONE.
        showLoading();

        // Pull-down is disabled in bindViews, so the first load is started here in code rather
        // than by a gesture.
        refreshView.startRefresh(true, 300L);

        return contentView;
    }

    private void bindViews(View view)
    {
        leftButton = view.findViewById(R.id.bbs_head_bar_left_btn);
        rightButton = view.findViewById(R.id.bbs_head_bar_right_btn);
        segmentedGroup = (SegmentedGroup) view.findViewById(R.id.bbs_head_bar_center_segment);
        loadingView = view.findViewById(R.id.common_loading_ly);
        refreshView = (PullToRefreshListView) view.findViewById(R.id.bbs_main_view);
        // Only pull-up is enabled: the user can page on at the bottom but cannot pull down to
        // reload.
        refreshView.setPullDownEnabled(false);
        refreshView.setPullUpEnabled(true);
        listView = refreshView.getRefreshableView();
        adapter = new PostAdapter();
        listView.setAdapter(adapter);
        // A null divider removes the separator lines between rows.
        listView.setDivider(null);
    }

    private void bindListeners()
    {
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

        segmentedGroup.setOnCheckedChangeListener(checkedListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        // Refresh gestures are handled by a PullRefreshListener that is given this fragment.
        refreshView.setOnRefreshListener(new PullRefreshListener(this));

        // Sets the last-updated label to the current time before any data has arrived.
        refreshTime();

        CommunityDataManager.getInstance().addListListener(dataListener);
        // Both listeners are removed again in onDestroyView, so the manager stops holding this
        // fragment once its view is gone.
        CommunityDataManager.getInstance().addItemListener(networkListener);
    }

    /**
     * Reloads from the start: notifications for the "all" view, the current user's newest topics
     * for the other.
     */
    private void loadData()
    {
        if (showAll)
        {
            CommunityDataManager.getInstance().requestNewTopics();
        }
        else
        {
            CommunityDataManager.getInstance().requestNewTopics(UserManager.getInstance().getUserId());
        }
    }

    /**
     * Requests the page after the last shown post by passing that post's change timestamp, for all
     * topics or only the current user's, depending on showAll. With an empty posts list, get(size
     * - 1) throws, so at least one post is required.
     */
    private void loadMore()
    {
        if (showAll)
        {
            CommunityDataManager.getInstance().requestMoreTopics(posts.get(posts.size()-1).getChangeTs());
        }
        else
        {
            CommunityDataManager.getInstance().requestMoreTopics(UserManager.getInstance().getUserId(), posts.get(posts.size()-1).getChangeTs());
        }
    }

    private void refreshTime()
    {
        // The label shows the current time in MM-dd HH:mm form, produced by formatTime.
        refreshView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
    }

    private void showLoading()
    {
        loadingView.setVisibility(View.VISIBLE);
    }

    final void hideLoading()
    {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getHostContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getHostContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommunityDataManager.getInstance().removeListListener(dataListener);
        CommunityDataManager.getInstance().removeItemListener(networkListener);
    }

    /**
     * Caches a row's child views. It is stored as the row's tag, so a recycled row skips the
     * findViewById calls.
     */
    private class ListItemHolder
    {
        public ImageView icon;
        public TextView title;
        public TextView authorName;
        public TextView readCount;
        public TextView commentCount;
        public TextView time;
    }

    class PostAdapter extends BaseAdapter
    {
        // While set, item icons are not loaded.
        private boolean flinging = false;
        /**
         * Gives code that holds only the adapter a reference to the enclosing fragment.
         */
        final BBSFragment fragment = BBSFragment.this;

        private PostAdapter()
        {
        }

        public void setFlinging(boolean flinging)
        {
            this.flinging = flinging;
        }

        @Override
        public int getCount() {
            return posts.size();
        }

        @Override
        public Object getItem(int position)
        {
            return posts.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, so ids change whenever posts changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final PostItem post = posts.get(position);
            ListItemHolder holder;

            // A recycled view is reused only if it carries a holder tag; otherwise a new row is
            // inflated. The check reduces to convertView == null || convertView.getTag() == null.
            if (convertView == null || convertView != null && convertView.getTag() == null)
            {
                convertView = LayoutInflater.from(InitApplication.getInstance()).inflate(R.layout.fragment_bbs_list_item, null);
                holder = new ListItemHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.bbs_list_item_center_icon);
                holder.title = (TextView) convertView.findViewById(R.id.bbs_list_item_center_title);
                holder.authorName = (TextView) convertView.findViewById(R.id.bbs_list_item_center_author_name);
                holder.time = (TextView) convertView.findViewById(R.id.bbs_list_item_bottom_time);
                holder.readCount = (TextView) convertView.findViewById(R.id.bbs_list_item_bottom_readcount);
                holder.commentCount = (TextView) convertView.findViewById(R.id.bbs_list_item_bottom_commentcount);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ListItemHolder) convertView.getTag();
            }

            holder.title.setText(post.getShortTitle());
            holder.authorName.setText(post.getUsername());
            holder.time.setText(post.getTimeAgo());
            // Each count is shown as the label string followed by the count in parentheses, so a
            // view count of 12 appends "(12)".
            holder.readCount.setText(InitApplication.getInstance().getString(R.string.bbs_item_view) + "(" + post.getViewCount() + ")");
            holder.commentCount.setText(InitApplication.getInstance().getString(R.string.bbs_item_reply) + "(" + post.getReplyCount() + ")");
            // Records which position the icon now shows, since a recycled icon may have belonged
            // to another post.
            holder.icon.setTag(position);

            // While flinging, no image is requested, so a recycled icon keeps the bitmap it last
            // showed until getView runs again without flinging.
            if (!flinging)
            {
                imageLoader.loadBitmap(position, post.getAvatar(), holder.icon, new TopicImageCallback(this));
            }

            return convertView;
        }
    }

    private String formatTime(long time)
    {
        // A time of zero gives an empty string; any other value is formatted with timeFormat.
        return 0 == time ? "" : timeFormat.format(new Date(time));
    }

    /**
     * Chooses and sends the request off the main thread, then resets the pull-to-refresh view on
     * the main thread in onPostExecute.
     */
    class RefreshTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            if (refreshFromTop)
            {
                loadData();
            }
            else
            {
                loadMore();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Ends both the refresh state and the load-more state, whichever one started the task,
            // then applies the current hasMore.
            refreshView.onRefreshComplete();
            refreshView.onLoadComplete();
            refreshView.setHasMoreData(hasMore);
            refreshTime();
            super.onPostExecute(result);
        }
    }
}
