/*
 * Runs the SMS-code login against the backend from Screens.backend(), using the ApiService that
 * ApiClient gives the app. sendCode makes the two requests the login screen makes and reads the
 * issued code back from the backend. login trades the mobile and the code for a PWTokenModel. One
 * test puts that token on SimpleApp and asks for the current user; the other sends a different
 * code and expects a refusal.
 */
package me.zennerel.simple.account;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.api.ApiClient;
import app.network.api.ApiService;
import app.request.RequestParams;
import me.zennerel.simple.Screens;
import me.zennerel.simple.SimpleApp;
import me.zennerel.simple.account.model.PWTokenModel;
import retrofit2.HttpException;
import me.zennerel.simple.userinfo.model.PWUserModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The login round trip through the app's own ApiClient/ApiService against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {

    private ApiService api;

    @Before
    public void setUp() throws Exception {
        // The backend is set up before the service is taken from ApiClient; sendCode later calls
        // the same method to read the codes the backend has sent.
        Screens.backend();
        api = ApiClient.INSTANCE.getApiService();
    }

    /**
     * Both requests block on their first emission, so the code exists before lastSmsCode asks for
     * it, and a missing code fails here rather than later as a puzzling login error.
     */
    private String sendCode(String mobile) throws Exception {
        // as LoginPresenter: captcha pre-check, then the SMS request with the Geetest answer
        api.submitCaptcha(RequestParams.Factory.create().put("mobile", mobile).put("source", 9)
                .put("accountType", 4).put("unBinded", false).toRequestBody(false)).blockingFirst();
        JsonObject sent = api.sendSms(RequestParams.Factory.create().put("mobile", mobile).put("source", 9)
                .put("userId", 0).put("unBinded", false).put("geetest_challenge", "c")
                .put("geetest_validate", "v").put("geetest_seccode", "v|jordan").toRequestBody(false)).blockingFirst();
        assertNotNull(sent);
        String code = Screens.backend().lastSmsCode(mobile);
        assertNotNull("no SMS code sent", code);
        return code;
    }

    private PWTokenModel login(String mobile, String code) {
        // blockingFirst rethrows an HTTP failure as HttpException, which is what
        // wrongCodeIsRefused catches.
        return api.login(RequestParams.Factory.create().put("grant_type", "code").put("client_id", "YOUR_CLIENT_ID")
                .put("client_secret", "YOUR_CLIENT_SECRET").put("mobile", mobile).put("code", code)
                .toRequestBody(false)).blockingFirst();
    }

    @Test
    public void smsCodeLogsInAndOauthMeAnswersTheUser() throws Exception {
        String mobile = "86:13700000001";
        PWTokenModel token = login(mobile, sendCode(mobile));
        assertNotNull(token.access_token);
        // The stored value is token_type, a space, then access_token; getOauthUser needs it set
        // first.
        SimpleApp.instance.setAccessToken(token.token_type + " " + token.access_token);
        PWUserModel me = api.getOauthUser("platform=1;appVersion=10000;", 0).blockingFirst();
        assertEquals(mobile, me.mobile);
        assertTrue(me.userId > 0);
        assertEquals(0, me.state);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String mobile = "86:13700000002";
        String code = sendCode(mobile);
        // Adds one and wraps within six digits, so it always differs from the real code: "123456"
        // gives "123457", and "999999" gives (999999 + 1) % 1000000 = 0, printed "000000".
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        try {
            login(mobile, wrong);
            fail("a wrong code logged in");
        } catch (HttpException e) {
            // The refusal must be status 400 with 40002 somewhere in the error body.
            assertEquals(400, e.code());
            assertTrue(e.response().errorBody().string().contains("40002"));
        }
    }
}
