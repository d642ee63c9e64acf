/*
 * Walks through the cloud layer once under Robolectric and prints every outcome through say. It
 * initialises the session with a key, then builds a data record, an ACL and a query and prints
 * their JSON. Next it creates a role and fetches all roles, and finally shares one record to two
 * media. Each role call is followed by idling the main looper, so callbacks queued there run
 * before the next step.
 */
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.ShareCallback;
import com.baidu.frontia.api.ShareData;
import com.baidu.frontia.api.ShareManager;
import com.baidu.frontia.module.authorization.core.MediaType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Example use of the frontia layer (run with `mvn -q test -Dtest=FrontiaExample`): it starts a
 * session, builds a data record with an ACL and a query, creates and fetches a role in the
 * in-memory cloud and shares a result, printing each step.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontiaExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        FrontiaSession.init(context, "example-api-key");
        say("session started with api key " + FrontiaSession.getApiKey());

        Data record = new Data();
        record.putValue("area", "face");
        record.putValue("water", 42);
        Acl acl = new Acl();
        acl.setPublicReadable(true);
        record.setAcl(acl);
        say("data " + record.toJson() + " with acl " + record.getAcl().toJson());
        // Each builder call returns the builder, so the conditions, sort and limit chain into the
        // one query whose JSON is printed.
        QueryBuilder query = new QueryBuilder().equalTo("area", "face").greaterThan("water", 30)
                .sortBy("water", QueryBuilder.SortOrder.DESC).setLimit(10);
        say("query " + query.toJson());

        Role testers = new Role("testers");
        User ann = new User("u1");
        ann.setName("Ann");
        testers.addMember(ann);
        testers.create(new Role.ActionCallback() {
            @Override
            public void onSuccess() {
                say("role testers created");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                say("role not created: " + errCode + " " + errMsg);
            }
        });
        // Runs the callbacks queued on the main looper, so the creation is reported before the
        // fetch starts.
        ShadowLooper.idleMainLooper();
        Role.fetch(new Role.RoleListCallback() {
            @Override
            public void onSuccess(List<Role> roles) {
                for (Role role : roles) {
                    // get(0) needs every fetched role to have at least one member; the role
                    // created above holds Ann.
                    say("fetched role " + role.getName() + " with " + role.getMembers().size() + " member(s), first "
                            + role.getMembers().get(0).getName());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                say("fetch failed: " + errCode + " " + errMsg);
            }
        });
        ShadowLooper.idleMainLooper();

        ShareData share = new ShareData();
        share.setTitle("My skin today");
        share.setContent("Water 42");
        ShareManager manager = ShareManager.getInstance(context);
        manager.shareMedia(share, MediaType.BAIDU.toString(), print("BAIDU"));
        // The medium here is given as a plain string rather than from MediaType. Whichever outcome
        // the manager reports is printed with the medium's name.
        manager.shareMedia(share, "qzone", print("qzone"));
    }

    /**
     * Builds a callback that tags success, failure and cancel with the medium, so the output of
     * the two shares can be told apart.
     */
    private static ShareCallback print(final String medium) {
        return new ShareCallback() {
            @Override
            public void onSuccess() {
                say("shared to " + medium);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                say("share to " + medium + " failed: " + errCode + " " + errMessage);
            }

            @Override
            public void onCancel() {
                say("share to " + medium + " cancelled");
            }
        };
    }

    private static void say(String text) {
        System.out.println("[frontia] " + text);
    }
}
