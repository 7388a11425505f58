/*
 * Robolectric tests: one drives an injected RequestSender against the local ApiServer stub and
 * checks what arrived and what the callbacks saw, the other checks KeyHashUtil.getKeyHash before
 * and after installing package info with two signatures.
 */
package ru.zenbetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.zenbetor.baselib.model.pojo.request.Request;
import ru.zenbetor.sdk.core.di.Injector;
import ru.zenbetor.sdk.network.RequestSender;
import ru.zenbetor.sdk.signature.KeyHashUtil;
import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    static class NamedRequest extends Request {
        /**
         * Gson serializes this field, giving the body {"name":"a"}; a plain Request gives {}.
         */
        String name = "a";
    }

    @Test
    public void sendsQueuedRequestsInOrder() throws Exception {
        ApiServer.start();
        RequestSender sender = Injector.inject(new RequestSender(RuntimeEnvironment.getApplication()));
        StringBuilder seen = new StringBuilder();
        sender.execute(new NamedRequest(), result -> seen.append(result.error).append(sender.isRunning()));
        sender.execute(new Request(), result -> seen.append(result.error).append(sender.isRunning()));
        // Polls up to 500 times, 10 ms apart, idling the main looper so work posted there, such as
        // callbacks, can run.
        for (int i = 0; i < 500 && sender.isRunning(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"name\":\"a\"}{}", ApiServer.received);
        // Each callback saw a null error and isRunning still true.
        assertEquals("nulltruenulltrue", seen.toString());
    }

    @Test
    public void hashesLastSignature() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("-1", KeyHashUtil.getKeyHash(app));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.overlordof.drawing";
        // The first signature is built from hex text, the second from raw bytes.
        info.signatures = new Signature[]{new Signature("00"), new Signature("abc".getBytes())};
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", KeyHashUtil.getKeyHash(app));
    }
}
