package com.quavavex.bbpaylibrary.testing;

import com.quavavex.stubserver.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner whose tests share one stand-in server for the whole JVM: the server's classes
 * stay outside the sandbox, so every test class sees the same server and its state.
 */
public class ServerTestRunner extends RobolectricTestRunner {
    private static StubServer sServer;

    private static final int PORT = Integer.getInteger("stub.port", 8086);

    static {
        // the app's settings, pointed at this run's server before any app class reads them
        System.setProperty("bbpay.server_url", "http://127.0.0.1:" + PORT + "/api/");
        System.setProperty("bbpay.web_host", "ws://127.0.0.1:" + (PORT + 1));
        System.setProperty("bbpay.oss_endpoint", "127.0.0.1:" + PORT);
    }

    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    public static synchronized StubServer server() throws Exception {
        if (sServer == null) {
            sServer = StubServer.start(PORT, PORT + 1);
        }
        return sServer;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.quavavex.stubserver")
                .doNotAcquirePackage("com.google.gson")
                .doNotAcquirePackage("org.java_websocket")
                .build();
    }
}
