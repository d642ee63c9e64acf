/*
 * Continues social login after authorization. A non-empty uid in the result bundle starts the
 * matching Weibo or QQ login on the fragment; otherwise a short failure toast appears.
 */
package com.zenvonix.mg.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.a.a_2;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareAuthListener implements SocializeListeners.UMAuthListener {
   final UserFragment fragment;

   ShareAuthListener(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void a(g platform) {
   }

   @Override
   public void a(a_2 error, g platform) {
   }

   @Override
   public void a(Bundle bundle, g platform) {
      // TextUtils.isEmpty treats both null and "" as empty. A uid that comes with a platform other
      // than g.SINA or g.QQ leads to nothing.
      if(!TextUtils.isEmpty(bundle.getString("uid"))) {
         if(platform == g.SINA) {
            fragment.loginWithWeibo(g.SINA);
         } else if(platform == g.QQ) {
            fragment.loginWithQQ(g.QQ);
         }
      } else {
         Toast.makeText(fragment.getActivity(), "授权失败...", Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void b(g platform) {
   }
}
