package pribedor.developingpanda;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a map as a URL-encoded form to a backend script and returns the reply text, as the
 * screens' inline tasks do; a failed connection gives what was read so far ("" at worst).
 */
public class HttpPoster {

    /**
     * Instance form of postData for callers that hold an HttpPoster.
     */
    public String post(String link, HashMap<String, String> data) {
        return postData(link, data);
    }

    public static String postData(String link, HashMap<String, String> data) {
        StringBuilder response = new StringBuilder();
        try {
            // Pairs are key=value joined by '&', both sides URL-encoded as UTF-8: {"name":"A B"}
            // gives name=A+B. HashMap order decides the pair order.
            StringBuilder dataToSend = new StringBuilder();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (dataToSend.length() > 0) {
                    dataToSend.append('&');
                }
                dataToSend.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            URLConnection connection = new URL(link).openConnection();
            // With output on, an HTTP URLConnection sends the body as a POST.
            connection.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(dataToSend.toString());
            writer.flush();
            InputStream inputStream = connection.getInputStream();
            int ch;
            // Reads to the end of the stream, one byte per appended char.
            while ((ch = inputStream.read()) != -1) {
                response.append((char) ch);
            }
            writer.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response.toString();
    }
}
