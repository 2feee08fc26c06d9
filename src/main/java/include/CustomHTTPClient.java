/*
 * Sends form posts to the server and returns the reply as text. executeHttpPost does the work on
 * the calling thread and throws on any failure. Post runs it in an AsyncTask: a failure is kept in
 * a field in the background, and done() on the UI thread then gets either the reply or that
 * exception.
 */
package include;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CustomHTTPClient {

	// Posts the pairs form-urlencoded to url and returns the reply's body.
	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : postParameters) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Names and values are encoded as UTF-8, and a null value leaves only "name=". For
			// example, the pairs (user_name, "a b") and (password, null) give
			// "user_name=a+b&password=".
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null) {
				form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// For an error status HttpURLConnection throws here, so the caller gets an exception
			// instead of the error page's body.
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Posts the pairs off the UI thread, as the device requires, and hands the reply, or the
	 * failure, to done() back on it.
	 */
	public abstract static class Post extends AsyncTask<String, Void, String> {
		private final ArrayList<NameValuePair> postParameters;
		private Exception error;

		public Post(ArrayList<NameValuePair> postParameters) {
			this.postParameters = postParameters;
		}

		@Override
		protected String doInBackground(String... url) {
			try {
				return executeHttpPost(url[0], postParameters);
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String response) {
			done(response, error);
		}

		protected abstract void done(String response, Exception error);
	}
}
