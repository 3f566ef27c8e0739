// Stand-in for the operator's score client, which is not in the code. It posts the score over HTTP to the
// score server stand-in (stubs/scoreserver/ScoreServer.java) at the address in the system property score.url.
package lib.net.score;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class ScoreClient {
    /**
     * The score server on this machine when score.url is not set.
     */
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/score";
    private static String endTime;
    private static String token;

    /**
     * Keeps the end time and the token sent with each score. The score given here is the one at
     * start-up; submit sends the score it is given.
     */
    public static void init(int score, String endTime, String token) {
        ScoreClient.endTime = endTime;
        ScoreClient.token = token;
    }

    /**
     * Posts "score=N", "endTime=..." and "token=..." lines and returns true only when the server
     * answers HTTP 200 with the body OK. No server, or any other answer, gives false.
     */
    public static boolean submit(int score) {
        String url = System.getProperty("score.url");
        if (url == null) {
            url = DEFAULT_URL;
        }
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = connection.openOutputStream();
            out.write(new StringBuffer().append("score=").append(score)
                    .append("\nendTime=").append(endTime)
                    .append("\ntoken=").append(token).append("\n").toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.openInputStream();
            StringBuffer body = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                body.append((char) c);
            }
            in.close();
            return body.toString().trim().equals("OK");
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
