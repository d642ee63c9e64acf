/*
 * Keeps one shared instance that starts the community requests (create a topic, first page of
 * topics, further pages, one topic's detail, a reply) and turns their answers into calls on five
 * listener lists. Each request goes out with one of five response handlers built once in the
 * constructor, so every answer of a kind comes back through the same handler object. The
 * package-level methods parse a response's "data" into PostItem or CommentItem objects and pass
 * them to listListeners, itemListeners or topicListeners, or report onLoadFailed. Listener lists
 * hold no duplicates and live as long as the instance, so callers must remove their listeners or
 * call clearListeners.
 */
package com.zenvonix.mg.data;

import com.zenvonix.mg.callback.PostDetailListener;
import com.zenvonix.mg.callback.PostListListener;
import com.zenvonix.mg.callback.PostListLoadListener;
import com.zenvonix.mg.callback.SimpleActionListener;
import com.zenvonix.mg.callback.SimpleCallback;
import com.zenvonix.mg.model.CommentItem;
import com.zenvonix.mg.model.PostItem;
import com.zenvonix.mg.network.CommunityFeedRequest;
import com.zenvonix.mg.network.MoreTopicsRequest;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.network.TopicCreateRequest;
import com.zenvonix.mg.network.TopicReplyRequest;
import com.zenvonix.mg.network.TopicRequest;
import com.zenvonix.mg.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton dispatching community request results to five listener lists. eventListeners and
 * replySentListeners are package-visible so the handlers can iterate them directly.
 */
public class CommunityDataManager {
	
	/**
	 * Set only by getInstance and never reset, so the same lists and handlers serve every caller
	 * for the life of the process.
	 */
	private static CommunityDataManager instance = null;
	private PostItem currentPost = null;
	List<SimpleActionListener> eventListeners = null;
	private List<PostListListener> listListeners = null;
	private List<PostListLoadListener> itemListeners = null;
	private List<PostDetailListener> topicListeners = null;
	List<SimpleCallback> replySentListeners = null;
	
	private ServerResponseHandler createTopicHandler = null;
	private ServerResponseHandler newTopicsHandler = null;
	private ServerResponseHandler moreTopicsHandler = null;
	private ServerResponseHandler topicHandler = null;
	private ServerResponseHandler submitHandler = null;
	
	/**
	 * Builds all lists and handlers up front, so none of these fields is null after construction
	 * and the add, remove and notify methods need no null checks.
	 */
	private CommunityDataManager(){
		eventListeners = new ArrayList<SimpleActionListener>(); 
		listListeners = new ArrayList<PostListListener>();
		itemListeners = new ArrayList<PostListLoadListener>();
		topicListeners = new ArrayList<PostDetailListener>();
		replySentListeners = new ArrayList<SimpleCallback>();
		createTopicHandler = new CommunityRequestHandler(this);
		newTopicsHandler = new InitialDataCallback(this);
		moreTopicsHandler = new MoreDataCallback(this);
		topicHandler = new PostLoadCallback(this);
		submitHandler = new ListenerNotifyCallback(this);
	}; 
	/**
	 * Creates the instance on the first call; later calls return the same object with its
	 * registered listeners.
	 */
	public static CommunityDataManager getInstance(){
		if(instance == null){
			instance = new CommunityDataManager();
		}
		return instance; 
	}
	
	public void postTopic(long userId,PostItem post){
		// post must not be null. The outcome reaches eventListeners through
		// CommunityRequestHandler.
		currentPost = post;
		// The second argument is always passed as a fixed 0; title and content are read from post
		// at the moment of the call.
		new TopicCreateRequest().createTopic(createTopicHandler,userId,0, post.getTitle(), post.getContent());
	}
	public void requestNewTopics(){
		// Shares newTopicsHandler with requestNewTopics(userId), so both responses arrive through
		// the same handler.
		new CommunityFeedRequest().getNewTopics(newTopicsHandler);
	}
	public void requestMoreTopics(String changeTs){
		// Shares moreTopicsHandler with requestMoreTopics(userId, changeTs), so both responses
		// arrive through the same handler.
		new MoreTopicsRequest().getMoreTopics(moreTopicsHandler, changeTs);
	}
	public void requestTopic(int topicId){
		new TopicRequest().getTopic(topicHandler, topicId);
	}
	public void submitComment(long userId,int topicId,int type,String content){
		// type and content go out unchanged; every reply's result comes back through the one
		// submitHandler.
		new TopicReplyRequest().replyTopic(submitHandler, userId,topicId,type, content);
	}
	public void requestNewTopics(long userId){
		new CommunityFeedRequest().getNewTopics(newTopicsHandler,userId);
	}
	public void requestMoreTopics(long userId,String changeTs){
		new MoreTopicsRequest().getMoreTopics(moreTopicsHandler,userId, changeTs);
	}
	/**
	 * Membership is checked with equals, so adding the same listener twice keeps one entry; the
	 * same rule holds for every add method below.
	 */
	public void addEventListener(SimpleActionListener l){
		if(!eventListeners.contains(l)){
			eventListeners.add(l);
		}
	}
	/**
	 * Removing a listener that isn't registered does nothing. The notify loops walk these
	 * ArrayLists with for-each, so adding or removing a listener from inside a callback would
	 * throw ConcurrentModificationException.
	 */
	public void removeEventListener(SimpleActionListener l){
		if(eventListeners.contains(l)){
			eventListeners.remove(l);
		}
	}
	
