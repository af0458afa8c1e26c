/*
 * Looks up resource ids by name in the context's own package. getId and getLayoutId use the
 * context SdkManager holds, so they need attachBaseContext to have run.
 */
package com.dratalix.union.impl.pay;

import android.content.Context;

import com.dratalix.union.core.SdkManager;

/**
 * 按名称查找应用资源的id
 */
public class ResourceUtil {

    public static int getId(String name) {
        return getIdentifier(SdkManager.getInstance().getContext(), name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayoutId(String name) {
        return getLayout(SdkManager.getInstance().getContext(), name);
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
