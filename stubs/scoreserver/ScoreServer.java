// Stand-in for the game's score server, which is not rebuilt: a plain HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver, not MIDP) that takes each score ScoreClient posts, records it and answers OK.
package scoreserver;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer implements HttpHandler {
    public static final int DEFAULT_PORT = 8765;
    private final HttpServer server;
    private final String file;
    /**
     * Every score taken, as Integer, in the order received.
     */
    private final Vector scores = new Vector();

    private ScoreServer(int port, String file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/score", this);
        server.start();
    }

    /**
     * Starts a server on 127.0.0.1:port (0 picks a free port) at the path /score. Each score is
     * also appended as a line "score<TAB>endTime<TAB>token" to file, unless file is null.
     */
    public static ScoreServer start(int port, String file) throws IOException {
        return new ScoreServer(port, file);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The address to give the game in the system property score.url.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/score";
    }

    public int[] getScores() {
        synchronized (scores) {
            int[] result = new int[scores.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = ((Integer) scores.elementAt(i)).intValue();
            }
            return result;
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Takes a POST body of "key=value" lines (score, endTime, token), records the score and
     * answers 200 OK. Anything else answers 400 BAD.
     */
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        String score = null;
        String endTime = "";
        String token = "";
        String[] lines = new String(bytes.toByteArray(), "UTF-8").split("\n");
        for (int i = 0; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = lines[i].substring(0, eq);
            String value = lines[i].substring(eq + 1).trim();
            if (key.equals("score")) {
                score = value;
            } else if (key.equals("endTime")) {
                endTime = value;
            } else if (key.equals("token")) {
                token = value;
            }
        }
        String answer = "OK";
        int status = 200;
        try {
            if (!exchange.getRequestMethod().equals("POST") || score == null) {
                throw new NumberFormatException();
            }
            int value = Integer.parseInt(score);
            synchronized (scores) {
                scores.addElement(new Integer(value));
                if (file != null) {
                    FileOutputStream out = new FileOutputStream(file, true);
                    out.write((value + "\t" + endTime + "\t" + token + "\n").getBytes("UTF-8"));
                    out.close();
                }
            }
            System.out.println("score " + value + " recorded");
        } catch (NumberFormatException e) {
            answer = "BAD";
            status = 400;
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Usage: ScoreServer [port [file]]. The port defaults to 8765, the score.url default of
     * ScoreClient; with a file, each score is appended to it.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String file = args.length > 1 ? args[1] : null;
        ScoreServer server = start(port, file);
        System.out.println("score server at " + server.getUrl());
    }
}
