/*
 * Checks how PostItem and CommentItem read the server's lenient JSON (unquoted keys, single-quoted
 * strings), how both turn a create-at stamp into relative-time text, and how each callback class
 * routes a server answer to one kind of CommunityDataManager listener. The last test registers one
 * listener of every kind, and each listener appends a fixed tag to the shared log. Because of
 * that, a single ordered list checks which listener every success, empty and failed answer
 * reached.
 */
package com.zenvonix.mg.data;

import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.callback.PostDetailListener;
import com.zenvonix.mg.callback.PostListListener;
import com.zenvonix.mg.callback.PostListLoadListener;
import com.zenvonix.mg.callback.SimpleActionListener;
import com.zenvonix.mg.callback.SimpleCallback;
import com.zenvonix.mg.model.CommentItem;
import com.zenvonix.mg.model.PostItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * How topics and replies are read from the server's JSON, and how CommunityDataManager hands
 * successful, empty and failed answers to its listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {
    /**
     * The %s slot takes the content. view_count and reply_count arrive as quoted strings but are
     * compared with Integer values, so PostItem converts them to numbers.
     */
    private static final String POST = "{id:7,title:'Dry skin in the winter',content:'%s',view_count:'3',"
            + "reply_count:'1',change_ts:'99',create_at:'2014-01-02 03:04:05',user:{username:'ann',avatar:'a.png'}}";
    /**
     * Every listener appends here, so the entry order is the order in which callbacks reached
     * listeners. JUnit creates a new test instance per method, so each test starts with an empty
     * log.
     */
    private final List<String> log = new ArrayList<String>();

    @Test
    public void postAndReplyAreReadWithPicturesCutOffAndShortTexts() throws Exception {
        // The [img]...[/img] block is taken out of the content and its inner text becomes the
        // image URL unchanged, trailing semicolon included.
        PostItem post = new PostItem(new JSONObject(String.format(POST, "Cream at night helps a lot[img]p1;p2;[/img]")));
        assertEquals("p1;p2;", post.getImageUrl());
        assertEquals("Cream at night helps a lot", post.getContent());
        // Shortening keeps a fixed prefix plus "...". "Dry skin in the winter" keeps its first 15
        // characters, and the content keeps its first 25 ("Cream at night helps a lo").
        assertEquals("Dry skin in the...", post.getShortTitle());
        assertEquals("Cream at night helps a lo...", post.getShortContent());
        assertEquals(Arrays.asList(7, 3, 1), Arrays.asList(post.getId(), post.getViewCount(), post.getReplyCount()));
        assertEquals(Arrays.asList("99", "ann", "a.png"), Arrays.asList(post.getChangeTs(), post.getUsername(), post.getAvatar()));

        // Renaming the user key leaves no user object, so the username reads as null. "Short" is
        // under the content limit and stays whole.
        PostItem plain = new PostItem(new JSONObject(String.format(POST, "Short").replace("user:", "nobody:")));
        assertNull(plain.getImageUrl());
        assertEquals(Arrays.asList("Short", "Short"), Arrays.asList(plain.getContent(), plain.getShortContent()));
        assertNull(plain.getUsername());

        // floor stays the string "2", and an empty avatar is kept as "" rather than null.
        CommentItem reply = new CommentItem(new JSONObject(
                "{id:2,content:'Me too',floor:'2',create_at:'x',user:{username:'bob',avatar:''}}"));
        assertEquals(Arrays.asList("Me too", "2", "bob", ""),
                Arrays.asList(reply.getContent(), reply.getFloor(), reply.getUsername(), reply.getAvatar()));
    }

    @Test
    public void timeAgoIsSecondsMinutesHoursOrDaysThenTheDate() {
        // now is read once and each age is subtracted from it. Ages sit inside their unit, so a
        // little elapsed test time cannot move them across a boundary: 125 s is 2 whole minutes,
        // 5400 s is 1 hour, and (3*24+2)*3600 s is 74 hours, 3 whole days.
        long now = System.currentTimeMillis();
        long[] agoSeconds = {125, 90 * 60, (3 * 24 + 2) * 3600};
        String[] expected = {"2\u5206\u949f\u524d", "1\u5c0f\u65f6\u524d", "3\u5929\u524d"};
        for (int i = 0; i < agoSeconds.length; i++) {
            String at = at(now - agoSeconds[i] * 1000);
            assertEquals(expected[i], post(at).getTimeAgo());
            // The three-argument CommentItem gives the same text as PostItem, so both follow one
            // rule.
            assertEquals(expected[i], new CommentItem("bob", at, "hi").getTimeAgo());
        }
        // The exact number of seconds depends on how long the test has run, so digits are stripped
        // before the suffix is compared.
        assertEquals("\u79d2\u524d", post(at(now - 5000)).getTimeAgo().replaceAll("[0-9]", ""));
        // Past the day range (8 days here) the stamp itself is returned unchanged.
        String weekAgo = at(now - 8L * 24 * 3600 * 1000);
        assertEquals(weekAgo, post(weekAgo).getTimeAgo());
        // A create-at that does not parse as a date comes back as given.
        assertEquals("yesterday", new CommentItem("bob", "yesterday", "hi").getTimeAgo());
    }

    @Test
    public void managerHandsSuccessEmptyAndFailureToTheRightListeners() throws Exception {
        // The manager is a singleton, so reset clears its earlier state before listeners are
        // added.
        TestSupport.reset();
        CommunityDataManager manager = CommunityDataManager.getInstance();
        listenTo(manager);
        String post = String.format(POST, "hi");
        // answer wraps data in a {status, data} envelope. Here list holds two posts, empty holds
        // none, and failed carries status 500 with a null data field.
        JSONObject list = answer(200, "[" + post + "," + post + "]");
        JSONObject empty = answer(200, "[]");
        JSONObject failed = answer(500, "null");

        // Every onSuccess call passes HTTP 200, so the status inside the body decides the outcome.
        // A 500 body and a null body both end as "list failed".
        new InitialDataCallback(manager).onSuccess(200, null, list);
        new InitialDataCallback(manager).onSuccess(200, null, failed);
        new InitialDataCallback(manager).onSuccess(200, null, (JSONObject) null);
        // A page of posts, an empty page and a failed answer reach the three methods of the paging
        // listener: "more 2", "no more" and "more failed".
        new MoreDataCallback(manager).onSuccess(200, null, list);
        new MoreDataCallback(manager).onSuccess(200, null, empty);
        new MoreDataCallback(manager).onSuccess(200, null, failed);
        // The replies array is spliced in as the first key of the post object, so one data object
        // supplies both the post and its reply "r".
        new PostLoadCallback(manager).onSuccess(200, null, answer(200, post.replace("{id", "{replies:[{content:'r'}],id")));
        new PostLoadCallback(manager).onSuccess(200, null, failed);
        // CommunityRequestHandler reports to the event listener ("posted"/"not posted"), and
        // ListenerNotifyCallback reports to the reply-sent listener. An empty object counts as
        // success for the latter.
        new CommunityRequestHandler(manager).onSuccess(200, null, answer(200, post));
        new CommunityRequestHandler(manager).onSuccess(200, null, failed);
        new ListenerNotifyCallback(manager).onSuccess(200, null, answer(200, "{}"));
        new ListenerNotifyCallback(manager).onSuccess(200, null, failed);
        // A body with no data field and a post with no replies array both end as "detail failed".
        new PostLoadCallback(manager).onSuccess(200, null, new JSONObject("{status:200}"));
        new PostLoadCallback(manager).onSuccess(200, null, answer(200, post));
        // Each onFailure gets a connection exception and no body, and each reaches the failure
        // method of its own listener only.
        Exception down = new java.net.ConnectException();
        new InitialDataCallback(manager).onFailure(down, (JSONObject) null);
        new MoreDataCallback(manager).onFailure(down, (JSONObject) null);
        new PostLoadCallback(manager).onFailure(down, (JSONObject) null);
        new CommunityRequestHandler(manager).onFailure(down, (JSONObject) null);
        new ListenerNotifyCallback(manager).onFailure(down, (JSONObject) null);
        // Nineteen entries, one for each call above, in call order.
        assertEquals(Arrays.asList("list 2", "list failed", "list failed", "more 2", "no more", "more failed",
                "detail hi [r]", "detail failed", "posted", "not posted", "replied", "not replied",
                "detail failed", "detail failed", "list failed", "more failed", "detail failed", "not posted",
                "not replied"), log);
    }

    /**
     * Registers one listener for each of the five listener kinds, each tagging the log with a
     * fixed word.
     */
    private void listenTo(CommunityDataManager manager) {
        manager.addListListener(new PostListListener() {
            public void onLoadFailed() { log.add("list failed"); }
            public void onPostsLoaded(List<PostItem> posts) { log.add("list " + posts.size()); }
        });
        manager.addItemListener(new PostListLoadListener() {
            public void onLoadFailed() { log.add("more failed"); }
            public void onPostsLoaded(List<PostItem> posts) { log.add("more " + posts.size()); }
            public void onNoMorePosts() { log.add("no more"); }
        });
        manager.addTopicListener(new PostDetailListener() {
            public void onLoadFailed() { log.add("detail failed"); }
            public void onDetailLoaded(PostItem post, List<CommentItem> replies) {
                log.add("detail " + post.getContent() + " [" + replies.get(0).getContent() + "]");
            }
        });
        manager.addEventListener(new SimpleActionListener() {
            public void onSuccess() { log.add("posted"); }
            public void onFailure() { log.add("not posted"); }
        });
        manager.addReplySentListener(new SimpleCallback() {
            public void onSuccess() { log.add("replied"); }
            public void onFailure() { log.add("not replied"); }
        });
    }

    /**
     * data is pasted in unquoted, so it can be an array, an object or the JSON null literal.
     */
    private static JSONObject answer(int status, String data) throws Exception {
        return new JSONObject("{status:" + status + ",data:" + data + "}");
    }

    /**
     * Built from title and content only, so getTimeAgo depends on nothing but the create-at stamp
     * set afterwards.
     */
    private static PostItem post(String createAt) {
        PostItem post = new PostItem("t", "c");
        post.setCreateAt(createAt);
        return post;
    }

    /**
     * Local time at second precision, in the same pattern as create_at in POST.
     */
    private static String at(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
