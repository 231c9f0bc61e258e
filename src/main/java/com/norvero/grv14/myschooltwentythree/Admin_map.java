/*
 * Lets an admin pick a driver from a spinner and follow that driver's stored location on a Google
 * map. Drivers come from the My_Drivers node in Firebase: each child key is split into username,
 * name, vehicle and mobile, held in parallel lists whose index 0 is a placeholder, so one spinner
 * position indexes them all alike. Picking a driver sets its Status to "Yes" and every other
 * listed driver's to "No", shows vehicle and mobile, and listens to its Location value. Each
 * update is parsed into lat_ and lang_, and load_map leads to onMapReady, which centres the map on
 * one marker there.
 */
package com.norvero.grv14.myschooltwentythree;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.UI.Activity.MainActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Admin_map extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * Stays false until the first onMapReady, so the map type buttons do nothing while mMap is
     * still null.
     */
    private Boolean map_ready = false;
    LatLng driver_position;
    SupportMapFragment mapFragment;
    private TextView standard_btn, earth_btn, retro_btn, location_tv;
    private AppCompatSpinner driver_spinner;
    private String lat, lang, address,driver_data;
    /**
     * The last parsed coordinates; both start at 0.0, so a map loaded before any location arrives
     * is centred on 0,0.
     */
    private double lat_,lang_;
    private String address_[];
    DatabaseReference root, driver, location_this_driver, this_driver, driver_user,driver_location;
    ChildEventListener driver_listener;
    ValueEventListener location_listener;
    String current_driver;
    /**
     * driver_list holds the full driver keys, and the other four lists hold the parts of the same
     * key at the same index.
     */
    ArrayList<String> driver_list = new ArrayList<>();
    ArrayList<String> mobile_list_ = new ArrayList<>();
    ArrayList<String> username_list = new ArrayList<>();
    ArrayList<String> name_list = new ArrayList<>();
    ArrayList<String> vehicle_list = new ArrayList<>();
    private String driver_mobile,driver_vehicle,driver_username,driver_name,full_address,driver_location_;
    private TextView vehicle_no_tv;
    TextView drv_mobile;
    FloatingActionButton fab_call;
    private String[] driver_full_data;

    private String is_Active="1";


    @Override
    public void onBackPressed() {

        // Only the driver picked on this screen is set back to "No"; if none was picked, nothing
        // is written.
        if (current_driver != null) {
            driver.child(current_driver).child("Status").setValue("No");
        }
        load_map();
        Intent intent = new Intent(Admin_map.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_map);

        driver_spinner = (AppCompatSpinner) findViewById(R.id.driver_spinner);
        standard_btn = (TextView) findViewById(R.id.standard_btn);
        earth_btn = (TextView) findViewById(R.id.earth_btn);
        retro_btn = (TextView) findViewById(R.id.retro_btn);
        location_tv = (TextView) findViewById(R.id.location_tv);
        vehicle_no_tv = (TextView) findViewById(R.id.vehicle_no_tv);
        fab_call = (FloatingActionButton) findViewById(R.id.fab_call);
        drv_mobile = (TextView) findViewById(R.id.drv_mobile);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Index 0 of all five lists is a placeholder matching spinner position 0, which the
        // selection listener treats as no choice.
        driver_list.add("Select driver");
        name_list.add("Select driver");
        username_list.add("a");
        vehicle_list.add("a");
        mobile_list_.add("0");

        fab_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri number = Uri.parse("tel:" + drv_mobile.getText().toString());
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
            }
        });

        standard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map_ready) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });
        earth_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map_ready) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
            }
        });
        retro_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map_ready) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
            }
        });

        root = FirebaseDatabase.getInstance().getReference();
        driver = root.child("My_Drivers");

        // Each driver key is "username%%name%%vehicle%%mobile"
        driver_listener = driver.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                driver_data = dataSnapshot.getKey();
                driver_list.add(driver_data);

                // Each key must have at least four parts split by %%; with fewer, the index reads
                // below throw ArrayIndexOutOfBoundsException.
                driver_full_data = driver_data.split("%%");
                driver_username = driver_full_data[0];
                driver_name = driver_full_data[1];
                driver_vehicle = driver_full_data[2];
                driver_mobile = driver_full_data[3];
                // These four appends keep the part lists aligned with driver_list, which already
                // got the full key.
                username_list.add(driver_username);
                name_list.add(driver_name);
                vehicle_list.add(driver_vehicle);
                mobile_list_.add(driver_mobile);
                // The spinner's adapter holds name_list, and is told that it grew.
                ((ArrayAdapter<?>) driver_spinner.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Runs right after the listener is registered; Firebase delivers onChildAdded later on the
        // main thread, by which time this adapter over name_list is set.
        spinner(name_list ,driver_spinner);

        driver_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0){
                    Toast.makeText(Admin_map.this, "Select your driver", Toast.LENGTH_SHORT).show();
                }else {
                    // Rebuilds the full key from the parts at this position; e.g. "u1", "n1",
                    // "V7", "99" give "u1%%n1%%V7%%99", the same string stored in driver_list.
                    current_driver = username_list.get(position)+ "%%" +
                            name_list.get(position)+ "%%" +
                            vehicle_list.get(position)+ "%%" +
                            mobile_list_.get(position);

                    // Mark the selected driver active and all others inactive
                    int j = driver_list.indexOf(current_driver);
                    driver.child(current_driver).child("Status").setValue("Yes");
                    // Starts at 1 to skip the placeholder, and writes "No" once for each other
                    // known driver.
                    for(int i=1;i<driver_list.size();i++){
                        if (i!=j){
                            driver.child(driver_list.get(i)).child("Status").setValue("No");
                        }
                    }

                    vehicle_no_tv.setText(vehicle_list.get(position));
                    drv_mobile.setText(mobile_list_.get(position));

                    // Only the driver picked now is followed: the listener on the one picked
                    // before is removed.
                    if (driver_location != null) {
                        driver_location.removeEventListener(location_listener);
                    }
                    // Location is stored as "lat%%lng%%address"
                    driver_location = driver.child(driver_list.get(j)).child("Location");
                    location_listener = driver_location.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String full_address = dataSnapshot.getValue(String.class);
                            // A driver with no stored Location yet gets the value DriverFragment
                            // stores for an unknown location: 0,0 and "Default Location".
                            if (full_address == null) {
                                full_address = "0%%0%%Default Location";
                            }
                            // For example "12.5%%45.0%%Gate 2" gives lat_ 12.5, lang_ 45.0 and the
                            // text "Gate 2"; a value without three parts or with non-numeric
                            // coordinates throws here.
                            address_ = full_address.split("%%");
                            lat = address_[0];
                            lang = address_[1];
                            address = address_[2];
                            lat_ = Double.parseDouble(lat);
                            lang_ = Double.parseDouble(lang);

                            location_tv.setText(address);
                            // Every location update reloads the map, so the marker follows the
                            // driver.
                            load_map();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * The database listeners stop with the screen.
     */
    @Override
    protected void onDestroy() {
        // Both listeners are removed here, so no Firebase callback reaches this activity's views
        // after it is gone.
        driver.removeEventListener(driver_listener);
        if (driver_location != null) {
            driver_location.removeEventListener(location_listener);
        }
        super.onDestroy();
    }

    /**
     * Does nothing for a null list; otherwise the ArrayAdapter wraps the given list itself, so
     * later appends show after notifyDataSetChanged.
     */
    private void spinner(ArrayList<String> code, AppCompatSpinner spinner_) {
        if (code != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, code);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_.setAdapter(dataAdapter);
        }
    }

    public void load_map() {
        // Each call leads to one onMapReady, which reads lat_ and lang_ as they are then, not as
        // they were when load_map was called.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        map_ready = true;

        // Clearing first removes the previous marker, so only the current driver position is
        // drawn.
        mMap.clear();
        driver_position = new LatLng(lat_, lang_);

        mMap.moveCamera(CameraUpdateFactory.newLatLng(driver_position));
        // The marker title is fixed text and does not come from the driver data.
        mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dot )).position(driver_position).title("Delhi"));
    }
}
