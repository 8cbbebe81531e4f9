// Stand-in for the HTTP download manager's OkHttp downloader (not served here): g(client) gives the
// downloader that e_2.a.g(...) takes; downloads go through that client.
package e.b.a;

import okhttp3.OkHttpClient;

public class k {

    final OkHttpClient client;

    private k(OkHttpClient client) {
        this.client = client;
    }

    public static k g(OkHttpClient client) {
        return new k(client);
    }
}
