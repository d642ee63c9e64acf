/*
 * Builds a Weibo login entity from the profile map returned after authorization and signs in
 * through the user manager. A null map means no sign-in, and the no-argument a() does nothing.
 */
package com.zenvonix.mg.fragment;

import com.google.gson.Gson;
import com.zenvonix.mg.entity.InterfaceLoginEntity;
import com.zenvonix.mg.selection.UserManager;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class WeiboDataListener implements SocializeListeners.UMDataListener {
   final UserFragment fragment;

   WeiboDataListener(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void a() {
   }

   @Override
   public void a(int status, Map<String, Object> map) {
      if(map != null) {
         InterfaceLoginEntity loginEntity = new InterfaceLoginEntity();
         loginEntity.setSite("weibo");
         loginEntity.setRefresh_token("");
         loginEntity.setBirthday("");
         // The expiry is the current Unix time in seconds: 1700000000123 ms gives "1700000000".
         loginEntity.setExpires_in((new StringBuilder()).append(System.currentTimeMillis() / 1000L).toString());

         // Each known key fills one field and other keys are skipped. A map without uid or
         // access_token still signs in, with those fields unset.
         for(Map.Entry entry : map.entrySet()) {
            if(((String)entry.getKey()).equals("screen_name")) {
               loginEntity.setUsername(entry.getValue().toString());
            } else if(((String)entry.getKey()).equals("profile_image_url")) {
               loginEntity.setAvatar(entry.getValue().toString());
            } else if(((String)entry.getKey()).equals("uid")) {
               loginEntity.setId(entry.getValue().toString());
            } else if(((String)entry.getKey()).equals("gender")) {
               // Weibo gender is compared with "1" for "m" and "0" for "f". A value that isn't an
               // equal String, such as the Integer 1, falls through to "n".
               if(entry.getValue().equals("1")) {
                  loginEntity.setGender("m");
               } else if(entry.getValue().equals("0")) {
                  loginEntity.setGender("f");
               } else {
                  loginEntity.setGender("n");
               }
            } else if(((String)entry.getKey()).equals("access_token")) {
               loginEntity.setToken(entry.getValue().toString());
            }
         }
         // Apart from the site and the gender codes, this entity has the same shape, and uses the
         // same "0" argument, as the one the QQ map listener sends.
         UserManager.getInstance().signInWithToken("0",
               (new Gson()).toJson(loginEntity), loginEntity);
      }
   }
}
