/*
 * Driver's live-location screen. onCreate rebuilds the driver's database key from saved
 * preferences and listens to its Status child to show whether an admin is tracking. It then starts
 * location updates once the fine-location permission is held. Each fix is turned into an address
 * on a background thread, then written on the main thread to the node's Location child and saved
 * in preferences as last_location. Updates keep flowing until onDestroy removes the listener.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.List;

/**
 * The driver's screen after DriverFragment's login. It shows whether the admin's map is tracking
 * this driver (the "Status" that Admin_map sets to "Yes") and writes every location fix to the
 * driver's "Location" as "lat%%lng%%address%%mobile", keeping the same string in "last_location".
 */
public class Driver_Login extends AppCompatActivity implements LocationListener {
    private TextView driver_name_tv, vehicle_no_tv, status_tv;
    private LocationManager locationManager;
    private Geocoder geocoder;
    /**
     * _status and _my_location are children of _me, and all three depend on preferences read in
     * onCreate. A changed username, name, vehicle or mobile therefore points them at a different
     * node.
     */
    DatabaseReference _me, _status, _my_location;
    SharedPreferences ssp;
    /**
     * Read once in onCreate and appended as the last field of every location string.
     */
    private String mobile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_login);
        getSupportActionBar().setTitle("Driver");
        getSupportActionBar().setElevation(0);
        driver_name_tv = (TextView) findViewById(R.id.driver_name_tv);
        vehicle_no_tv = (TextView) findViewById(R.id.vehicle_no_tv);
        status_tv = (TextView) findViewById(R.id.status_tv);

        ssp = PreferenceManager.getDefaultSharedPreferences(this);
        mobile = ssp.getString("mobile", "");
        driver_name_tv.setText(ssp.getString("driver_name", ""));
        vehicle_no_tv.setText(ssp.getString("vehicle_no", ""));

        // The key DriverFragment wrote at login: "username%%name%%vehicle%%mobile"
        _me = FirebaseDatabase.getInstance().getReference().child("My_Drivers").child(
                ssp.getString("username", "") + "%%" + ssp.getString("driver_name", "") + "%%" +
                        ssp.getString("vehicle_no", "") + "%%" + mobile);
        _status = _me.child("Status");
        _my_location = _me.child("Location");
        // The listener fires with the current value and again on every change, so the label
        // follows the admin's choice live.
        _status.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String status = dataSnapshot.getValue(String.class);
                // A missing Status node gives null, which is shown as No; any stored value is
                // shown as it is.
                status_tv.setText("Tracked by admin: " + (status == null ? "No" : status));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        geocoder = new Geocoder(this);
        request_updates();
    }

    /**
     * Without the permission it asks for it and returns. onRequestPermissionsResult calls back
     * here on a grant, so the check passes the second time.
     */
    private void request_updates() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // Both providers are registered when the device has them, so fixes from each reach
        // onLocationChanged and each is written. A provider the device lacks is skipped rather
        // than passed to requestLocationUpdates.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                // At most one update per 10000 ms and per 10 m of movement, for each provider.
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            request_updates();
        } else {
            Toast.makeText(this, "Location permission is needed to share your location", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the fixes, which would otherwise keep writing to the database after the screen is
        // gone.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Geocoder.getFromLocation can block on the network, so the lookup runs in doInBackground
        // and the writes happen in onPostExecute on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // The Geocoder's address when it has one, else the plain coordinates
                String address = location.getLatitude() + ", " + location.getLongitude();
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        // Takes only the first line of the first result. An empty list, a null
                        // line or an IOException keeps the coordinate text.
                        if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                            address = addresses.get(0).getAddressLine(0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Example: lat 12.5, lng 77.25, address "Main Road" and mobile 98 give
                // "12.5%%77.25%%Main Road%%98".
                return location.getLatitude() + "%%" + location.getLongitude() + "%%" + address + "%%" + mobile;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Overwrites the previous value, so the node holds only the latest fix.
                _my_location.setValue(s);
                ssp.edit().putString("last_location", s).apply();
            }
        }.execute();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
