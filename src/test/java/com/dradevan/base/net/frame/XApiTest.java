/*
 * Drives HttpClient.refreshToken against a local SdkServer and checks how each answer reaches the
 * listener: the test points PowerBase, the app id and key and the domain at the server, then
 * refresh sends the call and pumps the main looper until one callback arrives. Three cases follow:
 * a valid token, an unknown token and an address where nobody listens.
 */
package com.dradevan.base.net.frame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.net.Api;
import com.dradevan.base.net.ApiManage;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.sdk.net.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import server.SdkServer;
import server.State;

/**
 * A signed request of the SDK (HttpClient.refreshToken: CommonApi's service, XApi's transformer and
 * scheduler, a BaseHttpListener) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class XApiTest {

    /**
     * Holds the callbacks of one refresh; cleared before each call.
     */
    private final List<Object> results = new ArrayList<>();

    /** Sends refreshToken and waits for onNext (the bean) or onFail (the NetError). */
    private Object refresh(String token) {
        results.clear();
        HttpClient.refreshToken(token, 1, new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean bean) {
                super.onNext(bean);
                results.add(bean);
            }

            @Override
            protected void onFail(NetError error) {
                results.add(error);
                super.onFail(error);
            }
        });
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s, so callbacks
        // posted to the main looper can run while the request is in flight.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Exactly one callback: neither none nor both onNext and onFail.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void answersReachOnNextOrOnFail() throws Exception {
        PowerBase.mApplication = RuntimeEnvironment.getApplication();
        PowerBase.mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Constants.APP_ID = "net_test";
        SdkServer server = SdkServer.shared(Constants.APP_ID);
        // The key comes from the server's app record, so the request is signed with what the
        // server checks.
        Constants.APP_KEY = server.app(Constants.APP_ID).key;
        Api.DRADEVAN_DOMAIN = server.url();
        ApiManage.registerProvider();
        List<Integer> httpErrors = new ArrayList<>();
        PowerBase.setHttpErrorListener((code, msg) -> httpErrors.add(code));
        String token;
        synchronized (server.state) {
            State.Account account = server.state.newAccount("LOGIN_USER", "net_user", SdkServer.md5("pw"), "0");
            // Account creation and token issue run under the lock of server.state.
            token = server.state.issueToken(account);
        }

        // 200: the bean reaches onNext
        LoginResultBean bean = (LoginResultBean) refresh(token);
        assertEquals(token, bean.data.token);

        // 401 (unknown token): onFail with a NetError of type 401, which also reaches the http error listener
        assertEquals(401, ((NetError) refresh("no-such-token")).getType());
        assertEquals(1, httpErrors.size());
        assertEquals(401, (int) httpErrors.get(0));

        // nobody listening: NoConnectError, which the http error listener doesn't hear
        int closedPort;
        // Port 0 lets the system pick a free port; the socket closes at the end of the try, so
        // nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Api.DRADEVAN_DOMAIN = "http://127.0.0.1:" + closedPort;
        try {
            assertEquals(NetError.NoConnectError, ((NetError) refresh(token)).getType());
        } finally {
            // Restores the domain even when the assertion fails.
            Api.DRADEVAN_DOMAIN = server.url();
        }
        // Still one entry: the connection failure did not reach the http error listener.
        assertEquals(1, httpErrors.size());
    }
}
