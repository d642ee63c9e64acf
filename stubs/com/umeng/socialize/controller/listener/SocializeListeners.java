package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.a.a_2;
import com.umeng.socialize.bean.g;

import java.util.Map;

/**
 * Stand-in of the social sign-in service's listener types (the service can't be had).
 */
public class SocializeListeners {

    /** Authorisation: a(g) start, a(a_2, g) error, a(Bundle, g) done, b(g) cancelled. */
    public interface UMAuthListener {
        void a(g platform);

        void a(a_2 error, g platform);

        void a(Bundle values, g platform);

        void b(g platform);
    }

    /** Platform user info: a() start, a(status, info) done (info null when there is none). */
    public interface UMDataListener {
        void a();

        void a(int status, Map<String, Object> info);
    }
}
