// Stands in for the cloud account service (token info, the user, the user's NAS devices, sign-out):
// for tests and runs only, on 127.0.0.1, answering for the accounts and devices given at start.
// The app reaches it through -Dqvpn.services.url.
package com.zendavel.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /oauth/tokeninfo and /v1.1/me with access_token, GET /v1.1/device with access_token, offset
 * and limit, POST /oauth/signout with the form field access_token. An unknown or signed-out token
 * gives {"error":"invalid_access_token"}.
 */
public class CloudStandIn extends HttpStandIn {
    private final Map<String, String> emails = new HashMap<>();
    private final Map<String, String[]> names = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> devices = new HashMap<>();

    public CloudStandIn account(String accessToken, String email, String firstName, String lastName) {
        emails.put(accessToken, email);
        names.put(accessToken, new String[]{firstName, lastName});
        devices.put(accessToken, new ArrayList<Map<String, Object>>());
        return this;
    }

    /** A NAS of the account with this token, in the order given; ports 0 are left empty. */
    public CloudStandIn device(String accessToken, String name, String lanIp, String modelName, String displayModelName,
                               int httpPort, int httpsPort) {
        List<Map<String, Object>> list = devices.get(accessToken);
        list.add(map("id", list.size() + 1, "name", name, "lan_ip", lanIp, "model_name", modelName,
                "display_model_name", displayModelName, "vpn_enabled", false,
                "internal_http_port", httpPort > 0 ? String.valueOf(httpPort) : "",
                "internal_https_port", httpsPort > 0 ? String.valueOf(httpsPort) : ""));
        return this;
    }

    @Override
    protected String[] contexts() {
        return new String[]{"/oauth/", "/v1.1/"};
    }

    @Override
    protected synchronized Reply answer(Request r) {
        String token = r.get("access_token");
        String email = token == null ? null : emails.get(token);
        if (email == null) return error("invalid_access_token");
        switch (r.path) {
            case "/oauth/tokeninfo": return json(map("access_token", token, "email", email, "expires_in", 3600));
            case "/v1.1/me":
                return json(map("result", map("email", email, "first_name", names.get(token)[0], "last_name", names.get(token)[1])));
            case "/v1.1/device":
                List<Map<String, Object>> all = devices.get(token);
                int from = Math.min(all.size(), Math.max(0, number(r.get("offset"), 0)));
                int to = Math.min(all.size(), from + Math.max(0, number(r.get("limit"), all.size())));
                return json(map("result", all.subList(from, to), "total", all.size()));
            case "/oauth/signout":
                if (!"POST".equals(r.method)) break;
                emails.remove(token);
                return json(map("access_token", token, "signed_out", true));
        }
        return new Reply(404, "text/plain", new byte[0]);
    }
}
