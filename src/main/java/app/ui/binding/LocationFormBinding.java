/*
 * Holds the address form's views as final fields: a loading animation, two cards, five text
 * inputs, a map container with its MapView, a suggestions list and an error text. It also holds a
 * mutable AddressMapController that has no setter here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.location.AddressMapController;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.maps.MapView;

public abstract class LocationFormBinding extends androidx.databinding.ViewDataBinding {

    public final LottieAnimationView loadingAnimation;
    public final CardView topCard;
    public final CardView bottomCard;
    public final EditText streetEdit;
    public final EditText cityEdit;
    public final EditText stateEdit;
    public final EditText zipEdit;
    public final EditText notesEdit;
    public final LinearLayout mapContainer;
    public final MapView mapView;
    public final RecyclerView suggestionsRecycler;
    public final TextView errorText;
    /**
     * Public and non-final with no setter, so callers assign it directly and no rebind follows the
     * assignment.
     */
    public AddressMapController locationViewModel;

    public LocationFormBinding(View rootView, LottieAnimationView loadingAnimation, CardView topCard, CardView bottomCard, EditText streetEdit, EditText cityEdit,
                               EditText stateEdit, EditText zipEdit, EditText notesEdit, LinearLayout mapContainer, MapView mapView, RecyclerView suggestionsRecycler, TextView errorText) {
        // 0 observable slots means no slot exists for updateRegistration, so this binding holds no
        // field listeners.
        super(null, rootView, 0);
        this.loadingAnimation = loadingAnimation;
        this.topCard = topCard;
        this.bottomCard = bottomCard;
        this.streetEdit = streetEdit;
        this.cityEdit = cityEdit;
        this.stateEdit = stateEdit;
        this.zipEdit = zipEdit;
        this.notesEdit = notesEdit;
        this.mapContainer = mapContainer;
        this.mapView = mapView;
        this.suggestionsRecycler = suggestionsRecycler;
        this.errorText = errorText;
    }
}
