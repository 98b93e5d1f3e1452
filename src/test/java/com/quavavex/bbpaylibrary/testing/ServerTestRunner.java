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

    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    public static synchronized StubServer server() throws Exception {
        if (sServer == null) {
            sServer = StubServer.start(8086, 8087);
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
