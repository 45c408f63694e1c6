/*
 * Fits two unrelated callback shapes into one class. The first constructor fills the five Object
 * fields for then and the second fills them for apply, and each method casts the fields back to
 * the types its own constructor stored. An object works only through the method that matches how
 * it was built.
 */
package com.zalrivex.social.data;

// The library halves that the decompiler merged into FetchTaskCallback (Firebase Remote Config's
// fetch continuation and In-App Messaging's campaign mapper); out of the build, see README.

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.o_2;
import com.google.firebase.inappmessaging.internal.r_2;
import com.google.firebase.inappmessaging.internal.s_2;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import java.util.Date;
import java.util.Map;

import q8.c_2;

public final class FetchTaskCallbackLibraryPart implements c_2, Continuation {

    public final Object primary;
    /**
     * key holds the ConfigFetchHandler from the first constructor but the String from the second,
     * and primary holds a Task in one and the manager in the other.
     */
    public final Object key;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;

    public FetchTaskCallbackLibraryPart(ConfigFetchHandler key, Task primary,
                                    Task secondary, Date tertiary, Map quaternary) {
        this.key = key;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * Works only on an object built by the ConfigFetchHandler constructor. The incoming task is
     * passed last, after the handler, the two stored tasks, the date and the map, and whatever
     * ConfigFetchHandler.a returns is returned.
     */
    @Override
    public Object then(Task task) {
        return ConfigFetchHandler.a((ConfigFetchHandler) key,
                (Task) primary, (Task) secondary,
                (Date) tertiary, (Map) quaternary, task);
    }

    public FetchTaskCallbackLibraryPart(InAppMessageStreamManager primary, String key,
                                    o_2 secondary, r_2 tertiary,
                                    s_2 quaternary) {
        this.primary = primary;
        this.key = key;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * Works only after the InAppMessageStreamManager constructor. invoker must be a
     * FetchEligibleCampaignsResponse, or the cast throws ClassCastException, and it is passed last
     * to InAppMessageStreamManager.F.
     */
    @Override
    public Object apply(Object invoker) {
        return InAppMessageStreamManager.F((InAppMessageStreamManager) primary,
                (String) key, (o_2) secondary, (r_2) tertiary, (s_2) quaternary,
                (FetchEligibleCampaignsResponse) invoker);
    }
}
