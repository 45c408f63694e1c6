package com.zalrivex.social.data;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.o_2;
import com.google.firebase.inappmessaging.internal.r_2;
import com.google.firebase.inappmessaging.internal.s_2;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import q8.c_2;

// Each constructor fills the fields for one of the implemented callbacks.
public final class FetchTaskCallback
        implements OnFailureListener, c_2, Continuation {

    /**
     * Field names are only slots. Each constructor stores different types in them, and the
     * matching callback casts them back.
     */
    public final Object primary;
    public final Object key;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;

    public FetchTaskCallback(ConfigFetchHandler key, Task primary,
                                    Task secondary, Date tertiary, Map quaternary) {
        this.key = key;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * Valid only on an instance built with the ConfigFetchHandler constructor. Otherwise the casts
     * throw ClassCastException.
     */
    @Override
    public Object then(Task task) {
        return ConfigFetchHandler.a((ConfigFetchHandler) key,
                (Task) primary, (Task) secondary,
                (Date) tertiary, (Map) quaternary, task);
    }

    /**
     * Pairs with onFailure(). Here both key and primary hold Strings, and they are passed in that
     * order.
     */
    public FetchTaskCallback(String key, Object secondary, ArrayList tertiary,
                                    AppDataManager quaternary, String primary) {

        this.key = key;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.primary = primary;

    }

    @Override
    public void onFailure(Exception exception) {
        // Forwards the stored values with the exception appended last.
        ((AppDataManager) quaternary).handleSelectedLocationResult((ArrayList) tertiary, (String) key,
                exception, (String) primary, secondary);
    }

    public FetchTaskCallback(InAppMessageStreamManager primary, String key,
                                    o_2 secondary, r_2 tertiary,
                                    s_2 quaternary) {
        this.primary = primary;
        this.key = key;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * Valid only for the InAppMessageStreamManager constructor. The invoker must be a
     * FetchEligibleCampaignsResponse, or the cast fails.
     */
    @Override
    public Object apply(Object invoker) {
        return InAppMessageStreamManager.F((InAppMessageStreamManager) primary,
                (String) key, (o_2) secondary, (r_2) tertiary, (s_2) quaternary,
                (FetchEligibleCampaignsResponse) invoker);
    }
}
