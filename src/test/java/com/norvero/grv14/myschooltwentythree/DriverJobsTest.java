/*
 * Tests the driver login, the driver screen's location sharing, the admin's bus tracking and the
 * Aadhaar QR scan, against the app's backend and its Firebase tree. Drivers are created through
 * ApiCaller with an admin token and then logged in through the Driver tab, which leads to
 * Driver_Login. GPS fixes are fed in through the location and geocoder shadows. The admin side
 * reads the same Firebase nodes, keyed username%%name%%vehicle%%mobile, whose Location child holds
 * lat%%lng%%address%%mobile. Every screen runs in one application, so granted permissions and
 * default preferences carry over between the driver's side and the admin's side within a test.
 */
package com.norvero.grv14.myschooltwentythree;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddTeacherActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.DecoderActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.Driver_Login;
import com.norvero.grv14.myschooltwentythree.UI.Activity.MainActivity;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.AdminOptionFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.DriverFragment;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's jobs and the admin's view of them. The Firebase tree lives as long as the JVM, so each run has its own driver. */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest extends SchoolRun {
    /**
     * Permissions are granted and preferences read on this one application, which both the
     * driver's screens and the admin's screens run in.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The admin adds a driver, with password drive123. */
    private static void addDriver(String username, String name, String vehicle, String mobile) throws Exception {
        // The admin's login reply is JSON, and its admin_auth value is the token the add-driver
        // call needs. If the login fails, getString throws and the test fails here.
        String auth = new JSONObject(ApiCaller.getCaller().getAdminLogin("admin", "admin123")).getString("admin_auth");
        ApiCaller.getCaller().getAddDriver(auth, name, "Sita", "Ram", mobile, "Main Road", "123412341234", username,
                "drive123", vehicle, "null");
    }

    /** Opens the app's Driver tab and logs in. */
    private static MainActivity driverLogin(String username, String password) {
        // Each call builds a new MainActivity, so repeated logins never share one form.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        idle();
        View form = LoginTest.fragment(main, DriverFragment.class).getView();
        ((EditText) form.findViewById(R.id.faculty_id)).setText(username);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.continues_teacher).performClick();
        idle();
        return main;
    }

    /** The driver's phone: location allowed, and logged in. */
    private Driver_Login driverScreen(String username) {
        // The permission is granted before the login, so it is already in place once Driver_Login
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return next(driverLogin(username, "drive123"), Driver_Login.class);
    }

    /** A GPS fix at the given place, whose address the device's geocoder knows. */
    private void fix(Driver_Login driver, double lat, double lng, String address) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, address);
        // The geocoder is read from Driver_Login's private field, so its shadow answers any
        // coordinates with this single address.
        shadowOf((Geocoder) ReflectionHelpers.getField(driver, "geocoder")).setFromLocation(Collections.singletonList(a));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Both the wall-clock time and the elapsed-realtime stamp are set, so the fix is complete
        // and current.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(location);
        idle();
    }

    /** What the Firebase tree holds at the path, as a listener gets it. */
    private static Object stored(String path) {
        // A one-element array lets the anonymous listener hand its value out. The value stays null
        // if no callback arrives before idle returns, and onCancelled also leaves it null. The
        // listener is never removed.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /** Picks the driver from those the admin's map lists. */
    private static void pickDriver(Admin_map admin, String name) {
        Spinner drivers = admin.findViewById(R.id.driver_spinner);
        // -1 means not found, and the loop keeps the last matching index. The assertion needs
        // position > 0, so an entry at index 0 never counts as a listed driver.
        int position = -1;
        for (int i = 0; i < drivers.getCount(); i++) {
            if (name.equals(drivers.getItemAtPosition(i))) position = i;
        }
        assertTrue(name + " is listed", position > 0);
        drivers.setSelection(position);
        idle();
    }

    /** Where the map's one marker stands. */
    private static String marker(GoogleMap map) {
        // Exactly one marker is required; a map with none or several fails the assertion.
        assertEquals(1, map.getMarkers().size());
        LatLng at = map.getMarkers().get(0).getPosition();
        // Concatenating a double drops trailing zeros: 18.5300 prints as 18.53, which is why the
        // second fix is expected as "18.53,73.86".
        return at.latitude + "," + at.longitude;
    }

    @Test
    public void a_driver_logs_in_and_sees_name_and_vehicle_and_a_wrong_password_or_id_is_refused() throws Exception {
        addDriver("ramu", "Ramu Singh", "MH 12 AB 1001", "9876543201");
        // Each refused attempt builds its own MainActivity. main is the first of them, and it must
        // not be finishing after the refusal.
        MainActivity main = driverLogin("ramu", "wrong");
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        driverLogin("nobody", "drive123");
        assertEquals("Invalid driver id", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Only the right password moves on to Driver_Login, which must show the driver's name and
        // vehicle.
        Driver_Login driver = next(driverLogin("ramu", "drive123"), Driver_Login.class);
        assertTrue(texts(driver.getWindow().getDecorView()).containsAll(Arrays.asList("Ramu Singh", "MH 12 AB 1001")));
    }

    @Test
    public void a_location_fix_reaches_firebase_and_last_location() throws Exception {
        addDriver("shyam", "Shyam Lal", "MH 12 AB 1002", "9876543202");
        Driver_Login driver = driverScreen("shyam");
        fix(driver, 18.5204, 73.8567, "12 MG Road, Pune");

        // The shared string is lat%%lng%%address%%mobile: the coordinates as given, the address
        // from the geocoder shadow and the mobile from addDriver.
        String shared = "18.5204%%73.8567%%12 MG Road, Pune%%9876543202";
        // The node's path is built from all four addDriver details, so changing any of them moves
        // it.
        assertEquals(shared, stored("My_Drivers/shyam%%Shyam Lal%%MH 12 AB 1002%%9876543202/Location"));
        // The same string is also kept in the default preferences under last_location.
        assertEquals(shared, PreferenceManager.getDefaultSharedPreferences(app).getString("last_location", null));
    }

    @Test
    public void the_admin_tracks_the_bus_on_the_map_until_back() throws Exception {
        addDriver("gopal", "Gopal Das", "MH 12 AB 1003", "9876543203");
        Driver_Login driver = driverScreen("gopal");
        fix(driver, 18.5204, 73.8567, "12 MG Road, Pune");
        TextView status = driver.findViewById(R.id.status_tv);

        // The admin's phone: nobody logged in there yet
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // The preferences had to be cleared first because the admin logs in on the same
        // application the driver just used.
        MainActivity menu = next(LoginTest.adminLogin("admin", "admin123"), MainActivity.class);
        tapRow(LoginTest.fragment(menu, AdminOptionFragment.class).getView().<RecyclerView>findViewById(R.id.main_recycler), "Track bus");
        Admin_map admin = next(menu, Admin_map.class);
        pickDriver(admin, "Gopal Das");
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) admin.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map is read only after idle, once the getMapAsync callback has had its chance to
        // fill map[0].
        idle();

        // Picking this driver on the admin's map sets the driver screen's status label to Yes. It
        // goes back to No once the admin leaves.
        assertEquals("Tracked by admin: Yes", status.getText().toString());
        assertTrue(texts(admin.getWindow().getDecorView()).containsAll(
                Arrays.asList("MH 12 AB 1003", "9876543203", "12 MG Road, Pune")));
        // The single marker stands at the first fix.
        assertEquals("18.5204,73.8567", marker(map[0]));

        // The main looper's clock moves on 11 seconds before the second fix, so that fix carries a
        // later time than the first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        fix(driver, 18.5300, 73.8600, "FC Road, Pune");
        // The same single marker moves to the second fix, and the address label follows it.
        assertEquals("18.53,73.86", marker(map[0]));
        assertEquals("FC Road, Pune", ((TextView) admin.findViewById(R.id.location_tv)).getText().toString());

        admin.onBackPressed();
        idle();
        assertEquals("Tracked by admin: No", status.getText().toString());
    }

    @Test
    public void the_map_follows_only_the_picked_driver_and_stops_when_closed() throws Exception {
        // Two drivers' phones have shared a place, a third driver's none yet
        DatabaseReference drivers = FirebaseDatabase.getInstance().getReference().child("My_Drivers");
        // These writes go straight into the Firebase tree under the same key format the driver
        // screen uses, with no driver login.
        DatabaseReference anil = drivers.child("anil%%Anil Rao%%MH 12 AB 1005%%9876543205");
        DatabaseReference chetan = drivers.child("chetan%%Chetan Jha%%MH 12 AB 1007%%9876543207");
        anil.child("Location").setValue("18.51%%73.85%%Camp, Pune%%9876543205");
        drivers.child("bina%%Bina Roy%%MH 12 AB 1006%%9876543206").child("Location").setValue("18.6%%73.9%%Station Road, Pune%%9876543206");
        // This driver has a Status child but no Location, so picking it gives no place to show.
        chetan.child("Status").setValue("No");

        MainActivity menu = next(LoginTest.adminLogin("admin", "admin123"), MainActivity.class);
        tapRow(LoginTest.fragment(menu, AdminOptionFragment.class).getView().<RecyclerView>findViewById(R.id.main_recycler), "Track bus");
        // The activity is built from the started intent instead of through next. That keeps the
        // controller, so the test can later drive the activity through pause, stop and destroy.
        ActivityController<Admin_map> screen = Robolectric.buildActivity(Admin_map.class, shadowOf(menu).getNextStartedActivity()).setup();
        idle();
        Admin_map admin = screen.get();
        TextView place = admin.findViewById(R.id.location_tv);
        pickDriver(admin, "Anil Rao");
        pickDriver(admin, "Bina Roy");
        // Anil moves while the admin follows Bina
        anil.child("Location").setValue("18.52%%73.86%%FC Road, Pune%%9876543205");
        idle();
        // The label keeps the second picked driver's address, so the first driver's move is not
        // shown once another driver is picked.
        assertEquals("Station Road, Pune", place.getText().toString());

        pickDriver(admin, "Chetan Jha");
        // A driver with no Location child leaves the label at its default text.
        assertEquals("Default Location", place.getText().toString());

        admin.onBackPressed();
        // The whole lifecycle runs after the back press, so a listener still attached to the tree
        // would fire on the next write.
        screen.pause().stop().destroy();
        // Chetan's first fix comes after the screen closed
        chetan.child("Location").setValue("18.53%%73.87%%Deccan, Pune%%9876543207");
        idle();
        // The late write must not reach the closed screen's label.
        assertEquals("Default Location", place.getText().toString());
    }

    @Test
    public void the_aadhaar_scan_shows_the_text_of_a_qr_code_before_the_camera() throws Exception {
        // The device: a back camera, and the camera allowed
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // A default CameraInfo has facing 0, the back camera, and is registered as camera 0. The
        // feature flag and the permission let the reader open it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity menu = next(LoginTest.adminLogin("admin", "admin123"), MainActivity.class);
        tapRow(LoginTest.fragment(menu, AdminOptionFragment.class).getView().<RecyclerView>findViewById(R.id.main_recycler), "Add Teacher");
        AddTeacherActivity form = next(menu, AddTeacherActivity.class);
        // The scan button opens DecoderActivity, whose qr_frame holds the reader view as its first
        // child.
        form.findViewById(R.id.adhar_scan).performClick();
        DecoderActivity scan = next(form, DecoderActivity.class);

        // The window gives the reader its surface, as a device does once the view is shown
        QRCodeReaderView reader = (QRCodeReaderView) ((FrameLayout) scan.findViewById(R.id.qr_frame)).getChildAt(0);
        final Surface surface = new Surface(new SurfaceTexture(false));
        final SurfaceHolder shown = reader.getHolder();
        // The proxy answers getSurface with a real Surface and passes every other call to the
        // view's own holder.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(shown, args));
        reader.surfaceCreated(holder);
        // The reader is told of the surface as created and then as sized 1080×1920 in opaque
        // format, in that order.
        reader.surfaceChanged(holder, PixelFormat.OPAQUE, 1080, 1920);
        idle();

        // The camera sees the card's QR code: a preview frame (NV21) of the preview size
        Camera.Size size = Camera.open(0).getParameters().getPreviewSize();
        String card = "<PrintLetterBarcodeData uid=\"123412341234\" name=\"Asha Rao\"/>";
        // The code is square, size.height on a side, so it fits the frame's height and fills the
        // left part of each row.
        BitMatrix qr = new QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds a full-size luma plane followed by interleaved chroma half that size, so it
        // needs width×height×3/2 bytes; a 640×480 preview would need 460,800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A value of 128 leaves the chroma neutral, so the image is grey-scale. The loop then
        // overwrites only the luma plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luma 0. Everything else, including the columns to the right
                // of the code, becomes 255.
                frame[y * size.width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The camera argument is null; only the bytes are handed over.
        reader.onPreviewFrame(frame, null);
        idle();
        // The result view must show the code's text unchanged.
        assertEquals(card, ((TextView) scan.findViewById(R.id.qr_result)).getText().toString());
    }
}
