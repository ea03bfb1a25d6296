// Stand-in for the game's online servers (they can't be had): the score position and score upload
// of ScreenCheckScoresAbstract, the country and global lists of ScreenHighscoresAbstract and the
// code redemption of UserCode. A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that
// keeps what it is sent in memory and answers in the formats the code parses, computed from what
// it holds. start() sets the system property "hasi.server" (read by SingletonAbstract.serverUrl)
// to its base URL; stop() leaves it, so the game then meets a closed port.
package de.belladex.hasi.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.belladex.hasi.SingletonAbstract;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StandInServer {
	/** The system property that points the game at a server. */
	public static final String PROPERTY = "hasi.server";
	/** Places a list holds: the client's list pattern reads ranks of one to five digits. */
	public static final int PLACES = 99999;

	/** One uploaded score. */
	public static final class Score {
		public final int points;
		public final String name, country, version, system;

		Score(int points, String name, String country, String version, String system) {
			this.points = points;
			this.name = name;
			this.country = country;
			this.version = version;
			this.system = system;
		}
	}

	private final HttpServer http;
	private final List<Score> scores = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a server on a free port and points the property at it. */
	public static StandInServer start() {
		return start(0);
	}

	public static StandInServer start(int port) {
		try {
			StandInServer server = new StandInServer(port);
			server.http.start();
			System.setProperty(PROPERTY, server.baseUrl());
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	/** The base URL, e.g. http://127.0.0.1:PORT */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Sets up a code the redemption answers with the given grant (adfree, style1, ...). */
	public synchronized void addCode(String code, String grant) {
		codes.put(code.toLowerCase(Locale.US), grant);
	}

	/** The scores held, in the order they came. */
	public synchronized List<Score> getScores() {
		return new ArrayList<>(scores);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean post = "POST".equals(exchange.getRequestMethod());
		String reply;
		if (post && path.endsWith("/pointsv3/score-get-position.php")) {
			reply = position(form(exchange));
		} else if (post && path.endsWith("/pointsv3/set_score.php")) {
			reply = upload(form(exchange));
		} else if (post && path.endsWith("/redeemcode/code.php")) {
			reply = redeem(form(exchange));
		} else if (path.contains("/pointsv3/txt/") && path.endsWith(".html")) {
			String file = path.substring(path.lastIndexOf('/') + 1, path.length() - ".html".length());
			reply = list(file.equals("global") ? null : file);
		} else {
			reply = null;
		}
		byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Reads a form body: name=value pairs joined by '&', decoded as a form is. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		try (InputStream in = exchange.getRequestBody()) {
			for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) form.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
			}
		}
		return form;
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	private static int points(String value) {
		try {
			return value == null ? -1 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static boolean isCountry(String country) {
		return country != null && country.matches("[A-Za-z]{3}");
	}

	/** The rank a score would get after the held scores that match; -1 beyond the list's places. */
	private int rank(int points, String country, String version) {
		int rank = 1;
		for (Score score : scores) {
			if ((country == null || score.country.equalsIgnoreCase(country)) && (version == null || score.version.equals(version))
				&& score.points >= points) rank++;
		}
		return rank > PLACES ? -1 : rank;
	}

	/** Answers "global#country#globalVersion#countryVersion". */
	private synchronized String position(Map<String, String> form) {
		int points = points(form.get("a"));
		String country = form.get("l");
		String version = form.get("v");
		if (points < 0 || !isCountry(country) || version == null) return "nok";
		return rank(points, null, null) + "#" + rank(points, country, null) + "#" + rank(points, null, version) + "#" + rank(points, country, version);
	}

	/** Stores the score: "ok", "noname" for a refused name, "nok" for bad data. */
	private synchronized String upload(Map<String, String> form) {
		String a = form.get("a");
		int points = points(a);
		String country = form.get("l");
		String version = form.get("v");
		if (points < 0 || !SingletonAbstract.md5(a + "et").equals(form.get("b")) || !isCountry(country) || version == null) return "nok";
		// The names the client's own repair of a refused name gives: letters and digits, 1 to 20.
		String name = form.get("d");
		if (name == null || !name.matches("[0-9a-zA-Z]{1,20}") || name.equals("noname")) return "noname";
		scores.add(new Score(points, name, country.toUpperCase(Locale.US), version, form.get("s")));
		return "ok";
	}

	/** One line per place, "N. name (points)", best first; country null for the global list. */
	private synchronized String list(String country) {
		List<Score> sorted = new ArrayList<>();
		for (Score score : scores) {
			if (country == null || score.country.equalsIgnoreCase(country)) sorted.add(score);
		}
		// stable: of equal scores the earlier one stays ahead, as rank() counts it
		sorted.sort((x, y) -> Integer.compare(y.points, x.points));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < sorted.size() && i < PLACES; i++) {
			Score score = sorted.get(i);
			text.append(i + 1).append(". ").append(score.name).append(" (").append(SingletonAbstract.formatStringNumber(score.points)).append(")\n");
		}
		return text.toString();
	}

	/** Answers the grant of a code set up by addCode, "invalid" for unknown codes or a wrong hash. */
	private synchronized String redeem(Map<String, String> form) {
		String code = form.get("a");
		String app = form.get("b");
		if (code == null || app == null || !SingletonAbstract.md5(code + app).equals(form.get("c"))) return "invalid";
		String grant = codes.get(code);
		return grant == null ? "invalid" : grant;
	}

	/** Runs a server until the process ends: arguments [port] [code=grant ...]; port 0 takes a free one. */
	public static void main(String[] args) {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) server.addCode(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		System.out.println(PROPERTY + "=" + server.baseUrl());
	}
}
