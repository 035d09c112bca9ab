/*
 * Each exchange is read whole and parsed as multipart or form fields, then anything but a POST to
 * a path ending in /index_function.php gets a 404 and a missing tag a 400, both in the
 * isSuccess/respCode/msg shape. Other requests go to answer(), which picks the case by tag and
 * returns a success/status/msg/data map that Gson writes with HTTP 200, even when success is 0.
 * answer() runs under the instance lock, as codeFor() and requests() do, so tests can read the
 * codes and requests from another thread. Members are never removed, so ids run "1", "2" and so on
 * in sign-up order, and stop() and start() keep all held state.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which can't be had here: a small working server that answers
 * POSTs to index_function.php by their "tag", form-encoded or multipart, in the JSON shapes that
 * the app's data classes read. Members, one-time codes, profiles and service requests live in
 * memory. Sending a code by SMS is a device's part: the code is printed and codeFor() hands it to
 * a caller in the same JVM.
 * Run: java backend.BackendServer PORT (the app then needs -Dapi.url=http://127.0.0.1:PORT/).
 */
public class BackendServer {

    /** One placed service request, with its images decoded and its video's bytes. */
    public static class ServiceRequest {
        public String mid, cid, issueText;
        public List<byte[]> images = new ArrayList<>();
        public byte[] video;
    }

    private static class Member {
        String id, mobile, password, fname, vehicleModel, email = "", city = "", state = "", zipCode = "";
    }

    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> categories = new ArrayList<>();
    private final List<ServiceRequest> requests = new ArrayList<>();
    private final Map<String, String> adminContact = new LinkedHashMap<>();
    private final int port;
    private HttpServer server;

    public BackendServer(int port) throws IOException {
        String[][] held = {{"1", "Oil Change", "oil_change.png"}, {"2", "Tyres", "tyres.png"},
                {"3", "Brakes", "brakes.png"}, {"4", "Battery", "battery.png"},
                {"5", "Engine", "engine.png"}, {"6", "Car Wash", "car_wash.png"}};
        for (String[] c : held) {
            Map<String, String> category = new LinkedHashMap<>();
            category.put("id", c[0]);
            category.put("cname", c[1]);
            category.put("image", c[2]);
            categories.add(category);
        }
        adminContact.put("name", "Service desk");
        adminContact.put("mobile", "01700000000");
        adminContact.put("email", "desk@service.example");
        start(port);
        this.port = server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/");
    }

    public int port() {
        return port;
    }

    /** Starts listening on the port (0 picks a free one); the held state stays. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Stops listening, so that calls fail as with an unreachable server; start() resumes. */
    public void stop() {
        server.stop(0);
    }

    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public synchronized List<ServiceRequest> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        int code = 200;
        Map<String, Object> answer;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = readAll(in);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/index_function.php")) {
            code = 404;
            answer = error(code, "Not found");
        } else if (fields.get("tag") == null) {
            code = 400;
            answer = error(code, "No tag given");
        } else {
            synchronized (this) {
                answer = answer(fields.get("tag"), fields, files);
            }
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> answer(String tag, Map<String, String> f, Map<String, byte[]> files) {
        Member member = members.get(String.valueOf(f.get("mid")));
        switch (tag) {
            case "signup":
                if (byMobile(f.get("mobile")) != null) {
                    return reply(0, "This mobile number is already registered!", null);
                }
                Member created = new Member();
                created.id = String.valueOf(members.size() + 1);
                created.mobile = f.get("mobile");
                created.password = f.get("password");
                created.fname = f.get("full_name");
                created.vehicleModel = f.get("vehicle_model");
                members.put(created.id, created);
                return reply(1, "Registered successfully", idOf(created));
            case "login":
                Member known = byMobile(f.get("mobile"));
                if (known == null || !known.password.equals(f.get("password"))) {
                    return reply(0, "Invalid mobile number or password!", null);
                }
                return reply(1, "Logged in successfully", idOf(known));
            case "forgot_password":
                if (byMobile(f.get("mobile")) == null) {
                    return reply(0, "This mobile number is not registered!", null);
                }
                String otp = String.format("%04d", random.nextInt(10000));
                codes.put(f.get("mobile"), otp);
                System.out.println("Backend stand-in: one-time code for " + f.get("mobile") + " is " + otp);
                return reply(1, "A code has been sent to your mobile number", null);
            case "compare_otp":
                String expected = codes.get(f.get("mobile"));
                if (expected == null || !expected.equals(f.get("otp"))) {
                    return reply(0, "The code is wrong!", null);
                }
                codes.remove(f.get("mobile"));
                return reply(1, "Code accepted", idOf(byMobile(f.get("mobile"))));
            case "reset_password":
                Member resetting = members.get(String.valueOf(f.get("id")));
                if (resetting == null) {
                    return reply(0, "Unknown member!", null);
                }
                resetting.password = f.get("password");
                return reply(1, "Password changed successfully", idOf(resetting));
            case "service_category":
                return reply(1, "Service categories", Collections.singletonList(categories));
            case "get_member_profile":
                return member == null ? reply(0, "Unknown member!", new ArrayList<>()) : reply(1, "Member profile", profileOf(member));
            case "update_member_profile":
                if (member == null) {
                    return reply(0, "Unknown member!", null);
                }
                member.email = f.get("email");
                member.fname = f.get("full_name");
                member.vehicleModel = f.get("vehicle_model");
                member.city = f.get("city");
                member.state = f.get("state");
                member.zipCode = f.get("zipCode");
                return reply(1, "Profile updated successfully", profileOf(member));
            case "Service_Request":
                if (member == null || !categoryIds().contains(f.get("cid"))) {
                    return reply(0, "Unknown member or category!", null);
                }
                ServiceRequest request = new ServiceRequest();
                request.mid = member.id;
                request.cid = f.get("cid");
                request.issueText = f.get("issue_text");
                for (String slot : Arrays.asList("file1", "file2", "file3")) {
                    if (f.get(slot) != null) {
                        request.images.add(Base64.getMimeDecoder().decode(f.get(slot)));
                    }
                }
                request.video = files.get("video");
                requests.add(request);
                return reply(1, "Your service request has been placed", null);
            case "get_admin_contact":
                return reply(1, "Admin contact", Collections.singletonList(adminContact));
            default:
                return reply(0, "Unknown tag: " + tag, null);
        }
    }

    private Member byMobile(String mobile) {
        for (Member member : members.values()) {
            if (member.mobile.equals(mobile)) {
                return member;
            }
        }
        return null;
    }

    private List<String> categoryIds() {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> category : categories) {
            ids.add(category.get("id"));
        }
        return ids;
    }

    private static List<Map<String, String>> idOf(Member member) {
        return Collections.singletonList(Collections.singletonMap("id", member.id));
    }

    private static List<Map<String, String>> profileOf(Member member) {
        Map<String, String> profile = new LinkedHashMap<>();
        profile.put("fname", member.fname);
        profile.put("email", member.email);
        profile.put("mobile", member.mobile);
        profile.put("vehicle_model", member.vehicleModel);
        return Collections.singletonList(profile);
    }

    private static Map<String, Object> reply(int success, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("status", 200);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** The error body's shape that RetroFitCaller reads: isSuccess, respCode and msg. */
    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("isSuccess", false);
        error.put("respCode", String.valueOf(code));
        error.put("msg", msg);
        return error;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String body, Map<String, String> fields) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body into its text fields and its file parts (those with a filename). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        // ISO-8859-1 maps every byte to one char and back, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (name.find()) {
                byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, headerEnd).contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
