/*
 * Holds the values a failed task needs and, when the task fails, passes them with the exception to
 * AppDataManager.handleSelectedLocationResult.
 */
package com.zalrivex.social.data;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;


// Each constructor fills the fields for one of the implemented callbacks.
public final class FetchTaskCallback
        implements OnFailureListener {

    public final Object primary;
    public final Object key;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;

    public FetchTaskCallback(String key, Object secondary, ArrayList tertiary,
                                    AppDataManager quaternary, String primary) {

        this.key = key;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.primary = primary;

    }

    /**
     * The constructor stores each argument in its same-named field, but this call uses a different
     * order: tertiary, key, exception, primary, secondary. The casts hold because the
     * constructor's parameter types match them.
     */
    @Override
    public void onFailure(Exception exception) {
        ((AppDataManager) quaternary).handleSelectedLocationResult((ArrayList) tertiary, (String) key,
                exception, (String) primary, secondary);
    }

}
