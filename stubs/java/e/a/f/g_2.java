// Stand-in for Fast Android Networking's JSON object listener (JSONObjectRequestListener; not served
// here): a(error) on failure, b(json) with the answer. Both run on the main looper.
package e.a.f;

import org.json.JSONObject;

public interface g_2 {

    void a(e.a.d.a error);

    void b(JSONObject response);
}
