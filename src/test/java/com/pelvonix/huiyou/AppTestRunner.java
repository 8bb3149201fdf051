package com.pelvonix.huiyou;

import com.pelvonix.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the stub server started once per JVM and its classes shared with the tests
 * (outside Robolectric's sandbox), so that a test can read what the server holds.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		// Started here, before any test method runs in this class.
		StubServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Stub classes load outside the sandbox, so static fields such as StubServer.failing are
		// the objects the server itself reads.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.pelvonix.stub").build();
	}
}