	public void addListListener(PostListListener l){
		if(!listListeners.contains(l)){
			listListeners.add(l);
		}
	}
	public void removeListListener(PostListListener l){
		if(listListeners.contains(l)){
			listListeners.remove(l);
		}
	}
	public void addItemListener(PostListLoadListener l){
		if(!itemListeners.contains(l)){
			itemListeners.add(l);
		}
	}
	public void removeItemListener(PostListLoadListener l){
		if(itemListeners.contains(l)){
			itemListeners.remove(l);
		}
	}
	public void addTopicListener(PostDetailListener l){
		if(!topicListeners.contains(l)){
			topicListeners.add(l);
		}
	}
	public void removeTopicListener(PostDetailListener l){
		if(topicListeners.contains(l)){
			topicListeners.remove(l);
		}
	}
	
	public void addReplySentListener(SimpleCallback l){
		if(!replySentListeners.contains(l)){
			replySentListeners.add(l);
		}
	}
	public void removeReplySentListener(SimpleCallback l){
		if(replySentListeners.contains(l)){
			replySentListeners.remove(l);
		}
	}
	/**
	 * Empties all five lists at once; answers that arrive afterwards are still parsed but reach no
	 * listener.
	 */
	public void clearListeners(){
		eventListeners.clear();
		listListeners.clear();
		itemListeners.clear();
		topicListeners.clear();
		replySentListeners.clear();
	}
	
	/**
	 * Builds a PostItem for each element of "data" and passes the whole list to every list
	 * listener. A missing "data" or a bad element stops parsing, yet the items built before it are
	 * still delivered: if element 2 of 5 isn't an object, listeners get the first two. An empty
	 * list still goes to onPostsLoaded and is not reported as a failure.
	 */
	void handlePostList(JSONObject response){		
		List<PostItem> posts = new ArrayList<PostItem>();
		try {
			JSONArray data = response.getJSONArray("data");
			for(int i=0;i< data.length();i++){
				JSONObject obj = data.getJSONObject(i);
				PostItem modal = new PostItem(obj);
				posts.add(modal);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!listListeners.isEmpty()){
			for(PostListListener l : listListeners){
				l.onPostsLoaded(posts);
			}
		}
	}
	/**
	 * Failure is reported to list listeners through onLoadFailed.
	 */
	final void notifyListListenersFailed() {
		if(!listListeners.isEmpty()){
			for(PostListListener l : listListeners){
				l.onLoadFailed();
			}
		}
	}
	/**
	 * An empty result calls onNoMorePosts instead of onPostsLoaded. This also happens after a JSON
	 * error on the first item.
	 */
	void handleItemList(JSONObject response){		
		List<PostItem> posts = new ArrayList<PostItem>();
		try {
			JSONArray data = response.getJSONArray("data");
			for(int i=0;i< data.length();i++){
				JSONObject obj = data.getJSONObject(i);
				PostItem modal = new PostItem(obj);
				posts.add(modal);
			}	
			LogUtils.e("11111", "from server "+posts.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!itemListeners.isEmpty()){
			for(PostListLoadListener l : itemListeners){
				// posts doesn't change inside the loop, so every listener takes the same branch
				// and receives the same list instance.
				if(posts.isEmpty()){
					l.onNoMorePosts();
				}else{
					l.onPostsLoaded(posts);
				}
			}
		}
	}
	/**
	 * Failure is reported to item listeners through onLoadFailed.
	 */
	final void notifyItemListenersFailed() {
		if(!itemListeners.isEmpty()){
			for(PostListLoadListener l : itemListeners){
				l.onLoadFailed();
			}
		}
	}
	/**
	 * The topic is built from the same "data" object that holds the "replies" array, so one
	 * response gives both the post and its comments.
	 */
	final void handleReplies(JSONObject response) {
		List<CommentItem> replies = new ArrayList<CommentItem>();
		JSONObject data = response.optJSONObject("data");
		JSONArray array = data == null ? null : data.optJSONArray("replies");
		// An answer without the topic or its replies is reported as a failure.
		if(array == null){
			notifyTopicListenersFailed();
			return;
		}
		for(int i=0;i< array.length();i++){
			// optJSONObject returns null for an element that isn't an object, and that null is
			// passed to CommentItem as it is.
			JSONObject obj = array.optJSONObject(i);
			CommentItem modal = new CommentItem(obj);
			replies.add(modal);
		}
		if(!topicListeners.isEmpty()){
			for(PostDetailListener l : topicListeners){
				// A new PostItem is built from data for each listener, so listeners don't share
				// the topic object, but they all get the same replies list.
				l.onDetailLoaded(new PostItem(data), replies);
			}
		}
	}
	/**
	 * Failure is reported to topic listeners through onLoadFailed.
	 */
	final void notifyTopicListenersFailed() {
		if(!topicListeners.isEmpty()){
			for(PostDetailListener l : topicListeners){
				l.onLoadFailed();
			}
		}
	}
}
