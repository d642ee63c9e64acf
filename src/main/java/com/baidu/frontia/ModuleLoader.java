/*
 * Instantiates each named module class by reflection and initialises it with the api key.
 * initModules walks the names from getModuleClassNames and skips null or empty entries. For each
 * remaining name it calls the class's static newInstance(Context), casts the result to PushModule
 * and calls init(apiKey).
 */
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.module.PushModule;

import java.lang.reflect.Method;

class ModuleLoader {

    // Creates each module through its static newInstance(Context) and hands it the api key.
    public static void initModules(Context context, String apiKey) {
        // One try covers the whole loop. Any exception, such as an unknown class, a missing method
        // or a result that is not a PushModule, ends the loop quietly, so any later names are
        // skipped.
        try {
            String[] clsNames = getModuleClassNames();
            if (clsNames != null) {
                int len = clsNames.length;
                for (int i = 0; i < len; ++i) {
                    String clsName = clsNames[i];
                    if (clsName == null || (clsName.length() <= 0)) {
                        continue;
                    }

                    Class<?> cls = Class.forName(clsName);
                    if (cls == null) {
                        continue;
                    }

                    Method m = cls.getMethod("newInstance", new Class[] { Context.class });
                    if (m == null) {
                        continue;
                    }

                    Object obj = m.invoke(null, new Object[] { context });
                    if (obj == null) {
                        continue;
                    }

                    PushModule module = (PushModule) obj;
                    module.init(apiKey);
                }
            }
        } catch (Exception e) {
        }
    }

    public static String[] getModuleClassNames() {
        return new String[] { "com.baidu.frontia.api.FrontiaPush" };
    }
}
