/*
 * Shows one forum topic with its header, photos and a list of replies, and lets the user open a
 * reply screen. `start` passes only the topic id. `onCreate` must run `initViews` before
 * `loadTopic`, because `loadTopic` uses the loading view and `initViews` registers `dataListener`
 * with the `CommunityDataManager` singleton. `loadTopic` checks the network, shows the loading
 * view and asks the manager for the topic, and it runs again on every `onRestart`. `bindTopic`,
 * `openReply` and `hideLoading` are package-visible finals. The reply rows are drawn by
 * `ReplyAdapter` from the shared `replies` list, and avatars come from the single `imageLoader`,
 * whose cache is cleared in `onDestroy`.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvonix.mg.R;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.cache.ImageLoader;
import com.zenvonix.mg.callback.PostDetailListener;
import com.zenvonix.mg.data.CommunityDataManager;
import com.zenvonix.mg.model.CommentItem;
import com.zenvonix.mg.model.PostItem;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.view.NetworkUtils;
import com.zenvonix.mg.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BBSViewTopicActivity extends Activity {

	private View leftButton;
	private View rightButton;
	private View loadingLayout = null;
	
	private ImageView headIcon;
	private TextView authorView;
	private TextView timeView;
	private TextView titleView;
	private TextView contentView;
	private LinearLayout photoLayout;
	private ScrollView scrollView;
	
	ListView replyList;
	ReplyAdapter replyAdapter;
	PostItem topic;
	List<CommentItem> replies = new ArrayList<CommentItem>();

	
	/**
	 * A null topic adds no "topicid" extra, so `loadTopic` and `openReply` fall back to id 0.
	 * `FLAG_ACTIVITY_NEW_TASK` lets the caller pass a non-Activity context such as the application
	 * context.
	 */
	public static void start(Context context, PostItem topic) {
		Intent intent = new Intent();
		if (topic != null) {
			intent.putExtra("topicid", topic.getId());
		}
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, BBSViewTopicActivity.class);
        context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.mobclick.android.MobclickAgent.c(this.getApplicationContext());
		setContentView(R.layout.fragment_bbs_view_topic);
        initViews();
        loadTopic();
	}
	
	/**
	 * Reloads before `super.onRestart()`, so the header and replies are fetched again whenever the
	 * user comes back to this screen.
	 */
	@Override
	protected void onRestart() {
		loadTopic();
		super.onRestart();
	}
	
	/**
	 * Needs `onCreate` to have run, because `replyAdapter` is only set in `initViews`. Removing
	 * the listener here pairs with the `addTopicListener` call in `initViews`.
	 */
	@Override
    protected void onDestroy() {
		ImageLoader imageLoader = replyAdapter.getImageLoader();
	    if (imageLoader != null) {
	    	imageLoader.clearCache();
		}
	    CommunityDataManager.getInstance().removeTopicListener(this.dataListener);
	    super.onDestroy();
    }
	
	/**
	 * Field initializers like this one and those below run while the activity is constructed,
	 * before `onCreate`, so every listener already exists when `initViews` wires it up.
	 */
	private View.OnClickListener clickListener = new ViewTopicClickListener(this);

	private void initViews(){
		leftButton = this.findViewById(R.id.bbs_view_topic_left_btn);
        rightButton = this.findViewById(R.id.bbs_view_topic_right_btn);
        loadingLayout = this.findViewById(R.id.common_loading_ly);
        
        headIcon = (ImageView) this.findViewById(R.id.bbs_view_topic_main_head_icon);
        authorView = (TextView)findViewById(R.id.bbs_view_topic_main_head_author);
        timeView = (TextView)findViewById(R.id.bbs_view_topic_main_head_time);
        titleView = (TextView)findViewById(R.id.bbs_view_topic_title);
        contentView = (TextView)findViewById(R.id.bbs_view_topic_content);
        photoLayout = (LinearLayout) findViewById(R.id.bbs_view_topic_content_photo_ly);
        scrollView = (ScrollView)findViewById(R.id.bbs_view_topic_scroll_view);
        // Starts the page at the top, with the topic header showing rather than the reply list.
        scrollView.smoothScrollTo(0, 0);

        replyList = (ListView)findViewById(R.id.bbs_view_topic_reply_list);
        replyAdapter = new ReplyAdapter();
        replyList.setAdapter(replyAdapter);
        
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        replyList.setOnScrollListener(scrollListener);

        CommunityDataManager.getInstance().addTopicListener(this.dataListener);
	}
	
	AbsListView.OnScrollListener scrollListener = new ViewTopicScrollListener(this);
	/**
	 * One loader serves both the header images in `bindTopic` and the reply avatars in
	 * `ReplyAdapter`. `getImageLoader` hands back this same instance.
	 */
	ImageLoader imageLoader = new ImageLoader(this);

	private PostDetailListener dataListener = new ViewTopicLoadListener(this);

	private void loadTopic(){
		// prefer the id of an already loaded topic, else the one passed in the intent
		int topicId = topic != null?topic.getId():getIntent().getIntExtra("topicid", 0);
		// With no network the loading view is hidden and a toast is shown. No request is made, so
		// any topic and replies already shown stay as they were.
		if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())){
			hideLoading();
			ToastUtils.show(this.getApplicationContext(), this.getApplicationContext().getString(R.string.common_network_error));
			return;
		}
		showLoading();
		CommunityDataManager.getInstance().requestTopic(topicId);
	}
	
	class ReplyAdapter extends BaseAdapter{
        
        /**
         * While true, `getView` skips avatar loading. It is written only through `setScrolling`.
         */
        private boolean scrolling = false;
        final BBSViewTopicActivity activity = BBSViewTopicActivity.this;
        public void setScrolling(boolean scrolling){
            this.scrolling = scrolling;
        }
        
		public ReplyAdapter(){
		}
        
		public ImageLoader getImageLoader() {
		    return imageLoader;
	    }

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			ReplyViewHolder holder = null;

	        CommentItem item = replies.get(position);
	        // A recycled view is reused only if it carries a holder tag. Otherwise a fresh row is
	        // inflated with no parent and given a new holder.
	        if (view == null || view != null && view.getTag() == null){
	            view = LayoutInflater.from(InitApplication.getInstance()).inflate(R.layout.fragment_bbs_reply_item, null);
	            holder = new ReplyViewHolder();
	            holder.headIcon = (ImageView) view.findViewById(R.id.bbs_view_topic_reply_head_icon);
	            holder.authorView = (TextView)view.findViewById(R.id.bbs_view_topic_reply_head_author);
	            holder.timeView = (TextView)view.findViewById(R.id.bbs_view_topic_reply_head_time);
	            holder.contentView = (TextView)view.findViewById(R.id.bbs_view_topic_reply_content);
	            view.setTag(holder);
	        }else{
	        	holder = (ReplyViewHolder)view.getTag();
	        }

	        holder.authorView.setText(item.getUsername());
	        holder.timeView.setText(item.getTimeAgo());
	        holder.contentView.setText(item.getContent());
	        // The row position is stored on the avatar view and is also passed to `loadBitmap`
	        // with a handler bound to this adapter.
	        holder.headIcon.setTag(position);
	        // avatars are only loaded while the list is not scrolling
	        if (!scrolling) {
	            imageLoader.loadBitmap(position, item.getAvatar(), holder.headIcon, new TopicImageLoadHandler(this));
	        }
			return view;
		}
		
	}

	private class ReplyViewHolder{
		public ImageView headIcon;
		public TextView authorView;
		public TextView timeView;
		public TextView contentView;
	}
	
	/**
	 * Fills the header from a loaded topic. Each call replaces photoLayout's views with one
	 * ImageView per url.
	 */
	final void bindTopic(PostItem topic){
		authorView.setText(topic.getUsername());
		timeView.setText(topic.getCreateAt());
		titleView.setText(topic.getTitle());
		contentView.setText(topic.getContent());

	    imageLoader.displayImage(topic.getAvatar(), headIcon, false);
		photoLayout.removeAllViews();
		
		// image urls are separated by ';'
		if (topic.getImageUrl() != null) {
			// Java's `split` drops trailing empty strings, so "a.jpg;b.jpg;" yields two views,
			// while a leading ';' would yield an empty first entry. Each view shows the
			// `bbs_topic_default_bg` placeholder with 5 px padding until `displayImage` replaces
			// it.
			String[] imgArr = topic.getImageUrl().split(";");
			for(int i=0; i<imgArr.length; i++){
				ImageView imgView = new ImageView(this);
				imgView.setPadding(5, 5, 5, 5);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				imgView.setLayoutParams(params);
				imgView.setImageResource(R.drawable.bbs_topic_default_bg);
				photoLayout.addView(imgView);
				imageLoader.displayImage(imgArr[i], imgView, false);
			}
		}
	}
	
	/**
	 * A user id of 0 counts as not logged in. Before the topic has loaded (or when its load
	 * failed) the reply goes to the id passed in the intent, as in loadTopic.
	 */
	final void openReply(){
		// The toast is shown and no reply screen is opened.
		if (UserManager.getInstance().getUserId() == 0) {
			Toast.makeText(this, R.string.bbs_reply_no_login, Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent intent = new Intent(this, BBSReplyActivity.class);
		intent.putExtra("topicid", topic != null ? topic.getId() : getIntent().getIntExtra("topicid", 0));
		startActivity(intent);
	}
	
	private void showLoading(){
		loadingLayout.setVisibility(View.VISIBLE);
	}

	final void hideLoading(){
		loadingLayout.setVisibility(View.GONE);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Called after `super.onResume()`, and paired with the `onPause` call below.
        com.mobclick.android.MobclickAgent.onResume(getApplicationContext());
    };

	@Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getApplicationContext());
    };

}
