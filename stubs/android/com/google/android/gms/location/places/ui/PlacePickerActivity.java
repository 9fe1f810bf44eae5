// Stand-in for the Google Play services place picker screen: the user types a place's name, address and coordinates.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlacePickerActivity extends Activity {
    private EditText name, address, lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        name = field(layout, "Name", InputType.TYPE_CLASS_TEXT);
        address = field(layout, "Address", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        lat = field(layout, "Latitude", number);
        lng = field(layout, "Longitude", number);
        Intent start = getIntent();
        if (start.hasExtra("lat")) {
            lat.setText(String.valueOf(start.getDoubleExtra("lat", 0)));
            lng.setText(String.valueOf(start.getDoubleExtra("lng", 0)));
        }
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> pick());
        layout.addView(ok);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        layout.addView(field);
        return field;
    }

    /**
     * Play services lets the user pick a place on a map. Here the place is whatever is typed: only
     * the two coordinates must parse, and the name and address go back as typed, even empty.
     */
    private void pick() {
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(lat.getText().toString());
        } catch (NumberFormatException e) {
            lat.setError("Enter a latitude");
            return;
        }
        try {
            longitude = Double.parseDouble(lng.getText().toString());
        } catch (NumberFormatException e) {
            lng.setError("Enter a longitude");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("name", name.getText().toString()).putExtra("address", address.getText().toString())
                .putExtra("lat", latitude).putExtra("lng", longitude));
        finish();
    }
}
