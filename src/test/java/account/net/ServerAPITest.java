/*
 * Runs the account API client against a local HttpServer. The server records each request's
 * method, raw query, headers and body, and answers with the test's reply string encrypted by
 * DesCipher. setUp points NetIpHolder.netIp at that server and clears ServerAPI's static api field
 * so that the client is built again; tearDown undoes both. Each test then decrypts what was sent
 * and checks its fields and headers.
 */
package account.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.converter.DesCipher;
import com.norletor.pretouch.m1.LoginModel;
import com.norletor.pretouch.net.NetIpHolder;
import com.norletor.pretouch.net.error.ApiException;
import com.norletor.pretouch.utils.UrlUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The account API's client: what its interceptor sends and how replies are read. */
@RunWith(RobolectricTestRunner.class)
public class ServerAPITest {
    private HttpServer server;
    private String reply;
    private String method, query, body;
    private Headers headers;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            try {
                // The test must set reply before it makes its request, because the handler
                // encrypts it at request time.
                out = DesCipher.desEncrypt(reply).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The length is sent up front, so the reply has a fixed size.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        NetIpHolder.netIp = "http://localhost:" + server.getAddress().getPort() + "/";
        Field api = ServerAPI.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // The next tests reach the account API at its usual address again.
        NetIpHolder.netIp = "https://account.example/";
        Field api = ServerAPI.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    @Test
    public void postSendsEncryptedFormAndHeaders() throws Exception {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"token\":\"t1\",\"memberId\":\"m1\"}}";
        // blockingFirst waits for the first emission, so the request is over and the recorded
        // fields are set before the asserts run.
        LoginModel model = ServerAPI.getAPI().localLogin("13800000000", "pw@1").blockingFirst();

        assertEquals("t1", model.data.token);
        assertEquals("POST", method);
        assertTrue(body.startsWith("encData="));
        // substring(8) drops the eight-character encData= prefix; the form value is URL-decoded
        // before it is decrypted.
        JsonObject sent = JsonParser.parseString(DesCipher.desDecrypt(URLDecoder.decode(body.substring(8), "UTF-8"))).getAsJsonObject();
        assertEquals("13800000000", sent.get("mobile").getAsString());
        assertEquals("pw@1", sent.get("password").getAsString());
        assertTrue(sent.has("timestamp"));
        assertEquals("en", headers.getFirst("language"));
        assertEquals(BaseApp.launchTime, headers.getFirst("clientId"));
        assertTrue(headers.containsKey("appId"));
        assertTrue(headers.containsKey("osVersion"));
    }

    @Test
    public void getSendsEncryptedQueryAndRefusalBecomesApiException() throws Exception {
        reply = "{\"code\":400,\"msg\":\"wrong number\",\"data\":null}";
        try {
            ServerAPI.getAPI().sendSms("13800000000", "5").blockingFirst();
            fail();
        } catch (RuntimeException e) {
            // The refusal arrives wrapped. The cast fails the test unless the cause is an
            // ApiException carrying the reply's code and msg.
            ApiException refusal = (ApiException) e.getCause();
            assertEquals(400, refusal.getCode());
            assertEquals("wrong number", refusal.getErrorMessage());
        }
        assertEquals("GET", method);
        // The whole query is one encData parameter, so no field is sent in the clear.
        assertTrue(query.startsWith("encData=") && !query.contains("&"));
        JsonObject sent = JsonParser.parseString(DesCipher.desDecrypt(query.substring(8))).getAsJsonObject();
        assertEquals("13800000000", sent.get("mobile").getAsString());
        assertEquals("5", sent.get("smsType").getAsString());
    }

    /** Query values reach the encrypted JSON as given: an email keeps its @, a padded value its =. */
    @Test
    public void getSendsQueryValuesDecoded() throws Exception {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":null}";
        ServerAPI.getAPI().sendEmail("ann+1@mail.example").blockingFirst();
        // The raw query is decrypted without URL decoding, so the email's + and @ must come back
        // unchanged.
        JsonObject sent = JsonParser.parseString(DesCipher.desDecrypt(query.substring(8))).getAsJsonObject();
        assertEquals("ann+1@mail.example", sent.get("email").getAsString());
        // This holds only if urlSplit splits each pair at its first = and keeps the trailing =
        // signs of the value.
        assertEquals("YWJjZA==", UrlUtils.urlSplit("https://h.example/p?k=YWJjZA==&n=1").get("k"));
    }
}
