// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which no registry
// serves: only the members the app calls. Places.createClient gives a client that answers
// autocomplete and place-details requests from the place list shipped beside it (places.json),
// matching each query against the places' names and addresses.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {

    private Places() {}

    public static PlacesClient createClient(Context context) {
        return new ListClient(load());
    }

    /** One place of the list, with the country it lies in. */
    private static final class Entry {
        final String id;
        final String name;
        final String address;
        final String country;
        final LatLng latLng;

        Entry(JsonObject o) {
            id = o.get("id").getAsString();
            name = o.get("name").getAsString();
            address = o.get("address").getAsString();
            country = o.get("country").getAsString();
            latLng = new LatLng(o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
        }
    }

    private static List<Entry> load() {
        List<Entry> entries = new ArrayList<>();
        try (InputStream in = Places.class.getResourceAsStream("places.json")) {
            if (in == null) return entries;
            JsonArray array = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement element : array) {
                entries.add(new Entry(element.getAsJsonObject()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("places.json", e);
        }
        return entries;
    }

    private static final class ListClient implements PlacesClient {
        private final List<Entry> entries;

        ListClient(List<Entry> entries) {
            this.entries = entries;
        }

        /**
         * Every word of the query must occur in the place's name or address (case-insensitive);
         * with countries given, only places in one of them are offered.
         */
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
            List<AutocompletePrediction> predictions = new ArrayList<>();
            if (!query.isEmpty()) {
                String[] words = query.split("\\s+");
                for (Entry entry : entries) {
                    if (!request.getCountries().isEmpty() && !request.getCountries().contains(entry.country)) continue;
                    String text = (entry.name + " " + entry.address).toLowerCase(Locale.ROOT);
                    boolean all = true;
                    for (String word : words) {
                        if (!text.contains(word)) { all = false; break; }
                    }
                    if (all) predictions.add(new AutocompletePrediction(entry.id, entry.name + ", " + entry.address));
                }
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        }

        /** The place of that id with only the requested fields filled; an unknown id fails. */
        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (Entry entry : entries) {
                if (entry.id.equals(request.getPlaceId())) {
                    List<Place.Field> fields = request.getPlaceFields();
                    Place place = new Place(
                            fields.contains(Place.Field.ID) ? entry.id : null,
                            fields.contains(Place.Field.NAME) ? entry.name : null,
                            fields.contains(Place.Field.LAT_LNG) ? entry.latLng : null,
                            fields.contains(Place.Field.ADDRESS) ? entry.address : null);
                    return Tasks.forResult(new FetchPlaceResponse(place));
                }
            }
            return Tasks.forException(new IllegalArgumentException("Place not found: " + request.getPlaceId()));
        }
    }
}
