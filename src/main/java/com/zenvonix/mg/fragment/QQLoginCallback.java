/*
 * Turns a finished QQ profile request into a login entity and signs in with it through the shared
 * user manager. Cancel and error are ignored.
 */
package com.zenvonix.mg.fragment;

import com.google.gson.Gson;
import com.zenvonix.mg.entity.InterfaceLoginEntity;
import com.zenvonix.mg.entity.QQentity;
import com.zenvonix.mg.selection.UserManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQLoginCallback implements IUiListener {
   final UserFragment.QQLoginListener listener;

   QQLoginCallback(UserFragment.QQLoginListener aQQLoginListener) {
      listener = aQQLoginListener;
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onComplete(Object response) {
      InterfaceLoginEntity loginEntity = new InterfaceLoginEntity();
      // If qqUserInfo is null, none of the fields are filled, yet the sign-in below still runs
      // with the blank entity.
      if(listener.fragment.qqUserInfo != null) {
         QQentity qqentity = (new Gson()).fromJson(response.toString(), QQentity.class);
         loginEntity.setSite("qq");
         loginEntity.setRefresh_token("");
         loginEntity.setBirthday("");
         // The expiry is set to the current Unix time in whole seconds, so 1700000000123 ms gives
         // "1700000000".
         loginEntity.setExpires_in((new StringBuilder()).append(System.currentTimeMillis() / 1000L).toString());
         loginEntity.setUsername(qqentity.getNickname());
         loginEntity.setAvatar(qqentity.getFigureurl_qq_1());
         // Id and token come from qqReturnEntity, while name, avatar and gender come from response.
         loginEntity.setId(listener.fragment.qqReturnEntity.getOpenid());
         // A gender of "男" becomes "m", "女" becomes "f", and any other value becomes "n".
         if(qqentity.getGender().equals("男")) {
            loginEntity.setGender("m");
         } else if(qqentity.getGender().equals("女")) {
            loginEntity.setGender("f");
         } else {
            loginEntity.setGender("n");
         }
         loginEntity.setToken(listener.fragment.qqReturnEntity.getAccess_token());
      }
      // The same entity goes in twice, once serialized to JSON and once as the object itself, with
      // "0" as the first argument.
      UserManager.getInstance().signInWithToken("0",
            (new Gson()).toJson(loginEntity), loginEntity);
   }

   @Override
   public void onError(UiError uierror) {
   }
}
