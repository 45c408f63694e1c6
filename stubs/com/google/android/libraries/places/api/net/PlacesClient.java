// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which no registry
// serves: only the members the app calls. The client the app asks for suggestions and place details.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
