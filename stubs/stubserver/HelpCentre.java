// Stand-in for the outside help-centre API the app reads (sections, articles, search, FAQs),
// served under /hc/api/v2/ from the sections and articles in data.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Req;

import static stubserver.State.obj;

final class HelpCentre {

    private static final String PREFIX = "/hc/api/v2/help_center/";

    private HelpCentre() {
    }

    static Reply serve(State st, Req r) {
        // Business-hours schedules are always an empty list with a count of 0 in this stub, unlike
        // the real help-centre API, which lists the schedules the help centre has set up.
        if ("GET".equals(r.method) && r.path.equals("/hc/api/v2/business_hours/schedules.json")) {
            return Reply.json(200, obj("schedules", new ArrayList<>(), "count", 0));
        }
        if (!"GET".equals(r.method) || !r.path.startsWith(PREFIX)) {
            return Reply.json(404, obj("error", "RecordNotFound", "description", "Not found"));
        }
        JsonObject hc = st.data.getAsJsonObject("helpCentre");
        String[] p = r.path.substring(PREFIX.length()).split("/");
        // <locale>/sections.json
        if (p.length == 2 && p[1].equals("sections.json")) {
            List<Object> sections = new ArrayList<>();
            for (JsonElement e : hc.getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                sections.add(obj("id", s.get("id").getAsLong(), "name", State.s(s, "name"), "locale", p[0]));
            }
            return Reply.json(200, obj("sections", sections, "count", sections.size(), "next_page", null));
        }
        // <locale>/sections/<id>/articles.json
        if (p.length == 4 && p[1].equals("sections") && p[3].equals("articles.json")) {
            long section;
            try {
                section = Long.parseLong(p[2]);
            } catch (NumberFormatException e) {
                return Reply.json(404, obj("error", "RecordNotFound", "description", "Not found"));
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : hc.getAsJsonArray("articles")) {
                if (e.getAsJsonObject().get("section").getAsLong() == section) {
                    found.add(e.getAsJsonObject());
                }
            }
            return page(r, hc, found, p[0]);
        }
        // articles/search.json?query=|label_names=&locale=
        if (p.length == 2 && p[0].equals("articles") && p[1].equals("search.json")) {
            String query = State.nz(r.str("query")).trim().toLowerCase(Locale.ROOT);
            String label = State.nz(r.str("label_names")).trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : hc.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                boolean hit;
                if (!label.isEmpty()) {
                    hit = false;
                    for (JsonElement l : a.getAsJsonArray("labels")) {
                        hit |= l.getAsString().equals(label);
                    }
                } else {
                    String text = (State.s(a, "title") + " " + State.s(a, "body")).toLowerCase(Locale.ROOT);
                    hit = !query.isEmpty();
                    for (String word : query.split("\\s+")) {
                        hit &= text.contains(word);
                    }
                }
                if (hit) {
                    found.add(a);
                }
            }
            String locale = r.str("locale") == null ? "en-us" : r.str("locale");
            return page(r, hc, found, locale);
        }
        return Reply.json(404, obj("error", "RecordNotFound", "description", "Not found"));
    }

    /**
     * One page of articles. The list is given under both "articles" and "results", because the
     * app reads a next page (whatever list it came from) with its search-results model.
     */
    private static Reply page(Req r, JsonObject hc, List<JsonObject> all, String locale) {
        int size = r.str("per_page") == null ? hc.get("pageSize").getAsInt() : Integer.parseInt(r.str("per_page"));
        int page = r.str("page") == null ? 1 : Integer.parseInt(r.str("page"));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            JsonObject a = all.get(i);
            list.add(obj("id", a.get("id").getAsLong(), "title", State.s(a, "title"), "body", State.s(a, "body"),
                    "draft", a.has("draft") && a.get("draft").getAsBoolean(), "section_id", a.get("section").getAsLong(),
                    "label_names", a.get("labels"), "locale", locale));
        }
        String next = null;
        if (page * size < all.size()) {
            StringBuilder url = new StringBuilder(r.origin()).append(r.path).append("?page=").append(page + 1)
                    .append("&per_page=").append(size);
            for (Map.Entry<String, String> q : r.query.entrySet()) {
                if (!q.getKey().equals("page") && !q.getKey().equals("per_page")) {
                    url.append('&').append(encode(q.getKey())).append('=').append(encode(q.getValue()));
                }
            }
            next = url.toString();
        }
        return Reply.json(200, obj("articles", list, "results", list, "count", all.size(), "page", page,
                "per_page", size, "next_page", next == null ? com.google.gson.JsonNull.INSTANCE : next));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
