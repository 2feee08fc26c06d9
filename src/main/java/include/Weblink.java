package include;

// Base URL of the server scripts. Script names are appended to it directly, so it ends with "/".
// The setting "weblink" (a system property) points it at a server; the default is the stand-in
// server of stubs/ on this machine.
public class Weblink {

	public static String getLink() {
		String link = System.getProperty("weblink", "http://127.0.0.1:8080/");
		return link.endsWith("/") ? link : link + "/";
	}

	// The server in the office network; here the same setting.
	public static String getLinkLocal() {
		return getLink();
	}
}
