/*
 * Drives MainActivity under Robolectric through placing a service request against the shared
 * in-process backend from TestSupport, checking the home category grid, the issue-text check,
 * attaching pictures or a video, and the request the backend stores. setUp registers and logs in a
 * fresh member before the activity is built, so each test starts on the home destination with its
 * own member id. The helpers share main and nav. describe walks from the grid to the pictures
 * question, and pick answers the permission prompts and returns paths as the Pix picker's result.
 * uploadAfterAFailure stops the backend for one failed attempt and then restarts it. Results are
 * read from nav's current destination and from backend().requests(), which lists stored requests
 * in the order they were placed.
 */
package com.app.duffyprojectandroid;

import static com.app.duffyprojectandroid.TestSupport.await;
import static com.app.duffyprojectandroid.TestSupport.awaitSnackbar;
import static com.app.duffyprojectandroid.TestSupport.awaitValue;
import static com.app.duffyprojectandroid.TestSupport.backend;
import static com.app.duffyprojectandroid.TestSupport.click;
import static com.app.duffyprojectandroid.TestSupport.signUpAndLogIn;
import static com.app.duffyprojectandroid.TestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.duffyprojectandroid.repos.AppRepository;
import com.app.duffyprojectandroid.ui.MainActivity;
import com.fxn.pix.Pix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * Native graphics lets Bitmap drawing and compression produce real image bytes, which image()
 * writes to files and the JPEG checks read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceRequestTest {

    /**
     * The id the backend answered at sign-up; requests placed from the screens must carry it as
     * mid.
     */
    private String memberId;
    private MainActivity main;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the backend is listening and the login is stored
        // in SharedPref by the time MainActivity starts.
        memberId = signUpAndLogIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(main, R.id.nav_host_fragment);
    }

    /**
     * await treats null as "not yet", so this keeps idling the looper, for up to 10 s, until the
     * adapter is set and at least one tile is laid out.
     */
    private RecyclerView grid() throws InterruptedException {
        return await(() -> {
            RecyclerView grid = main.findViewById(R.id.rvServiceCategories);
            return grid.getAdapter() != null && grid.getChildCount() > 0 ? grid : null;
        });
    }

    private int at() {
        return nav.getCurrentDestination().getId();
    }

    /**
     * requests() answers a copy in placement order, so the last element is the newest request;
     * this throws if none is stored.
     */
    private BackendServer.ServiceRequest lastRequest() throws Exception {
        List<BackendServer.ServiceRequest> requests = backend().requests();
        return requests.get(requests.size() - 1);
    }

    /** From home through the category "Brakes" and the issue text to the pictures question. */
    private void describe(String text) throws Exception {
        // Index 2 is the third tile, "Brakes", which has id "3" in the backend's category list.
        grid().getChildAt(2).performClick();
        // Lets the navigation to the describe screen run before its text field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        type(main, R.id.et_describe, text);
        click(main, R.id.btn_next);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers "Yes", grants each permission it asks for, and returns the picker's paths. */
    private void pick(String... paths) {
        ShadowActivity shadow = shadowOf(main);
        click(main, R.id.btn_yes);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Each permission request is also recorded as a started activity; taking it off here keeps
        // the later call on the picker's intent.
        shadow.getNextStartedActivityForResult();
        // With storage granted, the next "Yes" moves on to asking for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(main, R.id.btn_yes);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadow.getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.btn_yes);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Pix.class.getName(), picker.getComponent().getClassName());
        // Hands back the paths under Pix.IMAGE_RESULTS, as if the user had picked them.
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, new ArrayList<>(Arrays.asList(paths))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.showCapturedFilesFragment, at());
    }

    /** With the server unreachable the upload shows the error and stays; then it goes through. */
    private BackendServer.ServiceRequest uploadAfterAFailure(int button) throws Exception {
        // With the server stopped, the click's call fails as if the server could not be reached.
        backend().stop();
        try {
            click(main, button);
            // awaitSnackbar also idles past the Snackbar's timeout, so a later Snackbar in the run
            // can show.
            assertEquals("Something went wrong!", awaitSnackbar(main));
            assertEquals(R.id.showCapturedFilesFragment, at());
        } finally {
            // Restarts on the same port even if an assertion failed. api.url is set once per run
            // to this port, and every later test shares the backend.
            backend().start(backend().port());
        }
        click(main, button);
        // await keeps polling while the supplier answers false.
        await(() -> at() == R.id.thankyouFragment);
        return lastRequest();
    }

    /**
     * Writes a 40×30 PNG of one solid colour into the cache directory and answers its path, so
     * each colour gives a distinct file.
     */
    private String image(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void homeShowsTheCategoriesInAThreeColumnGridWithTheirImages() throws Exception {
        RecyclerView grid = grid();
        assertEquals(R.id.nav_home, at());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.getChildAt(0);
        assertEquals("Oil Change", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // Glide keeps its request in the view's tag. The request's private model field holds the
        // load source, here the base link followed by the image name the backend sent.
        Object request = first.findViewById(R.id.iv_category).getTag(R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(main.getString(R.string.img_base_link) + "oil_change.png", model.get(request));
    }

    @Test
    public void requestWithoutAttachmentsIsStoredAndThankYouLeadsHome() throws Exception {
        grid().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.describeIssueFragment, at());
        // With the field still empty, Next only shows the Snackbar and the screen stays.
        click(main, R.id.btn_next);
        assertEquals("Please enter issue detail!", awaitSnackbar(main));
        assertEquals(R.id.describeIssueFragment, at());

        type(main, R.id.et_describe, "Squeaking brakes");
        click(main, R.id.btn_next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.addPictureOrVideoFragment, at());
        // The backend keeps requests from earlier tests, so the check counts growth rather than an
        // absolute size.
        int before = backend().requests().size();
        click(main, R.id.btn_no);
        await(() -> at() == R.id.thankyouFragment);
        assertEquals(before + 1, backend().requests().size());
        BackendServer.ServiceRequest stored = lastRequest();
        // cid is "3" because the third tile was clicked.
        assertEquals(Arrays.asList(memberId, "3", "Squeaking brakes"), Arrays.asList(stored.mid, stored.cid, stored.issueText));
        assertTrue(stored.images.isEmpty());

        click(main, R.id.btn_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_home, at());
    }

    @Test
    public void photosAreListedAndUploadedAsJpegOnlyWhenTheServerAnswers() throws Exception {
        describe("Dented door");
        pick(image("a.png", Color.RED), image("b.png", Color.GREEN), image("c.png", Color.BLUE));
        RecyclerView list = main.findViewById(R.id.rv_images);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.video_display).getVisibility());

        BackendServer.ServiceRequest stored = uploadAfterAFailure(R.id.btn_images_upload);
        assertEquals("Dented door", stored.issueText);
        assertEquals(3, stored.images.size());
        // FF D8 is the JPEG start-of-image marker. The picked files are PNGs, so this holds only
        // when the upload re-encodes them.
        for (byte[] jpeg : stored.images) {
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }

    @Test
    public void aVideoPlaysAndIsUploadedAsTheVideoPartOnlyWhenTheServerAnswers() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[3000];
        // The fixed seed gives the same 3000 arbitrary bytes every run. They are not a playable
        // clip, and only their round trip is checked.
        new java.util.Random(7).nextBytes(bytes);
        Files.write(clip.toPath(), bytes);
        describe("Engine noise");
        pick(clip.getPath());
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_display).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rv_images).getVisibility());

        BackendServer.ServiceRequest stored = uploadAfterAFailure(R.id.btn_video_upload);
        assertEquals("Engine noise", stored.issueText);
        // The stored video part must equal the file's bytes exactly.
        assertArrayEquals(bytes, stored.video);
    }

    @Test
    public void onlyOneMp4PathCountsAsAVideo() throws Exception {
        // Waits until home is ready before navigating straight to the captured-files screen, which
        // skips the picker.
        grid();
        // Each case breaks one condition: two .mp4 paths, an upper-case extension, and a non-mp4
        // path. Every case must show the image list; one lower-case .mp4 path is the video test's
        // case.
        for (List<String> paths : Arrays.asList(Arrays.asList("/x/a.mp4", "/x/b.mp4"), Arrays.asList("/x/a.MP4"), Arrays.asList("/x/a.jpg"))) {
            Bundle bundle = new Bundle();
            bundle.putString("CATEGORY_ID", "1");
            // FILE_PATHS goes in as a JSON array string built by Gson.
            bundle.putString("FILE_PATHS", new com.google.gson.Gson().toJson(paths));
            nav.navigate(R.id.showCapturedFilesFragment, bundle);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, main.findViewById(R.id.rv_images).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.video_display).getVisibility());
        }
    }

    @Test
    public void theFileRequestFillsOnlyOneToThreeSlots() throws Exception {
        AppRepository repository = new AppRepository();
        for (int count = 1; count <= 4; count++) {
            ArrayList<String> files = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // File i holds the bytes {i, 9}, so with three files the third slot holds {2, 9}.
                files.add(android.util.Base64.encodeToString(new byte[]{(byte) i, 9}, android.util.Base64.DEFAULT));
            }
            // Calls the repository directly, without the screens. awaitValue observes the LiveData
            // and idles until it holds a value.
            awaitValue(repository.placeServiceWithFilesRequest("Service_Request", Integer.parseInt(memberId), 1, "slots", files, main));
            // Counts 1 to 3 must store that many images, and a count of 4 must store none.
            assertEquals(count == 4 ? 0 : count, lastRequest().images.size());
        }
        // The second-to-last request is the three-file one. Its third image being {2, 9} shows the
        // files fill the slots in order.
        assertArrayEquals(new byte[]{2, 9}, backend().requests().get(backend().requests().size() - 2).images.get(2));
    }
}
