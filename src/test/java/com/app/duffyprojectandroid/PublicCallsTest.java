/*
 * Exercises the network layer directly. AppRepository's calls run against the running backend,
 * against a port that answers 503 and with the backend stopped. RetroFitCaller's three outcomes
 * are checked through a recording subclass, and the multipart builders in MultiPartHelper are
 * checked on their own. Each test that stops the backend restarts it on the same port in a finally
 * block, so later tests still reach it.
 */
package com.app.duffyprojectandroid;

import static com.app.duffyprojectandroid.TestSupport.await;
import static com.app.duffyprojectandroid.TestSupport.awaitValue;
import static com.app.duffyprojectandroid.TestSupport.backend;
import static com.app.duffyprojectandroid.TestSupport.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.app.duffyprojectandroid.data.ErrorDto;
import com.app.duffyprojectandroid.data.admin_contact.AdminContactResponse;
import com.app.duffyprojectandroid.data.service_category.ServiceCategory;
import com.app.duffyprojectandroid.data.service_category.ServiceCategoryResponse;
import com.app.duffyprojectandroid.data.service_request.PlaceServiceResponse;
import com.app.duffyprojectandroid.data.user_profile.UserProfileResponse;
import com.app.duffyprojectandroid.network.MultiPartHelper;
import com.app.duffyprojectandroid.network.api.ServiceEndpoints;
import com.app.duffyprojectandroid.network.retrohelper.RetroAPIClient;
import com.app.duffyprojectandroid.network.retrohelper.RetroFitCaller;
import com.app.duffyprojectandroid.repos.AppRepository;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicCallsTest {

    /** A caller's subclass that keeps what reaches it. */
    private static class Caller extends RetroFitCaller<ServiceCategory> {
        /**
         * Each callback appends here, so tests can count deliveries and read the ErrorDto fields.
         */
        final List<ServiceCategory> successes = new ArrayList<>();
        final List<ErrorDto> failures = new ArrayList<>();

        /**
         * RetroFitCaller takes a Context, and the Robolectric application serves as one.
         */
        Caller() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void responseSuccess(ServiceCategory body) {
            successes.add(body);
        }

        @Override
        public void responseFailure(ErrorDto error) {
            failures.add(error);
        }
    }

    /**
     * Writes a request body into an okio Buffer and reads it back as UTF-8 text, so part contents
     * can be compared as strings.
     */
    private static String body(okhttp3.RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void adminContactArrivesOrCarriesTheFailure() throws Exception {
        // The logged-in member's id is the mid that the admin-contact call takes.
        int mid = Integer.parseInt(signUpAndLogIn());
        AdminContactResponse answer = (AdminContactResponse) awaitValue(new AppRepository().getAdminContact("get_admin_contact", mid));
        assertEquals(1, answer.getAdminContact().getSuccess());
        assertEquals("Admin contact", answer.getAdminContact().getMsg());
        assertNull(answer.getThrowable());

        // With the backend stopped, the answer carries a throwable and no parsed AdminContact.
        backend().stop();
        try {
            AdminContactResponse failed = (AdminContactResponse) awaitValue(new AppRepository().getAdminContact("get_admin_contact", mid));
            assertNull(failed.getAdminContact());
            assertNotNull(failed.getThrowable());
        } finally {
            // Restarting on the same port keeps the address the client was built for.
            backend().start(backend().port());
        }
    }

    @Test
    public void repositoryCallsAnsweredWithAnHttpErrorCarryItAsTheirThrowable() throws Exception {
        // The stand-in's port answers every request with 503 and no body while the calls run.
        int port = backend().port();
        backend().stop();
        // Binds the freed port, so every repository call below meets an HTTP 503 with no body.
        HttpServer unavailable = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        unavailable.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        unavailable.start();
        try {
            AppRepository repository = new AppRepository();
            Context context = RuntimeEnvironment.getApplication();
            List<Throwable> failures = Arrays.asList(
                    ((ServiceCategoryResponse) awaitValue(repository.getServiceCategories("service_category", 1))).getThrowable(),
                    ((UserProfileResponse) awaitValue(repository.getUserProfile("get_member_profile", 1))).getThrowable(),
                    ((AdminContactResponse) awaitValue(repository.getAdminContact("get_admin_contact", 1))).getThrowable(),
                    ((PlaceServiceResponse) awaitValue(repository.placeServiceWithFilesRequest("Service_Request", 1, 1, "Brakes", new ArrayList<>(), context))).getThrowable(),
                    ((PlaceServiceResponse) awaitValue(repository.placeServiceWithVideoRequest("Service_Request", 1, 1, "Brakes", new ArrayList<>(), context))).getThrowable(),
                    ((PlaceServiceResponse) awaitValue(repository.placeServiceRequest("Service_Request", 1, 1, "Brakes"))).getThrowable(),
                    awaitValue(repository.registerUserRequest("signup", "01719999999", "1234", "Jane Doe", "Corolla")).getThrowable(),
                    awaitValue(repository.forgotUser("forgot_password", "01719999999")).getThrowable(),
                    awaitValue(repository.compareOTP("compare_otp", "01719999999", "1234")).getThrowable(),
                    awaitValue(repository.resetPasswordRequest("reset_password", "1", "5678")).getThrowable(),
                    awaitValue(repository.updateProfileRequest("update_member_profile", "1", "jane@mail.example", "Jane Doe", "Corolla", "", "", "")).getThrowable());
            // Every call, including both multipart variants with empty file lists, must surface a
            // retrofit HttpException with code 503.
            for (Throwable failure : failures) {
                assertEquals(503, ((HttpException) failure).code());
            }
        } finally {
            unavailable.stop(0);
            backend().start(port);
        }
    }

    @Test
    public void retroFitCallerTellsSuccessHttpErrorAndTransportFailureApart() throws Exception {
        backend();
        ServiceEndpoints api = RetroAPIClient.getApiClient().create(ServiceEndpoints.class);

        Caller caller = new Caller();
        Call<ServiceCategory> call = api.getServiceCategories("service_category", 1);
        caller.callServer(call);
        await(() -> caller.successes.size() == 1);
        // Categories arrive wrapped in an outer list, so the six of them sit in its first inner
        // list.
        assertEquals(6, caller.successes.get(0).getData().get(0).size());
        // Enqueueing an executed call again would throw.
        caller.callServer(call);
        // Idling lets any second delivery run; the count staying at 1 shows the reused call
        // produced no callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, caller.successes.size());

        Caller refused = new Caller();
        // A null tag reaches the server as a missing tag; the caller reports status -1 with the
        // server's 400 and its message.
        refused.callServer(api.getServiceCategories(null, 1));
        ErrorDto http = await(() -> refused.failures.isEmpty() ? null : refused.failures.get(0));
        assertEquals(Arrays.asList(-1, 400, "No tag given"), Arrays.asList(http.httpStatus, http.serverCode, http.message));

        backend().stop();
        try {
            Caller unreachable = new Caller();
            unreachable.callServer(api.getServiceCategories("service_category", 1));
            ErrorDto transport = await(() -> unreachable.failures.isEmpty() ? null : unreachable.failures.get(0));
            // A refused connection gives caller status -1, code 500 and an empty message.
            assertEquals(Arrays.asList(-1, 500, ""), Arrays.asList(transport.httpStatus, transport.serverCode, transport.message));
        } finally {
            backend().start(backend().port());
        }
    }

    @Test
    public void multiPartHelperCompressesTheImageAndBuildsPlainParts() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Index 2 becomes the part name file2, and the file name is kept as it is.
        MultipartBody.Part part = MultiPartHelper.prepareImageFilePart(photo, RuntimeEnvironment.getApplication(), 2);
        assertEquals("form-data; name=\"file2\"; filename=\"photo.png\"", part.headers().get("Content-Disposition"));
        Buffer image = new Buffer();
        part.body().writeTo(image);
        assertTrue(image.size() > 2);
        // The body opens with the JPEG start marker FFD8, so the PNG was re-encoded as JPEG.
        assertEquals(0xFFD8, image.readShort() & 0xFFFF);

        // The file-name part is named filnm and carries the bare name as its text.
        MultipartBody.Part name = MultiPartHelper.getFilNmPart("photo.png");
        assertEquals("form-data; name=\"filnm\"", name.headers().get("Content-Disposition"));
        assertEquals("photo.png", body(name.body()));
        // createPartFromString yields a body with exactly the given text.
        assertEquals("Brakes", body(MultiPartHelper.createPartFromString("Brakes")));
    }
}
