package stub;

import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

/** Starts the stand-in server in-process on a free port and points the app's Weblink at it. */
public class StandIn extends ExternalResource {

	public StubServer server;

	@Override
	protected void before() throws Throwable {
		server = new StubServer(Paths.get("stubs/data"));
		System.setProperty("weblink", server.start(0));
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Stops the server, so that the app meets a server that is down. */
	public void down() {
		server.stop();
	}
}
