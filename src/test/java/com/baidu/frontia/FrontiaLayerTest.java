/*
 * Checks the cloud objects and calls by recording each callback outcome as a string in events and
 * comparing the whole list at the end, which fixes both the results and their order. Local objects
 * are checked directly: copies must not share state, and toJson output is compared as exact
 * strings, so key order matters. The cloud tests initialise the session first and idle the main
 * looper between steps so that queued callbacks fire.
 */
package com.baidu.frontia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.frontia.User.Gender;
import com.baidu.frontia.base.impl.FrontiaAccountImpl;
import com.baidu.frontia.base.impl.FrontiaRoleImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The frontia objects (Data, FileInfo, Acl, queries) and the cloud calls of Role and User.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontiaLayerTest {

    /**
     * Filled by the callbacks from action, describe and found. Each test starts with an empty list
     * because JUnit makes a new instance per test.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void dataAndFileCopiesAreIndependentAndDataRoundTripsJson() {
        Data data = new Data();
        data.putValue("area", "face");
        data.putValue("water", 42);
        Data copy = data.copy();
        // Changing the copy must leave the original at 42, so copy must not share the value map
        // with its source.
        copy.putValue("water", 43);
        assertEquals(42, data.get("water"));
        // The expected JSON lists the keys in the order they were put, area before water.
        assertEquals("{\"area\":\"face\",\"water\":42}", data.toJson().toString());
        Data back = new Data();
        back.putAllJson(data.toJson());
        // Reading the JSON back into an empty Data must give an object equal to the original.
        assertEquals(data, back);

        FileInfo file = new FileInfo();
        file.setRemotePath("/skin/a.jpg");
        file.setSize(10);
        file.setModifyTime(1000L);
        FileInfo fileCopy = file.copy();
        fileCopy.setSize(20);
        assertEquals(10, file.getSize());
        assertEquals("/skin/a.jpg", fileCopy.getRemotePath());
        assertEquals(new Date(1000L), fileCopy.getModifyTime());
        // After the size change the copy must no longer equal the original, so equality takes the
        // size into account.
        assertNotEquals(file, fileCopy);
    }

    @Test
    public void aclKeepsRightsPerAccountAndPublicCopiesAndWritesJson() {
        User ann = new User("u1");
        Role admins = new Role("admins");
        Acl acl = new Acl();
        acl.setAccountReadable(ann, true);
        acl.setAccountWritable(admins, true);
        acl.setPublicReadable(true);
        assertTrue(acl.isAccountReadable(ann));
        // Rights are kept per account and per right: Ann was given read only, so her write stays
        // false, and public write was never set.
        assertFalse(acl.isAccountWritable(ann));
        assertTrue(acl.isAccountWritable(admins));
        assertFalse(acl.isPublicWritable());

        Acl copy = acl.copy();
        copy.setAccountReadable(ann, false);
        assertTrue(acl.isAccountReadable(ann));
        assertFalse(copy.isAccountReadable(ann));
        // Expected order is public first, then the accounts as they were added, keyed USER: or
        // ROLE: plus the id. Every entry carries both read and write.
        assertEquals("{\"public\":{\"read\":true,\"write\":false},\"USER:u1\":{\"read\":true,\"write\":false},"
                + "\"ROLE:admins\":{\"read\":false,\"write\":true}}", acl.toJson().toString());
        Data data = new Data();
        // Parsing that JSON as a Data's ACL must rebuild an equal Acl.
        data.setAclsByJson(acl.toJson());
        assertEquals(acl, data.getAcl());
    }

    @Test
    public void queriesWriteChainedConditionsSortLimitAndSkip() {
        QueryBuilder query = new QueryBuilder().greaterThan("water", 30).lessThan("water", 60)
                .notEqual("area", "eye").endsWith("note", "!").size("tags", 2)
                .sortBy("time", QueryBuilder.SortOrder.DESC).setLimit(10).setSkip(5);
        // Two conditions on water merge into one object holding $gt and $lt, and the DESC sort is
        // written as -1.
        assertEquals("{\"query\":{\"water\":{\"$gt\":30,\"$lt\":60},\"area\":{\"$ne\":\"eye\"},"
                + "\"note\":{\"$endsWith\":\"!\"},\"tags\":{\"$size\":2}},\"sort\":{\"time\":-1},"
                + "\"limit\":10,\"skip\":5}", query.toJson().toString());
        // or puts this builder's query and the other's into a $or array, and not wraps the result
        // in $not, as the expected query shows.
        QueryBuilder either = new QueryBuilder().equalTo("a", 1).or(new QueryBuilder().equalTo("b", 2)).not();
        assertEquals("{\"$not\":{\"$or\":[{\"a\":{\"$eq\":1}},{\"b\":{\"$eq\":2}}]}}",
                either.toJson().optJSONObject("query").toString());

        UserQuery users = new UserQuery().sexEqual(Gender.WOMAN).nameStartsWith("A");
        users.setLimit(3);
        // A UserQuery with no sort still writes an empty sort object and skip 0. Gender.WOMAN is
        // written by its code, 2.
        assertEquals("{\"query\":{\"sex\":{\"$eq\":2},\"name\":{\"$startsWith\":\"A\"}},\"sort\":{},"
                + "\"limit\":3,\"skip\":0}", users.toString());
    }

    @Test
    public void roleIsCreatedDescribedUpdatedFetchedAndDeleted() {
        FrontiaSession.init(RuntimeEnvironment.getApplication(), "roles-key");
        Role role = new Role("admins");
        role.addMember(user("u1", "Ann", Gender.WOMAN));
        role.create(action("create"));
        // Creating the same role a second time must fail; the expected list records 409 for it.
        role.create(action("create again"));
        // Describing a new Role made only from the name must find the stored role with its member
        // Ann.
        new Role("admins").describe(describe());
        // Delivers the three answers above in call order before the role is changed.
        idle();
        // A role can itself be a member of another role; the fetch below reads its type through
        // getType2 as ROLE.
        role.addMember(new Role("staff"));
        role.update(action("update"));
        // Updating a role that was never created must fail, with 404 in the expected list.
        new Role("nobody").update(action("update missing"));
        Role.fetch(new Role.RoleListCallback() {
            @Override
            public void onSuccess(List<Role> roles) {
                for (Role r : roles) {
                    events.add("fetched " + r.getName() + " " + r.getMembers().get(0).getName() + " "
                            + r.getMembers().get(1).getType2());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                events.add("fetch " + errCode);
            }
        });
        // No idle separates the fetch, the delete and the describe. The expected list shows them
        // answered in call order: the fetch still sees the role, and the later describe gets 404.
        role.delete(action("delete"));
        new Role("admins").describe(describe());
        idle();
        // After this re-initialisation the delete below is expected to report -1 straight away,
        // since no idle follows it.
        FrontiaSession.init(RuntimeEnvironment.getApplication(), "");
        role.delete(action("no key"));
        assertEquals("[create ok, create again 409, described admins [Ann], update ok, update missing 404, "
                + "fetched admins Ann ROLE, delete ok, describe 404, no key -1]", events.toString());
    }

    @Test
    public void describeAnswerThatIsNotJsonReachesOnError() {
        FrontiaSession.init(RuntimeEnvironment.getApplication(), "roles-key");
        Role role = new Role();
        // Replaces the role's implementation so that describe answers with a message whose
        // roleJson is HTML rather than JSON.
        role.setRoleImpl(new FrontiaRoleImpl("admins") {
            @Override
            public void describe(String apiKey, FrontiaAccountImpl account, Handler handler) {
                Bundle data = new Bundle();
                data.putString("roleJson", "<html>busy</html>");
                Message msg = handler.obtainMessage();
                msg.getData().putBundle("data", data);
                msg.sendToTarget();
            }
        });
        role.describe(describe());
        idle();
        // The unparsable answer must arrive as onError with -1, not as a success or a thrown
        // exception.
        assertEquals("[describe -1]", events.toString());
    }

    @Test
    public void findUsersAppliesSexAndNameConditions() {
        FrontiaSession.init(RuntimeEnvironment.getApplication(), "users-key");
        Role team = new Role("team");
        team.addMember(user("u1", "Ann", Gender.WOMAN));
        team.addMember(user("u2", "Bob", Gender.MAN));
        team.addMember(user("u3", "Amy", Gender.WOMAN));
        team.addMember(user("u4", "Alf", Gender.MAN));
        // Passes a null callback to create; the idle lets the creation finish before the searches
        // run.
        team.create(null);
        idle();
        UserQuery women = new UserQuery().sexEqual(Gender.WOMAN).nameStartsWith("A");
        women.sortBy("name", QueryBuilder.SortOrder.ASC);
        User.findUsers(women, found());
        User.findUsers(new UserQuery().nameEqual("Bob").or(new UserQuery().nameEndsWith("f")), found());
        idle();
        // The first query gives only women whose names start with A, sorted ascending, so Amy
        // comes before Ann. The or query gives Bob by exact name and Alf by the ending f.
        assertEquals("[Amy WOMAN, Ann WOMAN, Bob MAN, Alf MAN]", events.toString());
    }

    private static User user(String id, String name, Gender sex) {
        User user = new User(id);
        user.setName(name);
        // Creates a profile through inner-class syntax on this user and sets its sex code; found
        // reads name and sex back from the profiles.
        user.new UserProfile().setSex(sex.getCode());
        return user;
    }

    /**
     * Runs all messages queued on the main looper so that pending callbacks fire.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private Role.ActionCallback action(final String name) {
        return new Role.ActionCallback() {
            @Override
            public void onSuccess() {
                events.add(name + " ok");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                events.add(name + " " + errCode);
            }
        };
    }

    private Role.DescribeCallback describe() {
        return new Role.DescribeCallback() {
            @Override
            public void onSuccess(Role role) {
                List<String> names = new ArrayList<String>();
                for (Account member : role.getMembers()) {
                    names.add(member.getName());
                }
                // Records the role's id with its members' names. The expected described admins
                // shows that a role made by name has that name as its id.
                events.add("described " + role.getId() + " " + names);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                events.add("describe " + errCode);
            }
        };
    }

    private User.UserListCallback found() {
        return new User.UserListCallback() {
            @Override
            public void onSuccess(List<User.UserProfile> users) {
                for (User.UserProfile user : users) {
                    events.add(user.getName() + " " + user.getSex());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                events.add("find " + errCode);
            }
        };
    }
}
