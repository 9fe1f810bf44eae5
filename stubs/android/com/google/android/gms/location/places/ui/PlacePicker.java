// Stand-in for Google Play services Places PlacePicker: starts PlacePickerActivity and reads the place from its result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {
    public static Place getPlace(Intent data, Context context) {
        final String name = data.getStringExtra("name"), address = data.getStringExtra("address");
        final LatLng latLng = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
        return new Place() {
            public CharSequence getName() {
                return name;
            }

            public CharSequence getAddress() {
                return address;
            }

            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static class IntentBuilder {
        private LatLngBounds bounds;

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        /**
         * This never throws, whereas Play services throws these when it is unusable; bounds only
         * preset their midpoint as the coordinates shown in PlacePickerActivity.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(activity, PlacePickerActivity.class);
            if (bounds != null) {
                intent.putExtra("lat", (bounds.southwest.latitude + bounds.northeast.latitude) / 2);
                intent.putExtra("lng", (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            }
            return intent;
        }
    }
}
