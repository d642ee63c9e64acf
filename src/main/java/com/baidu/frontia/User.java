/*
 * Exposes a user as an Account backed by a FrontiaUserImpl, with its getters and setters passing
 * straight through to that impl. findUsers checks the api key from FrontiaSession the same way the
 * Role operations do, then hands the query's impl and a UserResultHandler to
 * FrontiaUserImpl.findUsers. The handler parses the returned JSON array into users and gives each
 * to the caller as a UserProfile, an inner view that reads and writes profile fields on the same
 * impl. Gender converts between the enum and the int sex codes the impl stores.
 */
package com.baidu.frontia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.frontia.base.impl.FrontiaAccountImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;
import com.baidu.frontia.base.impl.FrontiaRoleManagerImpl;
import com.baidu.frontia.base.impl.FrontiaUserImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class User extends Account {
    
    /**
     * fromCode maps 1 to MAN and 2 to WOMAN; 0 and any other value, such as 7, give UNKNOWN.
     * Decoding 7 and then calling getCode therefore returns 0, not 7.
     */
    public enum Gender {
        UNKNOWN(0),
        MAN(1),
        WOMAN(2);
        
        private int code;
        private Gender(int code) {
            this.code = code;
        }
        
        public static Gender fromCode(int code) {
            switch (code) {
                case 1:
                    return MAN;

                case 2:
                    return WOMAN;

                case 0:
                default :
                    return UNKNOWN;
            }
        }
        
        public int getCode() {
            return code;
        }
        
    }
    
    private FrontiaUserImpl userImpl;
    
    /**
     * Leaves userImpl null. Callers in this file call setUserImpl right after, because every
     * accessor dereferences userImpl.
     */
    User() {
    }
    
    public User(String id) {
        userImpl = new FrontiaUserImpl(id);
    }
    
    /**
     * The missing-key error goes to the callback synchronously. Otherwise query must be non-null,
     * since its impl is read before the call, and the handler, an Android Handler built without a
     * Looper argument, binds to the calling thread's Looper.
     */
    public static void findUsers(final UserQuery query, final UserListCallback callback) {
        String apiKey = FrontiaSession.getApiKey();
        Account account = FrontiaSession.getCurrentAccount();
        FrontiaAccountImpl accountImpl = null;
        if (account != null) {
            accountImpl = account.getImpl();
        }
        if (apiKey == null || apiKey.length() <= 0) {
            callback.onError(ErrorCodes.CODE_NEG_1, "api key is missing or illegal");
        } else {
            FrontiaUserImpl.findUsers(apiKey, accountImpl, query.getQueryImpl(),
                    new UserResultHandler(callback));
        }
    }

    @Override
    FrontiaAccountImpl getImpl() {
        return getUserImpl();
    }

    @Override
    public String getId() {
        return userImpl.getId();
    }

    public String getAccessToken() {
        return userImpl.getAccessToken();
    }
    
    public long getExpiresIn() {
        return userImpl.getExpiresIn();
    }
    
    public String getPlatform() {
        return userImpl.getPlatform();
    }
    
    public String getMediaUserId() {
        return userImpl.getMediaUserId();
    }
    
    public String getBaiduAccessToken() {
        return userImpl.getBaiduAccessToken();
    }
    
    public long getBaiduExpiresIn() {
        return userImpl.getBaiduExpiresIn();
    }

    public boolean hasBindBaiduUser() {
        return userImpl.hasBindBaiduUser();
    }

    public void setExpiresIn(long expiresIn) {
        userImpl.setExpiresIn(expiresIn);
    }

    void setUserImpl(FrontiaUserImpl userImpl) {
        this.userImpl = userImpl;
    }

    public void setAccessToken(String accessToken) {
        userImpl.setAccessToken(accessToken);
    }

    public void setBindBaiduUserFlag(boolean bindBaiduUserFlag) {
        userImpl.setBindBaiduUserFlag(bindBaiduUserFlag);
    }

    public void setBaiduExpiresIn(long baiduExpiresIn) {
        userImpl.setBaiduExpiresIn(baiduExpiresIn);
    }

    public void setName(String name) {
        userImpl.setName(name);
    }

    @Override
    public String getName() {
        return userImpl.getName();
    }

    public void setPlatform(String platform) {
        userImpl.setPlatform(platform);
    }

    public void setMediaUserId(String mediaUserId) {
        userImpl.setMediaUserId(mediaUserId);
    }

    @Override
    FrontiaObjectImpl getObject() {
        return getUserImpl();
    }

    public void setBaiduAccessToken(String baiduAccessToken) {
        userImpl.setBaiduAccessToken(baiduAccessToken);
    }

    FrontiaUserImpl getUserImpl() {
        return userImpl;
    }

    public interface UserListCallback {
        
        public void onSuccess(List<UserProfile> users);
        
        public void onError(int errCode, String errMsg);
        
    }
    
    /**
     * An inner class, so it needs an enclosing User and is created as user.new UserProfile(). Its
     * own accessors go through User.this.userImpl, while inherited User methods use its own field.
     */
    public class UserProfile extends User {
        
        // shares the enclosing user's impl
        public UserProfile() {
            // If setUserImpl is later called on the profile, only its own field changes, and the
            // profile getters below keep using the enclosing user's impl.
            super.setUserImpl(User.this.userImpl);
        }

        @Override
        FrontiaAccountImpl getImpl() {
            return super.getUserImpl();
        }

        /**
         * Takes the raw int code. Pass Gender.getCode() to stay consistent with getSex, which
         * decodes through Gender.fromCode.
         */
        public void setSex(int sex) {
            User.this.userImpl.setSex(sex);
        }

        @Override
        FrontiaObjectImpl getObject() {
            return super.getUserImpl();
        }

        public void setBirthday(String birthday) {
            User.this.userImpl.setBirthday(birthday);
        }

        public void setCity(String city) {
            User.this.userImpl.setCity(city);
        }

        public void setProvince(String province) {
            User.this.userImpl.setProvince(province);
        }

        public void setHeadUrl(String headUrl) {
            User.this.userImpl.setHeadUrl(headUrl);
        }

        public String getBirthday() {
            return User.this.userImpl.getBirthday();
        }

        /**
         * A stored code other than 1 or 2 comes back as UNKNOWN.
         */
        public Gender getSex() {
            return Gender.fromCode(User.this.userImpl.getSex());
        }

        public String getCity() {
            return User.this.userImpl.getCity();
        }

        public String getProvince() {
            return User.this.userImpl.getProvince();
        }

        public String getHeadUrl() {
            return User.this.userImpl.getHeadUrl();
        }

    }
    
    /**
     * Static, so it holds no User. Unlike the role handler, it always expects userJson to be a
     * JSON array.
     */
    private static class UserResultHandler extends Handler {
        
        private UserListCallback callback;
        
        public UserResultHandler(UserListCallback callback) {
            this.callback = callback;
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            Bundle bundle = msg.getData();
            int resultType = bundle.getInt("resultType");
            // A null callback drops the result. resultType 0 means success and 1 means error; any
            // other value, or a success without a data bundle, calls nothing.
            if (callback != null) {
                if (resultType == 0) {
                    Bundle data = bundle.getBundle("data");
                    if (data != null) {
                        String userJson = data.getString("userJson");
                        List<UserProfile> users = new ArrayList<UserProfile>();
                        try {
                            JSONArray jsonArray = new JSONArray(userJson);
                            // Each element becomes a fresh User whose impl is then shared by its
                            // UserProfile. An empty array gives onSuccess with an empty list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FrontiaUserImpl userImpl = FrontiaRoleManagerImpl.jsonToUser(jsonArray
                                        .getJSONObject(i));
                                User user = new User();
                                user.setUserImpl(userImpl);
                                UserProfile userProfile = user.new UserProfile();
                                users.add(userProfile);
                            }
                        } catch (JSONException e) {
                            // malformed JSON is reported as an error, not as the users parsed so far
                            callback.onError(ErrorCodes.CODE_NEG_1, e.getMessage());
                            return;
                        }
                        callback.onSuccess(users);
                    }
                } else if (resultType == 1) {
                    callback.onError(bundle.getInt("errCode"),
                            bundle.getString("errMsg"));
                }
            }
        }
    }
}
