package com.zenvonix.mg.fragment;

import com.google.gson.Gson;
import com.zenvonix.mg.entity.InterfaceLoginEntity;
import com.zenvonix.mg.selection.UserManager;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * Turns Weibo profile data into a login entity and signs in with it. A null map means no sign-in
 * at all.
 */
class WeiboDataListener implements SocializeListeners.UMDataListener {
   final UserFragment fragment;

   WeiboDataListener(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void a() {
   }

   @Override
   public void a(int i, Map<String, Object> map) {
      if(map != null) {
         InterfaceLoginEntity interfacelowEntity = new InterfaceLoginEntity();
         interfacelowEntity.setSite("weibo");
         interfacelowEntity.setRefresh_token("");
         interfacelowEntity.setBirthday("");
         // Holds the current time in whole seconds as text, e.g. 1234567890123 ms gives
         // "1234567890".
         interfacelowEntity.setExpires_in((new StringBuilder()).append(System.currentTimeMillis() / 1000L).toString());

         // Keys must match exactly. Unknown keys are skipped, and absent ones leave that field
         // unset.
         for(Map.Entry entry : map.entrySet()) {
            if(((String)entry.getKey()).equals("screen_name")) {
               interfacelowEntity.setUsername(entry.getValue().toString());
            } else if(((String)entry.getKey()).equals("profile_image_url")) {
               interfacelowEntity.setAvatar(entry.getValue().toString());
            } else if(((String)entry.getKey()).equals("uid")) {
               interfacelowEntity.setId(entry.getValue().toString());
            } else if(((String)entry.getKey()).equals("gender")) {
               // Compared as a String, so only "1" gives m and "0" gives f. A numeric value or
               // anything else gives n.
               if(entry.getValue().equals("1")) {
                  interfacelowEntity.setGender("m");
               } else if(entry.getValue().equals("0")) {
                  interfacelowEntity.setGender("f");
               } else {
                  interfacelowEntity.setGender("n");
               }
            } else if(((String)entry.getKey()).equals("access_token")) {
               interfacelowEntity.setToken(entry.getValue().toString());
            }
         }
         // The entity is passed both serialized and as the object itself.
         UserManager.getInstance().signInWithToken("0",
               (new Gson()).toJson(interfacelowEntity), interfacelowEntity);
      }
   }
}
