/*
 * Binds the address-map screen. mapBindings collects the layout's views into a fourteen-slot
 * array. The constructor hands the form, map and list views to LocationFormBinding by slot and
 * keeps the back layout itself. One ClickListener with source id 1 sends taps on the back layout
 * to onClick, which reaches the AddressMapActivity through the view model's view reference and
 * finishes it. dirtyFlags, guarded by the lock on this, records pending work, and executeBindings
 * takes and clears it, attaching the listener when bit 1 is set. setVariable stores the controller
 * for variable id 1.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrivex.social.views.addressMap.AddressMapActivity;
import com.google.android.gms.maps.MapView;

import callback.ClickHandler;
import callback.ClickListener;
import app.location.AddressCallback;
import app.location.AddressMapController;
import app.ui.base.BaseViewModel;
import com.zalrivex.social.R;

public final class AddressMapBinding extends LocationFormBinding implements ClickHandler {

    /**
     * Maps view ids to array slots 2 to 13. Slots 0 and 1 are not listed here; they hold the root
     * ScrollView and the back LinearLayout, which the constructor casts directly.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    public final ClickListener clickListener;

    public long dirtyFlags;

    public final LinearLayout backLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.mapContainer, 2);
        sparseIntArray.put(R.id.streetEdit, 3);
        sparseIntArray.put(R.id.notesEdit, 4);
        sparseIntArray.put(R.id.zipEdit, 5);
        sparseIntArray.put(R.id.cityEdit, 6);
        sparseIntArray.put(R.id.stateEdit, 7);
        sparseIntArray.put(R.id.topCard, 8);
        sparseIntArray.put(R.id.addressMapErrorText, 9);
        sparseIntArray.put(R.id.mapView, 10);
        sparseIntArray.put(R.id.bottomCard, 11);
        sparseIntArray.put(R.id.addressMapLoadingAnimation, 12);
        sparseIntArray.put(R.id.suggestionsRecycler, 13);
    }

    public AddressMapBinding(View view) {
        // Fourteen slots cover the indexes 0 to 13 that the constructor reads below.
        this(view, ViewDataBinding.mapBindings(null, view, 14, null, VIEWS_WITH_IDS));
    }

    private AddressMapBinding(View view, Object[] bindings) {
        super(view, (LottieAnimationView) bindings[12], (CardView) bindings[8], (CardView) bindings[11], (EditText) bindings[3], (EditText) bindings[6], (EditText) bindings[7], (EditText) bindings[5], (EditText) bindings[4], (LinearLayout) bindings[2], (MapView) bindings[10], (RecyclerView) bindings[13], (TextView) bindings[9]);
        this.dirtyFlags = -1L;
        ScrollView scrollView = (ScrollView) bindings[0];
        // Clearing the tags on the root and the back layout removes the markers used to find them,
        // now that they are mapped.
        scrollView.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.backLayout = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        // Source id 1 is the value onClick receives. This is the only listener, so onClick does
        // not check the id.
        this.clickListener = new ClickListener(1, 0, this);
        synchronized (this) {
            // Only bit 1 is set here, so executeBindings() attaches the listener once. setVariable() sets bit 0, which executeBindings()
            // never checks.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        BaseViewModel baseViewModel = this.locationViewModel;
        if (baseViewModel != null) {
            // Nothing happens when no view model is set or its view reference is null. Otherwise
            // the reference is cast to AddressMapActivity, which throws ClassCastException for any
            // other AddressCallback.
            AddressCallback addressCallback = (AddressCallback) baseViewModel.getViewRef();
            if (addressCallback != null) {
                ((AddressMapActivity) addressCallback).finish();
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((flags & 2) != 0) {
            this.backLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // No observable fields are registered, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Other variable ids return false and leave the state untouched. A non-null obj that is
        // not an AddressMapController throws ClassCastException.
        if (1 != variableId) {
            return false;
        }
        this.locationViewModel = (AddressMapController) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resetting to bit 1 makes the next pass attach the back listener again.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
